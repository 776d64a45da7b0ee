/*
 * Holds an RF test item's name, its steps and three values, all set once in the constructor and
 * read back through getters.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * An item of an RF test: its name, its steps and its values; -1 (or an empty text, or null) leaves a value out.
 */
public class RfTestItem {

	private final String name;
	private final List<RfStep> steps;
	private final int intValue;
	private final float floatValue;
	private final String stringValue;

	public RfTestItem(String name, List<RfStep> steps, int intValue, float floatValue, String stringValue) {
		this.name = name;
		// The list is stored as given and not copied, so changes the caller makes to it later also
		// show through getSteps.
		this.steps = steps;
		this.intValue = intValue;
		this.floatValue = floatValue;
		this.stringValue = stringValue;
	}

	public String getName() {
		return name;
	}

	public List<RfStep> getSteps() {
		return steps;
	}

	public int getIntValue() {
		return intValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public String getStringValue() {
		return stringValue;
	}
}
