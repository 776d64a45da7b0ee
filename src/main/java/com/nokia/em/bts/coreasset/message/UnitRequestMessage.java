/*
 * Outgoing request holding the scenario id and an int unit id; no target is passed to Message and
 * the id is not checked.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to update a unit of the BTS. */
public class UnitRequestMessage extends Message {

    private final int unitId;

    public UnitRequestMessage(int scenarioId, int unitId) {
        super(scenarioId);
        this.unitId = unitId;
    }

    public int getUnitId() {
        return unitId;
    }
}
