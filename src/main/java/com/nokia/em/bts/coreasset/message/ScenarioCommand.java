/*
 * Carries one integer command code for the scenario, stored unchecked.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** A command code sent to a running scenario (e.g. to start it). */
public class ScenarioCommand extends Message {

    private final int command;

    public ScenarioCommand(int scenarioId, int command) {
        super(scenarioId);
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
