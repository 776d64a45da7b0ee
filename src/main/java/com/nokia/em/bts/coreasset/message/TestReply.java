package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Test state read from its document as in CoreAssetMessage2. */
public class TestReply extends CoreAssetMessage2 {

    public TestReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
