/*
 * Adds no data; the scenario id and target are forwarded to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Simple HW request, answered with a ScenarioResponseMessage. */
public class HwSimpleRequest extends Message {

    public HwSimpleRequest(int scenarioId, MessageTarget target) {
        super(scenarioId, target);
    }
}
