/*
 * Stops the cabinet test when the timer event fires, by calling stop on the owner reached through
 * the CabinetTestTask it holds.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the cabinet test when its time is up.
 */
class TimeoutTask implements ActionListener {

	private final CabinetTestTask task;

	TimeoutTask(CabinetTestTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		task.owner.stop();
	}
}
