/*
 * Tests JBossTomcatCustomLiveCollector.adjustCollectionResult on a server linked to one
 * datasource. The test expects counters to be turned into since-last values and the datasource
 * then folded into the server as prefixed metrics. The asserts fix that order: the folded metric
 * is named datasource_connections_since_last, and no datasource_connections remains.
 */
package com.garterel.customlogic;

import static com.garterel.customlogic.CollectionResults.metric;
import static com.garterel.customlogic.CollectionResults.resource;
import static com.garterel.customlogic.CollectionResults.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.IResource;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JBossTomcatCustomLiveCollectorTest
{
    @Test
    void convertsCountersThenFoldsTheDatasourceIntoItsServer()
    {
        ExUnoCollectionResult current = result( List.of( resource( "s1", "server", metric( "requests", 3472 ) ),
                                                         resource( "d1", "datasource", metric( "connections", 55 ), metric( "max_pool", 20 ) ) ),
                                                "s1", "d1" );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 2512 ) ),
                                                          resource( "d1", "datasource", metric( "connections", 40 ), metric( "max_pool", 20 ) ) ) );

        // The call must change current in place and return it. The first map pairs each child type
        // with its parent type, and the second lists the counters to convert for each type.
        assertSame( current, JBossTomcatCustomLiveCollector.adjustCollectionResult( current, previous,
                Map.of( "datasource", "server" ),
                Map.of( "server", List.of( "requests" ), "datasource", List.of( "connections" ) ) ) );

        IResource server = current.getResourceById( "s1" );
        // 3472 − 2512 = 960 requests since the previous collection.
        assertEquals( 960, server.getMetric( "requests_since_last" ).getIntValue() );
        // 55 − 40 = 15 is worked out on d1, then given the datasource_ prefix when it moves to s1.
        assertEquals( 15, server.getMetric( "datasource_connections_since_last" ).getIntValue() );
        // max_pool is not a listed counter, so it moves unchanged at 20.
        assertEquals( 20, server.getMetric( "datasource_max_pool" ).getIntValue() );
        assertFalse( server.hasMetric( "datasource_connections" ) );
        assertTrue( current.getResourcesOfType( "datasource" ).isEmpty() );
    }
}
