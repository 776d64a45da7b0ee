/*
 * Immutable entry of a TechLogRequest: a scenario id, a collection time in seconds (0 when built
 * by TechLogNamedScenario), and the test name, which TestTechLogScenario fills with the request
 * name.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The tech log the BTS is to collect for a test scenario: the scenario id, how long to collect, and the test.
 */
public class TechLogScenarioEntry {

	private final long scenarioId;
	private final long timeoutS;
	private final String testName;

	public TechLogScenarioEntry(long scenarioId, long timeoutS, String testName) {
		this.scenarioId = scenarioId;
		this.timeoutS = timeoutS;
		this.testName = testName;
	}

	public long getScenarioId() {
		return scenarioId;
	}

	public long getTimeoutS() {
		return timeoutS;
	}

	public String getTestName() {
		return testName;
	}
}
