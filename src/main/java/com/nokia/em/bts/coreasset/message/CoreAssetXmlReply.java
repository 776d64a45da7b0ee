/*
 * Forwards the id and node to CoreAssetXmlMessage and keeps no state of its own.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Reply whose result code is read from its node as in CoreAssetXmlMessage. */
public class CoreAssetXmlReply extends CoreAssetXmlMessage {

    public CoreAssetXmlReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
