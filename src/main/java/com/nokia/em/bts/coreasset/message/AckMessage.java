/*
 * All three getters return the same getValue result, so state, ack code and result code are always
 * one number.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Acknowledgement; its value, read as in ValueMessage, is the acknowledged state. */
public class AckMessage extends ValueMessage {

    public AckMessage(int id, Node node) throws Exception {
        super(id, node);
    }

    public int getState() {
        return getValue();
    }

    public int getAckCode() {
        return getValue();
    }

    public int getResultCode() {
        return getValue();
    }
}
