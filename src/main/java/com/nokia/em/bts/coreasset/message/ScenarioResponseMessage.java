/*
 * Parsing is done by CoreAssetConfigMessage; getStatus simply returns the mode code that the
 * parent class read.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Response to a scenario request; its status is the mode code read as in CoreAssetConfigMessage. */
public class ScenarioResponseMessage extends CoreAssetConfigMessage {

    public ScenarioResponseMessage(int id, Node node) throws Exception {
        super(id, node);
    }

    public int getStatus() {
        return getModeCode();
    }
}
