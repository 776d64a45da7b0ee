/*
 * Holds only the id, stored by BaseMessage; it has no target and no payload.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Stop message of a scenario, sent to the BTS or received from it. */
public class StopMessage extends BaseMessage {

    public StopMessage(int id) {
        super(id);
    }
}
