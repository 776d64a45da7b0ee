/*
 * Adds no state; its constructor forwards the id and node to AssetStatusCodeReply and lets any
 * exception from it propagate.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Status code read from its document as in AssetStatusCodeReply. */
public class StatusReply extends AssetStatusCodeReply {

    public StatusReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
