/*
 * Adds nothing; BtsTestListMessage reads the id and node and may throw.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** BTS test specifications read from its document as in BtsTestListMessage. */
public class TestMessage extends BtsTestListMessage {

    public TestMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
