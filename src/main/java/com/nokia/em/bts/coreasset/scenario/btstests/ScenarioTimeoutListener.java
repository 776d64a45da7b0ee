package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a BtsTestScenario1 when its time is up.
 */
class ScenarioTimeoutListener implements ActionListener {

	private final BtsTestScenario1 owner;

	ScenarioTimeoutListener(BtsTestScenario1 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.cancel();
	}
}
