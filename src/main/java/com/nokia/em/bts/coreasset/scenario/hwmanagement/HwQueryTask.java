/*
 * Runs the scenario's execute method on a worker thread and returns its result; unlike the other
 * task classes in this package, it overrides no cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * WorkerThread that runs a HwQueryScenario.
 */
class HwQueryTask extends WorkerThread {

	private final HwQueryScenario scenario;

	HwQueryTask(HwQueryScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		return scenario.execute();
	}
}
