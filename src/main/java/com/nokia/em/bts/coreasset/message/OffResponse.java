/*
 * Passes the id and node to XmlNodeMessage and keeps nothing else.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Response to a switch-off request; carries its node. */
public class OffResponse extends XmlNodeMessage {

    public OffResponse(int id, Node node) {
        super(id, node);
    }
}
