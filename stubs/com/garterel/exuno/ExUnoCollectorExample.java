package com.garterel.exuno;

import com.garterel.customlogic.JBossTomcatCustomLiveCollector;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResource;

import java.util.List;
import java.util.Map;

/**
 * Example that does the collector's part: two collections of a server with one datasource, then
 * the custom logic on the second, printing each resource left with its metrics.
 */
public class ExUnoCollectorExample
{
    public static void main(String[] args)
    {
        ExUnoCollectionResult previous = collect( 2512, 40, System.currentTimeMillis() - 60000 );
        ExUnoCollectionResult current = collect( 3472, 55, System.currentTimeMillis() );

        JBossTomcatCustomLiveCollector.adjustCollectionResult( current, previous,
                Map.of( "datasource", "server" ),
                Map.of( "server", List.of( "requests" ), "datasource", List.of( "connections" ) ) );

        for (String type : List.of( "server", "datasource" )) {
            List<IResource> resources = current.getResourcesOfType( type );
            System.out.println( type + " resources left: " + resources.size() );
            for (IResource resource : resources) {
                System.out.println( resource.getName() + " (" + resource.getType() + ")" );
                for (IMetric metric : resource.getMetrics())
                    System.out.println( "  " + metric.getType() + " = " + metric.getStringValue() + " [" + metric.getCategory() + "]" );
            }
        }
    }

    private static ExUnoCollectionResult collect(int requests, int connections, long timestamp)
    {
        ExUnoResource server = new ExUnoResource( "server-1", "jboss-1", "server" );
        server.addMetric( new ExUnoMetric( "hostname", "Host Name", "app01", ExUnoMetricClass.KEY, "", timestamp ) );
        server.addMetric( new ExUnoMetric( "requests", "Requests", requests, ExUnoMetricClass.METRIC, "count", timestamp )
                .withCustomCategory( "server" ) );

        ExUnoResource datasource = new ExUnoResource( "ds-1", "ExampleDS", "datasource" );
        datasource.addMetric( new ExUnoMetric( "jndi_name", "JNDI Name", "java:/ExampleDS", ExUnoMetricClass.KEY, "", timestamp ) );
        datasource.addMetric( new ExUnoMetric( "enabled", "Enabled", true, ExUnoMetricClass.PROPERTY, "", timestamp ) );
        datasource.addMetric( new ExUnoMetric( "connections", "Connections", connections, ExUnoMetricClass.METRIC, "count", timestamp ) );

        ExUnoCollectionResult result = new ExUnoCollectionResult();
        result.addResource( server );
        result.addResource( datasource );
        result.addRelationships( List.of( new ExUnoRelationship( "server-1", "ds-1" ) ) );
        return result;
    }
}
