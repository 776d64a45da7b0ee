/*
 * Worker thread that runs TimedBtsTestScenario.monitorResponses until it returns, then ends with a
 * null result, so the monitoring happens off the starter's thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Follows the answers of the BTS to the cancelling of a TimedBtsTestScenario in the background.
 */
class ScenarioMonitorThread extends WorkerThread {

	private final TimedBtsTestScenario owner;

	ScenarioMonitorThread(TimedBtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		owner.monitorResponses();
		return null;
	}
}
