/*
 * Has no state or parsing of its own; TechLogFilesMessage reads the node and may throw.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Tech log entries with their codes, read from its node as in TechLogFilesMessage. */
public class TechLogEntryMessage extends TechLogFilesMessage {

    public TechLogEntryMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
