/*
 * Single shared list of running BTS tests, identified by scenario id, plus two static flags that
 * other classes in this package branch on. All list access is synchronized on the one instance.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.ArrayList;
import java.util.List;

/**
 * The BTS tests running at the moment, found by BTS id and test name.
 */
public class ScenarioRegistry {

	// plain static flags, false at start
	public static boolean traceEnabled;

	public static boolean flowFlag;

	private static final ScenarioRegistry INSTANCE = new ScenarioRegistry();

	private final List<BtsTestSpec> specs = new ArrayList<BtsTestSpec>();

	public static ScenarioRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Any spec with the same id is removed first, so ids stay unique in the list.
	 */
	public synchronized void register(BtsTestSpec spec) {
		remove(spec.getId());
		specs.add(spec);
	}

	/**
	 * Returns the first spec matching both the BTS id and the name, or null when none does.
	 */
	public synchronized BtsTestSpec get(int btsId, String name) {
		for (BtsTestSpec spec : specs) {
			if (spec.getBtsId() == btsId && spec.getName().equals(name)) {
				return spec;
			}
		}
		return null;
	}

	public synchronized void remove(int scenarioId) {
		specs.removeIf(spec -> spec.getId() == scenarioId);
	}
}
