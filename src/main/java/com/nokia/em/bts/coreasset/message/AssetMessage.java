/*
 * Gives subclasses two protected string fields and a trimming helper, passing only the id up to
 * BaseMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Base of the messages that keep a text value and the XML of one of their nodes. */
public class AssetMessage extends BaseMessage {
    protected String textValue;
    protected String nodeData;

    public AssetMessage(int id) {
        super(id);
    }

    /** The text with its surrounding white space removed, or null. */
    protected String parseText(String text) {
        return text == null ? null : text.trim();
    }
}
