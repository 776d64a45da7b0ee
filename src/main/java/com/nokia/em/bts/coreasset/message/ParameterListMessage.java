/*
 * Forwards the id and node to XmlNodeMessage, adding no fields.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Parameter list message; carries its node. */
public class ParameterListMessage extends XmlNodeMessage {

    public ParameterListMessage(int id, Node node) {
        super(id, node);
    }
}
