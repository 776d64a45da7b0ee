/*
 * Only hands its id and node to XmlNodeMessage; adds no state.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Shutdown message; carries its node. */
public class ShutdownMessage extends XmlNodeMessage {

    public ShutdownMessage(int id, Node node) {
        super(id, node);
    }
}
