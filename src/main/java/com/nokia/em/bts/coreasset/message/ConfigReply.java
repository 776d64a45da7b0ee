/*
 * Adds nothing beyond the parent's parsing, and its constructor can throw whatever the parent
 * throws.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Configuration reply whose mode, type and label are read as in CoreAssetConfigMessage. */
public class ConfigReply extends CoreAssetConfigMessage {

    public ConfigReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
