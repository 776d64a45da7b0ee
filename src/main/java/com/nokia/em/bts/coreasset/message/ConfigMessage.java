/*
 * Adds no behaviour; any exception CoreAssetConfigMessage throws while parsing leaves this
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Configuration message whose mode, type and label are read as in CoreAssetConfigMessage. */
public class ConfigMessage extends CoreAssetConfigMessage {

    public ConfigMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
