/*
 * Adds no state; the constructor forwards to CoreAssetMessage and passes on any exception it
 * throws.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Notification whose codes and value are read from its node as in CoreAssetMessage. */
public class CoreAssetNotification extends CoreAssetMessage {

    public CoreAssetNotification(int id, Node node) throws Exception {
        super(id, node);
    }
}
