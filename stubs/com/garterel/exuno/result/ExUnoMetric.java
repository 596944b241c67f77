package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoMetricClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the collector's own metric: a number, boolean or string value of a metric class,
 * with its label, units, tags, category and timestamp.
 */
public class ExUnoMetric implements IMetric
{
    private final String type;
    private final String typeLabel;
    private final Object value;
    private ExUnoMetricClass metricClass;
    private final String units;
    private final long timestamp;
    private final Map<String, String> tags;
    private String category;

    private ExUnoMetric(String type, String typeLabel, Object value, ExUnoMetricClass metricClass,
                        String units, long timestamp, Map<String, String> tags)
    {
        this.type = type;
        this.typeLabel = typeLabel;
        this.value = value;
        this.metricClass = metricClass;
        this.units = units;
        this.timestamp = timestamp;
        this.tags = tags;
    }

    /** A metric with tags, taken now. */
    public ExUnoMetric(String type, String typeLabel, Number value, String units, Map<String, String> tags)
    {
        this( type, typeLabel, value, ExUnoMetricClass.METRIC, units, System.currentTimeMillis(), tags );
    }

    public ExUnoMetric(String type, String typeLabel, String value, String units, long timestamp)
    {
        this( type, typeLabel, value, ExUnoMetricClass.METRIC, units, timestamp, new HashMap<>() );
    }

    public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, String units, long timestamp)
    {
        this( type, typeLabel, value, metricClass, units, timestamp, new HashMap<>() );
    }

    public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, String units, long timestamp)
    {
        this( type, typeLabel, value, metricClass, units, timestamp, new HashMap<>() );
    }

    public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, String units, long timestamp)
    {
        this( type, typeLabel, value, metricClass, units, timestamp, new HashMap<>() );
    }

    public ExUnoMetric withCustomCategory(String category)
    {
        this.category = category;
        return this;
    }

    public ExUnoMetric asProperty()
    {
        this.metricClass = ExUnoMetricClass.PROPERTY;
        return this;
    }

    public String getType()
    {
        return type;
    }

    public String getTypeLabel()
    {
        return typeLabel;
    }

    public String getUnits()
    {
        return units;
    }

    public Map<String, String> getTags()
    {
        return tags;
    }

    public String getCategory()
    {
        return category;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public boolean isNumeric()
    {
        return value instanceof Number;
    }

    public boolean isInteger()
    {
        return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
    }

    public boolean isBoolean()
    {
        return value instanceof Boolean;
    }

    public boolean isKey()
    {
        return metricClass == ExUnoMetricClass.KEY;
    }

    public boolean isProperty()
    {
        return metricClass == ExUnoMetricClass.PROPERTY;
    }

    public Number getNumberValue()
    {
        return (Number) value;
    }

    public Integer getIntValue()
    {
        return ((Number) value).intValue();
    }

    public Float getFloatValue()
    {
        return ((Number) value).floatValue();
    }

    public String getStringValue()
    {
        return String.valueOf( value );
    }

    public Boolean getBooleanValue()
    {
        return (Boolean) value;
    }
}
