/*
 * Adds no state: the constructor hands the id and node to CoreAssetXmlMessage and lets any
 * exception it throws propagate.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Scenario result whose result code is read from its node as in CoreAssetXmlMessage. */
public class ScenarioResultMessage extends CoreAssetXmlMessage {

    public ScenarioResultMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
