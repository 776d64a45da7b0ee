/*
 * Bridges a timer callback to a scenario: any action event, whatever its source or content, just
 * calls cancel on the scenario given at construction.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a BtsTestScenario when its time is up.
 */
class TestTimeoutListener implements ActionListener {

	private final BtsTestScenario owner;

	TestTimeoutListener(BtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.cancel();
	}
}
