/*
 * Runs the scenario's execute method on a worker thread and returns its result; cleanup then
 * resets the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * WorkerThread that runs a HwManagementScenario.
 */
class HwManagementScenarioTask extends WorkerThread {

	private final HwManagementScenario scenario;

	HwManagementScenarioTask(HwManagementScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.started = false;
	}
}
