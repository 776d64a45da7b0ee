/*
 * Wraps a BTS answer holding the AC non-operational backhaul parameters as an XML DOM node, tagged
 * with a message id.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.XmlNodeMessage;

/** AC non-operational backhaul parameters from the BTS; carries its node. */
public class AcNonOpBackhaulParamsMessage extends XmlNodeMessage {

    public AcNonOpBackhaulParamsMessage(int id, Node node) {
        super(id, node);
    }
}
