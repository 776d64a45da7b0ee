/*
 * Holds one parameter's name, value, type, unit and limits as strings fixed at construction and
 * returned unchanged by the getters.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * One parameter of an {@link AlarmUpdate}.
 */
public class ParamItem
{
    private final String name;
    private final String value;
    private final String type;
    private final String unit;
    /**
     * The limits stay text: nothing here parses them or checks the value against them.
     */
    private final String upperLimit;
    private final String lowerLimit;

    /**
     * Stores each argument as given, nulls included; no field can change afterwards.
     */
    public ParamItem(String name, String value, String type, String unit, String upperLimit, String lowerLimit)
    {
        this.name = name;
        this.value = value;
        this.type = type;
        this.unit = unit;
        this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String getType()
    {
        return type;
    }

    public String getUnit()
    {
        return unit;
    }

    public String getUpperLimit()
    {
        return upperLimit;
    }

    public String getLowerLimit()
    {
        return lowerLimit;
    }
}
