/*
 * ActionListener that, when it fires, asks the connection of the task's scenario to interrupt the
 * scenario with the id it was built with. The id is fixed at construction, so each listener
 * belongs to one request.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for the BTS's answer to a file operation when the answer is late.
 */
class ResponseTimeoutListener implements ActionListener {
	private final ScenarioFileTask task;
	private final int scenarioId;

	ResponseTimeoutListener(ScenarioFileTask task, int scenarioId) {
		this.task = task;
		this.scenarioId = scenarioId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.scenario.connection.interruptScenario(scenarioId);
	}
}
