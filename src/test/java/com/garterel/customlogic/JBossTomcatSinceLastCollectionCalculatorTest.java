/*
 * Tests JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection. For each listed
 * resource type, it replaces each listed counter with its change since the previous collection,
 * under the name type_since_last. The cases cover which metrics are converted and which are kept,
 * what the new metric takes from the current one, resources with no previous value, decreases,
 * non-numeric values, and the number type of the difference. Each test builds current and previous
 * results with CollectionResults and then checks current, which the calculator changes in place.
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
import java.util.Map;

import org.junit.jupiter.api.Test;

class JBossTomcatSinceLastCollectionCalculatorTest
{
    /**
     * The counters to convert for each resource type, shared by the tests that don't need their
     * own list.
     */
    private static final Map<String, List<String>> CALCULATIONS = Map.of( "server", List.of( "requests" ),
                                                                          "datasource", List.of( "connections" ) );

    @Test
    void convertsListedCountersOfListedTypesAndKeepsRelationships()
    {
        ExUnoCollectionResult current = result( List.of( resource( "s1", "server", metric( "requests", 3472 ), metric( "threads", 9 ) ),
                                                         resource( "d1", "datasource", metric( "connections", 55 ) ) ), "s1", "d1" );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 2512 ) ),
                                                          resource( "d1", "datasource", metric( "connections", 40 ) ) ) );

        // The same object comes back, so the conversion changes current rather than making a copy.
        assertSame( current, JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( current, previous, CALCULATIONS ) );

        IResource server = current.getResourceById( "s1" );
        // 3472 − 2512 = 960. The raw requests metric is removed, while threads, which is not
        // listed, stays.
        assertEquals( 960, server.getMetric( "requests_since_last" ).getIntValue() );
        assertFalse( server.hasMetric( "requests" ) );
        assertTrue( server.hasMetric( "threads" ) );
        assertEquals( 15, current.getResourceById( "d1" ).getMetric( "connections_since_last" ).getIntValue() );
        assertFalse( current.getResourceById( "d1" ).hasMetric( "connections" ) );
        // The s1–d1 relationship given to result survives the conversion.
        assertEquals( 1, current.getRelationships( "d1" ).size() );
    }

    @Test
    void sinceLastMetricKeepsUnitsTagsAndCategory()
    {
        Map<String, String> tags = Map.of( "port", "8080" );
        ExUnoCollectionResult current = result( List.of( resource( "s1", "server",
                new ExUnoMetric( "requests", "Requests", 30, "count", tags ).withCustomCategory( "web" ) ) ) );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 20 ) ) ) );

        JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( current, previous, CALCULATIONS );

        IMetric sinceLast = current.getResourceById( "s1" ).getMetric( "requests_since_last" );
        // The current label "Requests" with " Since Last Collection" appended.
        assertEquals( "Requests Since Last Collection", sinceLast.getTypeLabel() );
        assertEquals( "count", sinceLast.getUnits() );
        assertEquals( tags, sinceLast.getTags() );
        assertEquals( "web", sinceLast.getCategory() );
    }

    @Test
    void resourceWithoutPreviousValuesOnlyLosesListedMetrics()
    {
        ExUnoCollectionResult firstRun = result( List.of( resource( "s1", "server", metric( "requests", 3472 ) ) ) );
        // With no previous result at all, the listed requests metric is still removed and nothing
        // replaces it.
        JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( firstRun, null, CALCULATIONS );
        assertTrue( firstRun.getResourceById( "s1" ).getMetrics().isEmpty() );

        ExUnoCollectionResult newResource = result( List.of( resource( "s2", "server", metric( "requests", 3472 ) ) ) );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 2512 ) ) ) );
        // previous holds only s1, so s2 has nothing to subtract and ends up as on a first run.
        JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( newResource, previous, CALCULATIONS );
        assertTrue( newResource.getResourceById( "s2" ).getMetrics().isEmpty() );
    }

    @Test
    void decreaseAndNonNumericValuesGiveNoMetricButZeroDoes()
    {
        Map<String, List<String>> calculations = Map.of( "server", List.of( "requests", "errors", "state" ) );
        // requests falls from 250 to 100, errors stays at 7, and state is text.
        ExUnoCollectionResult current = result( List.of( resource( "s1", "server", metric( "requests", 100 ), metric( "errors", 7 ),
                new ExUnoMetric( "state", "State", "running", ExUnoMetricClass.METRIC, "", 0L ) ) ) );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 250 ), metric( "errors", 7 ),
                new ExUnoMetric( "state", "State", "starting", ExUnoMetricClass.METRIC, "", 0L ) ) ) );

        JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( current, previous, calculations );

        IResource server = current.getResourceById( "s1" );
        // 7 − 7 = 0 still gives a metric, while the drop and the string give none. So
        // errors_since_last is the only metric left, and all three raw metrics are gone.
        assertEquals( 0, server.getMetric( "errors_since_last" ).getIntValue() );
        assertEquals( 1, server.getMetrics().size() );
    }

    @Test
    void subtractsInTheCurrentMetricsType()
    {
        Map<String, List<String>> calculations = Map.of( "server", List.of( "requests", "load" ) );
        // requests is Integer 10 against Float 2.5, and load is Float 5.5 against Integer 2.
        ExUnoCollectionResult current = result( List.of( resource( "s1", "server", metric( "requests", 10 ), metric( "load", 5.5f ) ) ) );
        ExUnoCollectionResult previous = result( List.of( resource( "s1", "server", metric( "requests", 2.5f ), metric( "load", 2 ) ) ) );

        JBossTomcatSinceLastCollectionCalculator.calculateSinceLastCollection( current, previous, calculations );

        IResource server = current.getResourceById( "s1" );
        // To pass, the value must be an Integer 8: 2.5 is read as the whole number 2 and 10 − 2 =
        // 8, whereas 10 − 2.5 cut down afterwards would give 7.
        assertEquals( 8, server.getMetric( "requests_since_last" ).getNumberValue() );
        // load is a Float, so 2 is read as 2.0 and 5.5 − 2.0 = 3.5 stays a Float.
        assertEquals( 3.5f, server.getMetric( "load_since_last" ).getNumberValue() );
    }
}
