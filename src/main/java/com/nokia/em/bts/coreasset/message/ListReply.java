/*
 * Adds nothing to HwItemListMessage; any exception its parsing throws leaves this constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Hardware items read from its document as in HwItemListMessage. */
public class ListReply extends HwItemListMessage {

    public ListReply(int id, Node node) throws Exception {
        super(id, node);
    }
}
