/*
 * Callbacks an RF test run reports to: its start, its progress, its end with a result, or its
 * failure with a code; also holds the test mode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Follows an RF test (RfTestScenario).
 */
public interface RfTest {

	/** Which way the RF test goes. */
	enum RfTestMode {
		TX, RX
	}

	/** Shared state of the RF test formatting; a plain static flag, 0 at start. */
	class State {
		public static int flag;
	}

	void rfTestStarted();

	void rfTestProgress(int progress);

	void rfTestFinished(int result);

	void rfTestFailed(int code);
}
