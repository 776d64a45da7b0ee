/*
 * Exposes the value parsed by ValueMessage as a progress figure; any exception thrown by the
 * parent's parsing propagates from the constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Progress report; its value, read as in ValueMessage, is the progress in percent. */
public class ProgressMessage extends ValueMessage {

    public ProgressMessage(int id, Node node) throws Exception {
        super(id, node);
    }

    public int getProgress() {
        return getValue();
    }
}
