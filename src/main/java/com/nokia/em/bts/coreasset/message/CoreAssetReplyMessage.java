/*
 * Forwards the id and node to CoreAssetMessage unchanged, adding no fields or methods of its own.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Reply whose codes and value are read from its node as in CoreAssetMessage. */
public class CoreAssetReplyMessage extends CoreAssetMessage {

    public CoreAssetReplyMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
