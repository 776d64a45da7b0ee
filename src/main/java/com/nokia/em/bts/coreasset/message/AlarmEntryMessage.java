/*
 * Adds nothing to CoreAssetElement; the id and node pass straight through, and so does any parse
 * exception.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Alarm entry whose text, type and subtype are read as in CoreAssetElement. */
public class AlarmEntryMessage extends CoreAssetElement {

    public AlarmEntryMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
