/*
 * Forwards the id and node to XmlNodeMessage and adds no state.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Indication message; carries its node. */
public class IndicationMessage extends XmlNodeMessage {

    public IndicationMessage(int id, Node node) {
        super(id, node);
    }
}
