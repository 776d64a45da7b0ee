/*
 * Calls finish on the ResultFileTestScenario it was built with when the timer event fires; the
 * event's content is not read, so any event source can trigger it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops waiting for the result of a ResultFileTestScenario when the wait is over.
 */
class TimerListener implements ActionListener {

	private final ResultFileTestScenario owner;

	TimerListener(ResultFileTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.finish();
	}
}
