package com.garterel.customlogic;

import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts Metric values to be an accumulation of total value minus previous value.
 * <pre>
 * Raw Metric Value: 3472, Previous Value 2512, Accumulation result is 960.
 * </pre>
 *
 * The calculation only applies to numeric metrics of either float or integer types.  Put metric types 
 * in the calculationMap map in order to apply this behavior to those metrics.
 * <ul><li>
 * Resource not in the previous result (or first run): remove the listed metrics and keep the resource.
 * </li><li>
 * Resource in the previous result: for each listed metric that is numeric in both results and did not
 * decrease, add a metric_since_last Metric to the Resource; then remove the listed metrics.
 * </li></ul>
 */
public class JBossTomcatSinceLastCollectionCalculator
{
    /**
     * Convert a metric to accumulated __since last collection__ value.
     *
     * @param currentResult  : The current collection result.
     * @param previousResult : The previous collection result.
     * @param calculationMap : A map where the keys are resource types and the values are metrics to convert.
     * @return A modified ICollectionResult where metrics that are of the listed resource type, where that resource type
     * has the listed metric types, have the listed metric types converted to numeric calculations for "since last collection" values.
     */
    public static ICollectionResult calculateSinceLastCollection(ICollectionResult currentResult, 
							  	 ICollectionResult previousResult, 
							  	 Map<String, List<String>> calculationMap)
    {
	// A null current result passes straight through. calculationMap is still required to be
	// non-null for any other input.
	if( currentResult == null) {
            return currentResult;
        }

        // The cast requires the ExUnoCollectionResult implementation; any other ICollectionResult
        // throws ClassCastException.
        ExUnoCollectionResult mutableResult = (ExUnoCollectionResult)currentResult;

        Set<IResource> resourcesToRemove = new HashSet<>();
        Set<IResource> resourcesToAdd = new HashSet<>();
        Set<IRelationship> relationshipsToTransfer = new HashSet<>();
      
        // For each resource type in calculationMap set
	for (String resourceType : calculationMap.keySet()) {
            // For each resource of type 'resourceType'
            for (IResource resource : mutableResult.getResourcesOfType( resourceType )) {
	        ExUnoResource mutableResource = (ExUnoResource)resource;
		
                // --- If current resource does NOT exist in previous result (or first run), only drop the raw metrics ----
                if (previousResult == null || !previousResult.hasResource(resource.getUniqueId())) {
                    // A resource seen for the first time still loses its listed raw metrics, so it
                    // carries neither raw nor since-last values until the next collection.
                    removeMetrics( mutableResource, calculationMap.get( resourceType ) );
                    // Nothing to compare against yet.
                    continue;
                }
                // ------------------------------------------------------------------------------------------------

                IResource previousResource = previousResult.getResourceById( resource.getUniqueId() );

                // For each metric type in the list for this resource type in calculationMap
                for (String metricType : calculationMap.get( resourceType )) {
                    // If resource has the desired metric
                    if (mutableResource.hasMetric( metricType ) && previousResource.hasMetric( metricType )) {
                        // resource and mutableResource are the same object.
                        IMetric metricToConvert = resource.getMetric( metricType );
		    	IMetric previousMetric = previousResource.getMetric( metricType );
                        IMetric newMetric = createSinceLastMetric( metricToConvert, previousMetric );
                        // If new metric is not null... add it
                        if (newMetric != null)
                            mutableResource.addMetric( newMetric );
                    }
                }

                // Since last calculations are done... delete old metrics
                removeMetrics( mutableResource, calculationMap.get( resourceType ) );
                // The resource is removed and re-added below, with its relationships carried
                // across the removal.
                resourcesToAdd.add( mutableResource );
                resourcesToRemove.add( resource );
            }
        }
        
        // Collect relationships of the replaced resources and remove them
        for (IResource resource : resourcesToRemove) {
            // Relationships are read by id before removal so they can be restored after the
            // resources are re-added.
            relationshipsToTransfer.addAll( mutableResult.getRelationships( resource.getUniqueId() ) );
            mutableResult.removeResource( resource.getUniqueId() );
        }
        
        // Reattach resources
        for (IResource resource : resourcesToAdd) {
            mutableResult.addResource( resource );
        }
        // This runs after all resources are back, so both ends of each gathered relationship exist
        // again.
        mutableResult.addRelationships( relationshipsToTransfer );
        
	return mutableResult;
    }

    /**
     * Returns null, meaning no metric is added, when either value is non-numeric or the value
     * decreased.
     */
    private static IMetric createSinceLastMetric(IMetric metricToConvert, IMetric previousMetric) {
        // Punt if we are not on numbers
        if (!metricToConvert.isNumeric() || !previousMetric.isNumeric())
            return null;

        Number value = getNumberDifferenceFromMetric( metricToConvert, previousMetric );
        // A drop, such as 100 after 250, gives -150 and is skipped. A difference of zero still
        // produces a metric.
        if (value.floatValue() < 0)
            return null;
        // For example, type requests becomes requests_since_last with label suffix " Since Last
        // Collection". Units, tags and category are kept.
        return new ExUnoMetric( metricToConvert.getType() + "_since_last",
                                        metricToConvert.getTypeLabel() + " Since Last Collection",
                                        value,
                                        metricToConvert.getUnits(),
                                        metricToConvert.getTags() )
                .withCustomCategory( metricToConvert.getCategory() );
    }

    private static void removeMetrics(ExUnoResource resource, List<String> metricsToRemove) {
        // An empty list leaves the resource untouched.
        if (metricsToRemove.size() > 0) {
            for (String metricToRemove : metricsToRemove)
                resource.removeMetric( metricToRemove );
        }
    }
    
    
   private static Number getNumberDifferenceFromMetric(IMetric currentMetric, IMetric previousMetric) {
        Number value;
        // The current metric's type picks the arithmetic, and the previous value is read as that
        // same type. For example, 3472 - 2512 gives 960.
        if (currentMetric.isInteger()) {
            value = currentMetric.getIntValue().intValue() - previousMetric.getIntValue().intValue();
        }
        else {
            value = currentMetric.getFloatValue() - previousMetric.getFloatValue();
        }
    	return value;
    }

}
