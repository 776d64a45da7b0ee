/*
 * When its action fires, it interrupts the scenario whose id was fixed at construction, on the
 * connection of the task's controller. The event itself is ignored.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for the BTS's parse response when it does not come in time.
 */
class TimeoutTask implements ActionListener {

    private final SendFileTask task;
    private final int scenarioId;

    TimeoutTask(SendFileTask task, int scenarioId) {
        this.task = task;
        this.scenarioId = scenarioId;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        task.controller.connection.interruptScenario(scenarioId);
    }
}
