package com.garterel.exuno.result;

import java.util.Collection;

/**
 * Stand-in for the collector's own resource type: a collected thing and its metrics, one a type.
 */
public interface IResource
{
    String getUniqueId();

    String getName();

    String getType();

    boolean hasMetric(String type);

    IMetric getMetric(String type);

    Collection<IMetric> getMetrics();
}
