package com.garterel.exuno.result;

import java.util.Map;

/**
 * Stand-in for the collector's own metric type: one typed value of a resource.
 */
public interface IMetric
{
    String getType();

    String getTypeLabel();

    String getUnits();

    Map<String, String> getTags();

    String getCategory();

    long getTimestamp();

    boolean isNumeric();

    /** True for a whole number value. */
    boolean isInteger();

    boolean isBoolean();

    boolean isKey();

    boolean isProperty();

    Number getNumberValue();

    /** Any numeric value, read as a whole number. */
    Integer getIntValue();

    /** Any numeric value, read as a decimal. */
    Float getFloatValue();

    /** The value as text, whatever its type. */
    String getStringValue();

    Boolean getBooleanValue();
}
