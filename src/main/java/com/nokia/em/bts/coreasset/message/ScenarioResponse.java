/*
 * Keeps the node through XmlNodeMessage and adds nothing to it.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Scenario response; carries its node. */
public class ScenarioResponse extends XmlNodeMessage {

    public ScenarioResponse(int id, Node node) {
        super(id, node);
    }
}
