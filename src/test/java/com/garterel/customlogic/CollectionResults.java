/*
 * Helpers that build ExUnoCollectionResult fixtures for the tests. metric makes a count metric,
 * resource gathers metrics into a resource, and result puts resources and relationships into a new
 * collection result, so the tests nest them in that order.
 */
package com.garterel.customlogic;

import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IRelationship;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds collection results as the collector does, for the tests.
 */
final class CollectionResults
{
    static ExUnoMetric metric(String type, Number value)
    {
        // The type is also used as the label, the class is always METRIC and the timestamp is 0,
        // so fixtures differ only in type and value.
        return new ExUnoMetric( type, type, value, ExUnoMetricClass.METRIC, "count", 0L );
    }

    static ExUnoResource resource(String id, String type, IMetric... metrics)
    {
        ExUnoResource resource = new ExUnoResource( id, id, type );
        // Metrics are added by type, so with this resource class a later metric of the same type
        // replaces an earlier one.
        for (IMetric metric : metrics)
            resource.addMetric( metric );
        return resource;
    }

    /** The resources, and a relationship between each pair of ids in relatedIds. */
    static ExUnoCollectionResult result(List<ExUnoResource> resources, String... relatedIds)
    {
        ExUnoCollectionResult result = new ExUnoCollectionResult();
        resources.forEach( result::addResource );
        List<IRelationship> relationships = new ArrayList<>();
        // relatedIds is read in pairs, so "s1", "d1", "d2", "s2" gives the relationships s1–d1 and
        // d2–s2; an odd count throws ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < relatedIds.length; i += 2)
            relationships.add( new ExUnoRelationship( relatedIds[i], relatedIds[i + 1] ) );
        result.addRelationships( relationships );
        return result;
    }
}
