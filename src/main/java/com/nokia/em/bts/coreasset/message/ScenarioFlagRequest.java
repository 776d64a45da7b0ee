/*
 * Carries a single Boolean flag, which may also be null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request carrying one flag of the scenario (e.g. whether to go on after an error). */
public class ScenarioFlagRequest extends Message {

    private final Boolean flag;

    public ScenarioFlagRequest(int scenarioId, Boolean flag) {
        // With no target given, the request is addressed to MessageTarget.BTS.
        this(scenarioId, flag, MessageTarget.BTS);
    }

    public ScenarioFlagRequest(int scenarioId, Boolean flag, MessageTarget target) {
        super(scenarioId, target);
        this.flag = flag;
    }

    public Boolean getFlag() {
        return flag;
    }
}
