/*
 * Immutable record of one cell, built by CellList. Its two limits are floats that are already
 * scaled: a struct value of 125 arrives here as 12.5. Id, name, type and state stay text, and a
 * key missing from the struct becomes "null".
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * One cell of a {@link CellList}; its limits are fractional values.
 */
public class CellItem
{
    private final String id;
    private final String name;
    private final String type;
    /**
     * Already divided by ten in CellList; never rescale it here.
     */
    private final float lowerValue;
    private final float upperValue;
    private final String state;

    public CellItem(String id, String name, String type, float lowerValue, float upperValue, String state)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.lowerValue = lowerValue;
        this.upperValue = upperValue;
        this.state = state;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public float getLowerValue()
    {
        return lowerValue;
    }

    public float getUpperValue()
    {
        return upperValue;
    }

    public String getState()
    {
        return state;
    }
}
