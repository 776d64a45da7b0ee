/*
 * Process-wide map from scenario id to a registered scenario, reached through one shared instance.
 * register adds an entry and statusReceived drops one, both under the instance's lock.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.Map;

/**
 * The BTS test scenarios waiting for the BTS, by scenario id; a scenario leaves when the BTS reports it ended.
 */
class ActiveScenarioRegistry {

	private static final ActiveScenarioRegistry INSTANCE = new ActiveScenarioRegistry();

	/**
	 * Registering the same id a second time replaces the earlier scenario.
	 */
	private final Map<Integer, Object> scenarios = new HashMap<Integer, Object>();

	static ActiveScenarioRegistry getInstance() {
		return INSTANCE;
	}

	synchronized void register(Object scenario, int scenarioId) {
		scenarios.put(scenarioId, scenario);
	}

	synchronized void statusReceived(int scenarioId, int msgType) {
		// Only message types 34 and 39 remove the entry, the same two values BtsSettingsScenario
		// treats as the end of a test. Other types leave the entry in place, and an unknown id
		// changes nothing.
		if (msgType == 34 || msgType == 39) {
			scenarios.remove(scenarioId);
		}
	}
}
