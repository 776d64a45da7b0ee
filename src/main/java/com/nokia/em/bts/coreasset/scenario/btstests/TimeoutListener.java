/*
 * Ends the test of the ResultFileTestScenario it was built with by calling its sendEnd when the
 * timer event fires; the event itself is never read.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the test of a ResultFileTestScenario when its time is up.
 */
class TimeoutListener implements ActionListener {

	private final ResultFileTestScenario owner;

	TimeoutListener(ResultFileTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.sendEnd();
	}
}
