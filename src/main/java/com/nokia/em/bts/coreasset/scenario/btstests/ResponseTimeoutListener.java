/*
 * Timer callback for a BtsTestScenario that stops waiting for the BTS: it clears awaitingResponse
 * first, then reports status 68 for the scenario's messageType and btsId.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports that the BTS did not answer the cancelling of a BtsTestScenario in time.
 */
class ResponseTimeoutListener implements ActionListener {

	private final BtsTestScenario owner;

	ResponseTimeoutListener(BtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.awaitingResponse = false;
		owner.controller.reportScenarioStatus(owner.messageType, owner.btsId, 68);
	}
}
