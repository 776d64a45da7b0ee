/*
 * Adds nothing to AntennaConfigMessage; the id and node pass straight to its constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Antenna units and cells read from its node as in AntennaConfigMessage. */
public class CellListMessage extends AntennaConfigMessage {

    public CellListMessage(int id, Node node) {
        super(id, node);
    }
}
