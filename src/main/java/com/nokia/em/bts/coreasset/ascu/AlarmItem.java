/*
 * Immutable holder of one alarm's id, source, type and text. AscuHandler.pushAlarm takes it
 * together with an AlarmUpdate. The constructor keeps every value exactly as given, nulls
 * included.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * An alarm that the client pushes to the unit.
 */
public class AlarmItem
{
    private final String id;
    private final String source;
    private final String type;
    private final String text;

    public AlarmItem(String id, String source, String type, String text)
    {
        this.id = id;
        this.source = source;
        this.type = type;
        this.text = text;
    }

    public String getId()
    {
        return id;
    }

    public String getSource()
    {
        return source;
    }

    public String getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }
}
