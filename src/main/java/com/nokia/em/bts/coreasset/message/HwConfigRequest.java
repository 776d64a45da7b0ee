/*
 * Carries no fields; only the scenario id is passed up to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the HW configuration (answered with a HwConfigMessage). */
public class HwConfigRequest extends Message {

    public HwConfigRequest(int scenarioId) {
        super(scenarioId);
    }
}
