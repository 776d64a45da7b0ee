/*
 * Outgoing request holding a test name, a type string and a list of TechLogScenarioEntry values
 * together with the scenario id and target. Both constructors end in the same field assignments,
 * and the list is kept by reference, not copied.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenarioEntry;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to collect the tech log of a test; the BTS answers with TechLogResponse. */
public class TechLogRequest extends Message {

	private final String testName;
	private final String type;
	private final List<TechLogScenarioEntry> entries;

	/**
	 * Defaults the target to MessageTarget.BTS and delegates, so this shorter form always
	 * addresses the BTS.
	 */
	public TechLogRequest(int scenarioId, String testName, String type, List<TechLogScenarioEntry> entries) {
		this(scenarioId, testName, type, entries, MessageTarget.BTS);
	}

	public TechLogRequest(int scenarioId, String testName, String type, List<TechLogScenarioEntry> entries,
			MessageTarget target) {
		super(scenarioId, target);
		this.testName = testName;
		this.type = type;
		this.entries = entries;
	}

	public String getTestName() {
		return testName;
	}

	public String getType() {
		return type;
	}

	public List<TechLogScenarioEntry> getEntries() {
		return entries;
	}
}
