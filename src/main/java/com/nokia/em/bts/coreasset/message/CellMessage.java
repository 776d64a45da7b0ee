/*
 * Passes the id and node to XmlNodeMessage and adds no state of its own.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Cell message; carries its node. */
public class CellMessage extends XmlNodeMessage {

    public CellMessage(int id, Node node) {
        super(id, node);
    }
}
