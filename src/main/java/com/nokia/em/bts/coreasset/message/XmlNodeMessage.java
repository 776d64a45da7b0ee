/*
 * Pairs a message type with a DOM node so the node can travel as a BaseMessage and be read back
 * through getNode.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

public class XmlNodeMessage extends com.nokia.em.bts.rp.master.message.BaseMessage {
    
    private Node node;

    public XmlNodeMessage(int type, Node node) {
        super(type);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
