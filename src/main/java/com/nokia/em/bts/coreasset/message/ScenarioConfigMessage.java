/*
 * Carries three independent query flags, stored as given alongside the scenario id and target
 * passed to Message. The flags are not checked against each other here, so any combination can be
 * sent.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** HW query request with its three query flags. */
public class ScenarioConfigMessage extends Message {

    private final boolean configFlag;
    private final boolean flagC;
    private final boolean flagD;

    public ScenarioConfigMessage(int scenarioId, MessageTarget target, boolean configFlag, boolean flagC, boolean flagD) {
        super(scenarioId, target);
        this.configFlag = configFlag;
        this.flagC = flagC;
        this.flagD = flagD;
    }

    public boolean isConfigFlag() {
        return configFlag;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public boolean isFlagD() {
        return flagD;
    }
}
