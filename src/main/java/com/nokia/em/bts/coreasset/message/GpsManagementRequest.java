/*
 * Holds a BTS id fixed at construction, and uses the Message constructor without a target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to the GPS management of a BTS. */
public class GpsManagementRequest extends Message {

    private final int btsId;

    public GpsManagementRequest(int scenarioId, int btsId) {
        super(scenarioId);
        this.btsId = btsId;
    }

    public int getBtsId() {
        return btsId;
    }
}
