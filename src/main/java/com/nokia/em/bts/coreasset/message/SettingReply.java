/*
 * Adds nothing to XmlNodeMessage, which receives the id and node.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Reply to a setting request; carries its node. */
public class SettingReply extends XmlNodeMessage {

    public SettingReply(int id, Node node) {
        super(id, node);
    }
}
