package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Parameter values read from its node as in CoreAssetMessage4. */
public class ParameterMessage extends CoreAssetMessage4 {

    public ParameterMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
