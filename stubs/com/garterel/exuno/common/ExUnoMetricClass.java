package com.garterel.exuno.common;

/**
 * Stand-in for the collector's own metric class: whether a metric is a measured value, a
 * descriptive property or a key that identifies its resource.
 */
public enum ExUnoMetricClass
{
    METRIC,
    PROPERTY,
    KEY
}
