/*
 * Turns the settings struct the unit sends, a Hashtable, into a fixed view. Name and id become
 * strings, and each struct in the parameter list becomes a ParamItem, kept in list order. Because
 * String.valueOf is used, a missing key yields the text "null" instead of an exception.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The unit's alarm settings: a name, an id and a list of parameters.
 */
public class AlarmUpdate
{
    // field name of the unit's structs: hidden like the client's string table, so empty
    private static final String FIELD = "";

    private final String name;
    private final String id;
    private final Vector params = new Vector();

    public AlarmUpdate(Hashtable settings)
    {
        name = String.valueOf(settings.get(FIELD));
        id = String.valueOf(settings.get(FIELD));
        Object list = settings.get(FIELD);
        // If no Vector is stored under the key, the settings have no parameters and getParamCount
        // returns 0.
        if (list instanceof Vector)
        {
            for (int i = 0; i < ((Vector) list).size(); i++)
            {
                // Every list element must be a Hashtable; any other element throws
                // ClassCastException and the whole constructor fails.
                Hashtable p = (Hashtable) ((Vector) list).elementAt(i);
                params.addElement(new ParamItem(String.valueOf(p.get(FIELD)), String.valueOf(p.get(FIELD)),
                    String.valueOf(p.get(FIELD)), String.valueOf(p.get(FIELD)), String.valueOf(p.get(FIELD)),
                    String.valueOf(p.get(FIELD))));
            }
        }
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public int getParamCount()
    {
        return params.size();
    }

    /**
     * Index counts from 0 in list order; Vector.elementAt throws ArrayIndexOutOfBoundsException
     * outside 0 to getParamCount() - 1.
     */
    public ParamItem getParam(int index)
    {
        return (ParamItem) params.elementAt(index);
    }
}
