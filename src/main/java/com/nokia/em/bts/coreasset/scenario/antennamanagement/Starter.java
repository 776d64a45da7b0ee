/*
 * Worker thread for an AntennaManagementScenario. execute runs the scenario and returns its
 * result. cleanup deletes the scenario's id on the connection and clears started, so the scenario
 * may be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Runs an AntennaManagementScenario on a thread of its own. */
class Starter extends WorkerThread {

	private final AntennaManagementScenario scenario;

	Starter(AntennaManagementScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
