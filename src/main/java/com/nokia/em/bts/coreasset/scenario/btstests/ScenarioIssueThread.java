/*
 * Worker thread that calls TimedBtsTestScenario.execute and hands back its return value as the
 * worker's result, so the call runs off the caller's thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Creates the test of a TimedBtsTestScenario on the BTS in the background.
 */
class ScenarioIssueThread extends WorkerThread {

	private final TimedBtsTestScenario owner;

	ScenarioIssueThread(TimedBtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		return owner.execute();
	}
}
