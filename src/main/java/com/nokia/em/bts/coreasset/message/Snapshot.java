/*
 * Immutable outgoing request that adds a BTS id and a send flag to the scenario id and target held
 * by Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** GPS request of a BTS that says whether the GPS data is to be sent. */
public class Snapshot extends Message {

    private final int btsId;
    private final boolean send;

    /**
     * Neither value is checked; any int is accepted as btsId.
     */
    public Snapshot(int scenarioId, int btsId, boolean send, MessageTarget target) {
        super(scenarioId, target);
        this.btsId = btsId;
        this.send = send;
    }

    public int getBtsId() {
        return btsId;
    }

    public boolean isSend() {
        return send;
    }
}
