/*
 * A single boolean chooses between the two requests: true asks for a restart, false for a reset.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to reset, or to restart, the BTS. */
public class ScenarioResetMessage extends Message {

    private final boolean restart;

    public ScenarioResetMessage(int scenarioId, boolean restart, MessageTarget target) {
        super(scenarioId, target);
        this.restart = restart;
    }

    public boolean isRestart() {
        return restart;
    }
}
