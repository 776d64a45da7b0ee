/*
 * Adds no behaviour; id and DOM node go straight to XmlNodeMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Alarm message; carries its node. */
public class AlarmMessage extends XmlNodeMessage {

    public AlarmMessage(int id, Node node) {
        super(id, node);
    }
}
