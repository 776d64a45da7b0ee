package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Follows the answers of the BTS to the cancelling of a BtsTestScenario1 in the background.
 */
class ScenarioMonitorThread extends WorkerThread {

	private final BtsTestScenario1 owner;

	ScenarioMonitorThread(BtsTestScenario1 owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		owner.monitorResponses();
		return null;
	}
}
