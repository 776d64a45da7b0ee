/*
 * Worker thread that runs ResetScenario.runSequence and returns its value as the worker's result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the reset and the testing of a ResetScenario in the background.
 */
class StartThread extends WorkerThread {

	private final ResetScenario owner;

	StartThread(ResetScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		return owner.runSequence();
	}
}
