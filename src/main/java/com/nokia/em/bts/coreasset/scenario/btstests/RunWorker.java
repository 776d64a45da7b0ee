/*
 * Runs BtsTestScenario.runScenario on a worker thread and returns its value as the worker's
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a BtsTestScenario in the background.
 */
class RunWorker extends WorkerThread {

	private final BtsTestScenario owner;

	RunWorker(BtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		return owner.runScenario();
	}
}
