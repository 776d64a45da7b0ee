/*
 * Builds CellItems from the unit's Vector of cell structs, one per element and in the same order.
 * Every element must be a Hashtable. The two limits go through tenths, and the other fields go
 * through String.valueOf.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The cells of the unit, read from its list of cell structs (limits in integer tenths).
 */
public class CellList
{
    // field name of the unit's structs: hidden like the client's string table, so empty
    private static final String FIELD = "";

    private final Vector items = new Vector();

    public CellList(Vector cells)
    {
        for (int i = 0; i < cells.size(); i++)
        {
            Hashtable c = (Hashtable) cells.elementAt(i);
            items.addElement(new CellItem(String.valueOf(c.get(FIELD)), String.valueOf(c.get(FIELD)),
                String.valueOf(c.get(FIELD)), tenths(c.get(FIELD)), tenths(c.get(FIELD)), String.valueOf(c.get(FIELD))));
        }
    }

    /**
     * Parses the value as a decimal integer and divides it by ten. "125" becomes 12.5F and "-3"
     * becomes -0.3F. A missing value becomes "null", and that, like "12.5", throws
     * NumberFormatException.
     */
    private static float tenths(Object value)
    {
        return Integer.parseInt(String.valueOf(value)) / 10F;
    }

    public int getItemCount()
    {
        return items.size();
    }

    public CellItem getItem(int index)
    {
        return (CellItem) items.elementAt(index);
    }
}
