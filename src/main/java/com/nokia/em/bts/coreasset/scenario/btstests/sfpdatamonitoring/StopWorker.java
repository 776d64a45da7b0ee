/*
 * Runs cancelScenario of the owning SfpDataMonitoringScenario on a worker thread; execute always
 * returns null, so the worker's result carries no outcome.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Stops the SFP data monitoring in the background.
 */
class StopWorker extends WorkerThread {

	private final SfpDataMonitoringScenario owner;

	StopWorker(SfpDataMonitoringScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		owner.cancelScenario();
		return null;
	}
}
