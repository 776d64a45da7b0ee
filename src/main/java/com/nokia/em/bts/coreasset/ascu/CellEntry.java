/*
 * Wraps the struct the unit sent. equals and hashCode both delegate to that Hashtable, so entries
 * with equal key/value pairs count as equal in hash-based collections. The table is stored as
 * given, not copied.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One entry of a {@link CellGroup}: the struct the unit sent for it.
 */
public class CellEntry
{
    private final Hashtable values;

    public CellEntry(Hashtable values)
    {
        this.values = values;
    }

    public Hashtable getValues()
    {
        return values;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof CellEntry && values.equals(((CellEntry) other).values);
    }

    @Override
    public int hashCode()
    {
        return values.hashCode();
    }
}
