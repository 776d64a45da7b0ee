package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Parameter values read from its node as in CoreAssetMessage5. */
public class ParameterReply extends CoreAssetMessage5 {

    public ParameterReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
