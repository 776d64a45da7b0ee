/*
 * One-shot timeout built on a Swing Timer, so the listener runs on the event dispatch thread;
 * start rearms it and stop cancels it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/** Calls its listener once when the timeout after start runs out, unless it was stopped before. */
class Watchdog {

	private static final int DEFAULT_TIMEOUT = 60 * 1000;

	private final Timer timer;

	Watchdog(ActionListener listener) {
		timer = new Timer(DEFAULT_TIMEOUT, listener);
		// Without this line the timer would keep firing once every timeout.
		timer.setRepeats(false);
	}

	void start() {
		start(DEFAULT_TIMEOUT);
	}

	void start(int timeout) {
		timer.setInitialDelay(timeout);
		// restart discards any pending run, so calling start again moves the deadline to timeout
		// milliseconds from now.
		timer.restart();
	}

	void stop() {
		timer.stop();
	}

	boolean isActive() {
		return timer.isRunning();
	}
}
