/*
 * Carries an optional test name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to reset the BTS, optionally naming the test to run after the reset. */
public class ResetRequest extends Message {

	private final String testName;

	public ResetRequest(int scenarioId) {
		// The short form uses no test name and the MessageTarget.BTS target.
		this(scenarioId, null, MessageTarget.BTS);
	}

	public ResetRequest(int scenarioId, String testName, MessageTarget target) {
		super(scenarioId, target);
		this.testName = testName;
	}

	public String getTestName() {
		return testName;
	}
}
