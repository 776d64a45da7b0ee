/*
 * Serves as a scenario's timer listener: when it fires, it reports error 68 to the scenario's
 * handler and then stops the scenario, so the handler hears the error before the stop.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends a tech log scenario whose BTS did not answer in time.
 */
class ReceiveTimeoutTask implements ActionListener {
    private final AbstractTechLogFileScenario scenario;

    ReceiveTimeoutTask(AbstractTechLogFileScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        scenario.handler.reportError(68);
        scenario.stop();
    }
}
