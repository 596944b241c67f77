/*
 * Folds each resource of a child type into its one parent of a given type as metrics, then drops
 * every resource of the child type from the result. uniqueResourceToMetrics asks
 * getParentToSingletonChildMap for a parent-id-to-child map, which gets each child's parent from
 * getSingletonParent by scanning the child's relationships in either direction. Children with no
 * parent or several parents are logged and skipped, and so is any parent claimed by two or more
 * children. Each remaining pair is copied by addChildToParentAsMetrics, mutating the passed result
 * in place.
 */
package com.garterel.customlogic;

import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JBossTomcatUniqueResourceMover {

        /**
         * The result must be an ExUnoCollectionResult and each mapped parent an ExUnoResource,
         * since both are cast; the returned object is the same one passed in.
         */
        public static ExUnoCollectionResult uniqueResourceToMetrics(String singletonType, String parentType, ICollectionResult collectionResult) 
	{
        
        	ExUnoCollectionResult mutableResult = (ExUnoCollectionResult) collectionResult;
        	// The map holds only parents with exactly one child of singletonType, so each parent
        	// receives one child's metrics.
        	Map<String, IResource> parentToSingletonMap = getParentToSingletonChildMap( singletonType, parentType, collectionResult );
        	for (String parentId : parentToSingletonMap.keySet()) {
            		addChildToParentAsMetrics( parentToSingletonMap.get( parentId ), (ExUnoResource)mutableResult.getResourceById( parentId ) );
        	}
		
		// Remove the singleton child resources so they do not appear in the final result.
		mutableResult.removeResources(singletonType);
		
        	return mutableResult;
    	}
	
     private static Map<String, IResource> getParentToSingletonChildMap(String singletonType, String parentType, ICollectionResult collectionResult) 
     {
        // Entries can be removed again later, so this map alone cannot tell whether a parent was
        // seen before.
        Map<String, IResource> parentToChildMap = new HashMap<>();
        // A parent stays here after its map entry is removed, so every later child of that parent
        // also takes the duplicate branch. Example: children A, B and C share parent P; A maps P,
        // B removes it, C finds P known, and P ends up unmapped.
        Set<String> knownParents = new HashSet<>();
        ArrayList<IResource> resources = collectionResult.getResourcesOfType( singletonType );
        for (IResource child : resources) {
            ExUnoResource parent = getSingletonParent( child, parentType, collectionResult );
            if (parent == null)
                continue;

            // If we have already mapped this parent at least once, we check for exclusivity
            if (knownParents.contains( parent.getUniqueId() )) {

                // This is logged once for each extra child, not once per parent.
                ExUnoLogger.warn( "Parent " + parent.getName() + " of type " + parentType + " is associated with multiple children of type " + singletonType );

                // The Parent is associated with 2+ children of the given type; remove the parent and don't reattach those children
                parentToChildMap.remove(parent.getUniqueId());
                continue;
            }
            
            parentToChildMap.put(parent.getUniqueId(), child);
            knownParents.add(parent.getUniqueId());
        }
        return parentToChildMap;
    }
     
    private static void addChildToParentAsMetrics(IResource childResource, ExUnoResource parentResource) {
        // For each metric, copy it onto parent resource
        for (IMetric metric : childResource.getMetrics()) {
            // For example, child type "datasource" and metric "hostname" give the key
            // "datasource_hostname", so same-named metrics from different child types do not
            // collide on the parent.
            String key = childResource.getType() + "_" + metric.getType();
            ExUnoMetric transferMetric;
            // Key metrics are always carried over as string-valued properties, whatever their
            // stored value type.
            if (metric.isKey()) {
                transferMetric = new ExUnoMetric( key,
                        metric.getTypeLabel(),
                        metric.getStringValue(),
                        metric.getUnits(),
                        metric.getTimestamp()).asProperty().withCustomCategory( childResource.getType() );
            }
            else {
                // Non-key metrics keep their property or metric class.
                ExUnoMetricClass metricClass = metric.isProperty() ? ExUnoMetricClass.PROPERTY : ExUnoMetricClass.METRIC;
                // Values are tried as numeric, then boolean, and anything else falls back to its
                // string value.
                if (metric.isNumeric()) {
                    transferMetric = new ExUnoMetric( key,
                    	    metric.getTypeLabel(), 
			    metric.getNumberValue(),  
                            metricClass, 
                            metric.getUnits(), 
                            metric.getTimestamp()).withCustomCategory( childResource.getType() );
                }
		else {
                    if (metric.isBoolean()) {
                        transferMetric = new ExUnoMetric( key,
                                metric.getTypeLabel(),
                                metric.getBooleanValue(),
                                metricClass,
                                metric.getUnits(), 
                                metric.getTimestamp()).withCustomCategory( childResource.getType() );
                    }
		    else {
                    	transferMetric = new ExUnoMetric( key,
                            metric.getTypeLabel(), 
			    metric.getStringValue(), 
                            metricClass, 
                            metric.getUnits(), 
                            metric.getTimestamp()).withCustomCategory( childResource.getType() );
                    }
                }
            }
	    
            // The transferred metric carries the child's type as its category.
            parentResource.addMetric( transferMetric );
        }
    }
    
    private static ExUnoResource getSingletonParent(IResource child, String parentType, ICollectionResult collectionResult) {
        ArrayList<IRelationship> relationships = collectionResult.getRelationships( child.getUniqueId() );
        IResource parent = null;
        // Counts every relationship that leads to a resource of parentType, while parent keeps
        // only the last one found.
        int parentCount = 0;
        for (IRelationship relationship : relationships) {
            IResource potentialParent = getParentOfTypeFromRelationship( collectionResult, relationship, parentType, child.getUniqueId() );
            if (potentialParent != null) {
                parent = potentialParent;
                parentCount++;
            }
        }
		
	// The child gets a parent only when exactly one matching relationship was counted.
	return resolveParent( parent, parentCount, child.getUniqueId() );
    }
	
    // Helper function for getSingletonParent
    private static ExUnoResource resolveParent(IResource parent, int parentCount, String childId) {
        if (parentCount == 1 && parent != null) 
	{
            return (ExUnoResource) parent;
	}
		
	if (parentCount == 0)
	{
            ExUnoLogger.error("Resource " + childId + " does not have a parent and thus could not be rolled up.");	
	}
	else if (parentCount > 1)
	{
            // Here parent is the last match found, so its type is parentType.
            ExUnoLogger.error("Resource " + childId + " has multiple parents of type " + parent.getType() + ".  It is not possible to rollup. Discarding.");
	}
	else 
	{
            ExUnoLogger.error("Parent resource of " + childId + " is null, however count indicates it should not be. Check ExUnoCollectionResult for further details.");
        }
		
	return null;
    }
	
    // Helper function for getSingletonParent
    private static IResource getParentOfTypeFromRelationship(ICollectionResult collectionResult, IRelationship relationship, String parentType, String childId)
    {
        // The child may sit at either end of a relationship; the resource at the other end is the
        // candidate parent.
        if( relationship.getResourceOneId().equals(childId) )
	{
		IResource potentialParent = collectionResult.getResourceById(relationship.getResourceTwoId());

            	if( potentialParent.getType().equals( parentType ) )
                {
                    return potentialParent;
		}
        }
	else if( relationship.getResourceTwoId().equals(childId) )
        {
            IResource potentialParent = collectionResult.getResourceById( relationship.getResourceOneId() );
		
            if( potentialParent.getType().equals( parentType ) )
            {
                return potentialParent;
            }
        }
		
		// Null means the relationship does not involve the child, or its other end is not of
		// parentType.
		return null;
	}
}
