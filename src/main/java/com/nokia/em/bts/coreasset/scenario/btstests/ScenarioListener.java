/*
 * Receives the stages of a BTS test run: initializing and resetting report their start, completion
 * or a failure code, and testing reports start, stop and completion, plus statuses, acks, errors,
 * results and info. restore replays a saved level, state and error code, and snapshotStarted
 * announces a save.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Follows a BTS test (TestLevelScenario initializes and resets, ResetScenario runs the testing).
 */
public interface ScenarioListener extends BtsTest {

	void initializingStarted();

	void initializingCompleted();

	void initializingFailed(int code);

	void resettingStarted();

	void resettingFailed(int code);

	void notifyResettingCompleted();

	void notifyTestingStarted();

	void notifyTestingStopped();

	void notifyTestingCompleted();

	void notifyStatus(String type, String value);

	void notifyAck(int code);

	void notifySyncFailure(int code);

	void notifyError(int code);

	void addResult(String testName, String result);

	void setInfo(String info);

	void restore(String testLevel, State state, int errorCode);

	void snapshotStarted();
}
