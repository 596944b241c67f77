/*
 * Tests JBossTomcatUniqueResourceMover.uniqueResourceToMetrics. It removes every resource of the
 * child type. Where a child and its parent are linked one to one, it first copies the child's
 * metrics onto the parent, using the child type as name prefix and category. The cases cover
 * relationships in either direction, how each metric class and value type is carried over, a
 * parent with several children, and children without exactly one relationship. In every case no
 * child resource is left afterwards.
 */
package com.garterel.customlogic;

import static com.garterel.customlogic.CollectionResults.metric;
import static com.garterel.customlogic.CollectionResults.resource;
import static com.garterel.customlogic.CollectionResults.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResource;

import java.util.List;

import org.junit.jupiter.api.Test;

class JBossTomcatUniqueResourceMoverTest
{
    @Test
    void foldsEachSingletonChildIntoItsParent()
    {
        // d2–s2 is given child first, so the mover must match a relationship in either direction.
        ExUnoCollectionResult collection = result( List.of( resource( "s1", "server", metric( "threads", 9 ) ), resource( "s2", "server" ),
                                                            resource( "d1", "datasource", metric( "connections", 4 ) ),
                                                            resource( "d2", "datasource", metric( "connections", 6 ) ) ),
                                                   "s1", "d1", "d2", "s2" );

        // The arguments are the child type, then the parent type, then the collection, which is
        // changed in place and returned.
        assertSame( collection, JBossTomcatUniqueResourceMover.uniqueResourceToMetrics( "datasource", "server", collection ) );

        assertEquals( 4, collection.getResourceById( "s1" ).getMetric( "datasource_connections" ).getIntValue() );
        // The parent's own metrics stay beside the ones moved in.
        assertTrue( collection.getResourceById( "s1" ).hasMetric( "threads" ) );
        assertEquals( 6, collection.getResourceById( "s2" ).getMetric( "datasource_connections" ).getIntValue() );
        assertTrue( collection.getResourcesOfType( "datasource" ).isEmpty() );
    }

    @Test
    void metricsKeepTheirClassAndValueTypeButKeysBecomeStringProperties()
    {
        ExUnoCollectionResult collection = result( List.of( resource( "s1", "server" ), resource( "d1", "datasource",
                new ExUnoMetric( "port", "Port", 5432, ExUnoMetricClass.KEY, "", 7L ),
                new ExUnoMetric( "size", "Size", 2.5f, ExUnoMetricClass.PROPERTY, "MB", 7L ),
                new ExUnoMetric( "enabled", "Enabled", true, ExUnoMetricClass.METRIC, "", 7L ),
                new ExUnoMetric( "driver", "Driver", "h2", ExUnoMetricClass.PROPERTY, "", 7L ) ) ), "s1", "d1" );

        JBossTomcatUniqueResourceMover.uniqueResourceToMetrics( "datasource", "server", collection );

        IResource server = collection.getResourceById( "s1" );
        IMetric port = server.getMetric( "datasource_port" );
        // The key's number 5432 arrives as the text "5432". It is no longer numeric, and it is now
        // a property rather than a key.
        assertEquals( "5432", port.getStringValue() );
        assertFalse( port.isNumeric() );
        assertTrue( port.isProperty() );
        IMetric size = server.getMetric( "datasource_size" );
        // The float keeps both its value and its property class.
        assertEquals( 2.5f, size.getNumberValue() );
        assertTrue( size.isProperty() );
        IMetric enabled = server.getMetric( "datasource_enabled" );
        assertTrue( enabled.getBooleanValue() );
        // The boolean stays a boolean and does not become a property.
        assertFalse( enabled.isProperty() );
        assertEquals( "h2", server.getMetric( "datasource_driver" ).getStringValue() );
        assertTrue( server.getMetric( "datasource_driver" ).isProperty() );
        // Every moved metric gets the child type as its category.
        for (IMetric metric : server.getMetrics())
            assertEquals( "datasource", metric.getCategory() );
    }

    @Test
    void parentOfSeveralChildrenGetsNoneOfThem()
    {
        ExUnoCollectionResult collection = result( List.of( resource( "s1", "server" ), resource( "d1", "datasource", metric( "connections", 1 ) ),
                                                            resource( "d2", "datasource", metric( "connections", 2 ) ),
                                                            resource( "d3", "datasource", metric( "connections", 3 ) ) ),
                                                   "s1", "d1", "s1", "d2", "s1", "d3" );

        JBossTomcatUniqueResourceMover.uniqueResourceToMetrics( "datasource", "server", collection );

        assertTrue( collection.getResourceById( "s1" ).getMetrics().isEmpty() );
        assertTrue( collection.getResourcesOfType( "datasource" ).isEmpty() );
    }

    @Test
    void childWithoutExactlyOneParentRelationshipIsDropped()
    {
        ExUnoCollectionResult collection = result( List.of( resource( "s1", "server" ), resource( "d1", "datasource", metric( "connections", 1 ) ),
                                                            resource( "d2", "datasource", metric( "connections", 2 ) ) ),
                                                   "s1", "d2", "d2", "s1" );

        JBossTomcatUniqueResourceMover.uniqueResourceToMetrics( "datasource", "server", collection );

        assertTrue( collection.getResourceById( "s1" ).getMetrics().isEmpty() );
        assertTrue( collection.getResourcesOfType( "datasource" ).isEmpty() );
    }
}
