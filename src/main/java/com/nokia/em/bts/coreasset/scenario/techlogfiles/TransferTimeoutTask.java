/*
 * Sends a stop message carrying the owning scenario's id to the BTS, over that scenario's
 * connection, each time an action event reaches this listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.StopMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the BTS to hold on while a tech log file is still being fetched.
 */
class TransferTimeoutTask implements ActionListener {
    private final AbstractTechLogFileScenario scenario;

    TransferTimeoutTask(AbstractTechLogFileScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        scenario.connection.sendToBTS(new StopMessage(scenario.scenarioId));
    }
}
