/*
 * Adds no behaviour; id and DOM node go straight to XmlNodeMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Alarm list message; carries its node. */
public class AlarmListMessage extends XmlNodeMessage {

    public AlarmListMessage(int id, Node node) {
        super(id, node);
    }
}
