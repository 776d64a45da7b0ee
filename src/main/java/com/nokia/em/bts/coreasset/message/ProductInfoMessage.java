/*
 * Adds no fields or methods to CodeListMessage; all parsing of the node happens in the parent
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Product entries read from its node as in CodeListMessage. */
public class ProductInfoMessage extends CodeListMessage {

    public ProductInfoMessage(int id, Node node) {
        super(id, node);
    }
}
