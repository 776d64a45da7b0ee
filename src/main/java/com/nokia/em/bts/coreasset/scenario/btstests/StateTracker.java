/*
 * Holds one shared record of a BTS test run: its stage, its test level, the last ack's result
 * code, and the results gathered from status indications. Every accessor except getInfo is
 * synchronized on the single instance, so a test thread can update it while a snapshot thread
 * reads it. Entering INITIALIZING_STARTED empties the results and zeroes the error code, and
 * getResults hands out a copy.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.BtsInfoMessage;
import com.nokia.em.bts.coreasset.message.StatusIndication;
import com.nokia.em.bts.coreasset.message.TestResultMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the BTS test stands: TestLevelScenario initializes and resets, ResetScenario runs the testing; a snapshot
 * saves it.
 */
class StateTracker {

	private static final StateTracker INSTANCE = new StateTracker();

	private BtsTest.State state = BtsTest.State.NOT_STARTED;
	private String testLevel;
	private int errorCode;
	private final List<TestResultMessage> results = new ArrayList<TestResultMessage>();

	static StateTracker getInstance() {
		return INSTANCE;
	}

	synchronized void setState(BtsTest.State state) {
		if (state == BtsTest.State.INITIALIZING_STARTED) {
			results.clear();
			errorCode = 0;
		}
		this.state = state;
	}

	synchronized BtsTest.State getState() {
		return state;
	}

	synchronized void setTestLevel(String testLevel) {
		this.testLevel = testLevel;
	}

	synchronized String getTestLevel() {
		return testLevel;
	}

	synchronized int getErrorCode() {
		return errorCode;
	}

	synchronized List<TestResultMessage> getResults() {
		return new ArrayList<TestResultMessage>(results);
	}

	/** Information the BTS gave about itself: none comes while a test runs, so there is none to save. */
	BtsInfoMessage getInfo() {
		return null;
	}

	/** A status reported while testing is kept as a result of the test. */
	synchronized void onStatusIndication(StatusIndication indication) {
		results.add(new TestResultMessage(indication.getScenarioId(), indication.getStatusType(),
				indication.getStatusValue()));
	}

	/**
	 * Keeps only the latest ack's result code; earlier ones are overwritten.
	 */
	synchronized void onAck(AckMessage ack) {
		errorCode = ack.getResultCode();
	}
}
