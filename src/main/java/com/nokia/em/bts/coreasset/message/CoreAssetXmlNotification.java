/*
 * Adds nothing to CoreAssetXmlMessage; its constructor forwards and can throw whatever the
 * parent's parsing throws.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Notification whose result code is read from its node as in CoreAssetXmlMessage. */
public class CoreAssetXmlNotification extends CoreAssetXmlMessage {

    public CoreAssetXmlNotification(int id, Node node) throws Exception {
        super(id, node);
    }
}
