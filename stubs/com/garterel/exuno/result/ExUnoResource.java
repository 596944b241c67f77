package com.garterel.exuno.result;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the collector's own resource: it holds one metric a type, in the order added.
 */
public class ExUnoResource implements IResource
{
    private final String uniqueId;
    private final String name;
    private final String type;
    private final Map<String, IMetric> metrics = new LinkedHashMap<>();

    public ExUnoResource(String uniqueId, String name, String type)
    {
        this.uniqueId = uniqueId;
        this.name = name;
        this.type = type;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public boolean hasMetric(String type)
    {
        return metrics.containsKey( type );
    }

    public IMetric getMetric(String type)
    {
        return metrics.get( type );
    }

    public Collection<IMetric> getMetrics()
    {
        return metrics.values();
    }

    /** A metric of a type already there replaces it. */
    public void addMetric(IMetric metric)
    {
        metrics.put( metric.getType(), metric );
    }

    public void removeMetric(String type)
    {
        metrics.remove( type );
    }
}
