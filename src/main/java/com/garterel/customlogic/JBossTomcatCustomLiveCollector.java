package com.garterel.customlogic;

import com.garterel.exuno.result.ICollectionResult;

import java.util.List;
import java.util.Map;

/**
 * Handle the __since last collection__ and singleton calculations for the CustomLiveCollector.
 */
public class JBossTomcatCustomLiveCollector
{
    /**
     * Perform both __since last calculation__ and __singleton child rollup__.
     *
     * @param currentResult  : The current collection result.
     * @param previousResult : The previous collection result.
     * @param childToParentMap : A map where the keys are child types and the values are parent types.
     * @param calculationMap : A map where the keys are resource types and the values are metrics to convert.
     * @return A modified ICollectionResult where resources of the "child" type now have their Metrics
     * on the "parent" Resources.  I.e. Each datasource has various properties (hostname, domain,
     * uptime, etc.).  We bring those onto the parent Resource as Metrics whose category is the
     * child's resource type.
     */
    public static ICollectionResult adjustCollectionResult(ICollectionResult currentResult,
                                                         ICollectionResult previousResult, 
							 Map<String, String> childToParentMap,
                                                         Map<String, List<String>> calculationMap)
    {       
	// Since-last conversion must run before the rollup. Converted child metrics are then copied
	// onto the parent as their _since_last forms, not as raw counters.
	ICollectionResult modifiedResult = JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection(
				currentResult, previousResult, calculationMap );

	// Each child type is rolled up and removed in turn. childToParentMap must be non-null.
	for (String childType : childToParentMap.keySet()) {
            JBossTomcatUniqueResourceMover.uniqueResourceToMetrics( childType,
                                                  childToParentMap.get( childType ),
                                                  modifiedResult );
        }

        // This is the same object as currentResult, modified in place, or null when currentResult
        // is null.
        return modifiedResult;
    }   
}
