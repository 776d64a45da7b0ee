package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** List of tech log files, read from its node as in TechLogFilesMessage2. */
public class TechLogFileListMessage extends TechLogFilesMessage2 {

    public TechLogFileListMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
