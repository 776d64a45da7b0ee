package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops waiting for the result of a BtsTestScenario3 when the wait is over.
 */
class TimerListener implements ActionListener {

	private final BtsTestScenario3 owner;

	TimerListener(BtsTestScenario3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.finish();
	}
}
