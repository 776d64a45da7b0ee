/*
 * Holds the name of the test or scenario to cancel, and offers a second constructor that needs no
 * target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to cancel the named test or scenario running on the BTS. */
public class CancelMessage extends Message {

	private final String name;

	/**
	 * Fixes the target to MessageTarget.BTS when none is passed.
	 */
	public CancelMessage(int scenarioId, String name) {
		this(scenarioId, name, MessageTarget.BTS);
	}

	public CancelMessage(int scenarioId, String name, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
	}

	public String getTestName() {
		return name;
	}
}
