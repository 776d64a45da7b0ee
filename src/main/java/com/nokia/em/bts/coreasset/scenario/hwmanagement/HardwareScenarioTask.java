/*
 * Runs its owner's run method on a worker thread and returns its result, then sets the owner's
 * running flag back to false in cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * WorkerThread to call the run() -function
 * of its mother class object.
 */
class HardwareScenarioTask extends WorkerThread {

    HardwareScenarioTask(HardwareScenario owner) {
	this.owner = owner;
    }

    protected Object execute() {
	return this.owner.run();
    }

    @Override
    protected void cleanup() {
	this.owner.running = false;
    }

    private final HardwareScenario owner;
}
