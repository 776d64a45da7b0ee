/*
 * Runs setup of the owning SfpDataMonitoringScenario on a worker thread and returns null, so every
 * outcome is reported through the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Starts the SFP data monitoring in the background.
 */
class StartWorker extends WorkerThread {

	private final SfpDataMonitoringScenario owner;

	StartWorker(SfpDataMonitoringScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		owner.setup();
		return null;
	}
}
