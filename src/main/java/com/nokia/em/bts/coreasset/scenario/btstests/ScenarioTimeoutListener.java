/*
 * Timer callback that calls cancel on its TimedBtsTestScenario each time it fires; any result of
 * cancel is ignored.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a TimedBtsTestScenario when its time is up.
 */
class ScenarioTimeoutListener implements ActionListener {

	private final TimedBtsTestScenario owner;

	ScenarioTimeoutListener(TimedBtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.cancel();
	}
}
