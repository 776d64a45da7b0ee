/*
 * WorkerThread adapter: execute runs the scenario's work with true as its argument and returns its
 * result, and cleanup clears the scenario's started flag once the thread is done.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Runs a FrequencyDifferenceDataScenario on a thread of its own, keeping its files for a snapshot. */
class RunTask extends WorkerThread {

	private final FrequencyDifferenceDataScenario scenario;

	RunTask(FrequencyDifferenceDataScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario(true);
	}

	@Override
	protected void cleanup() {
		scenario.started = false;
	}
}
