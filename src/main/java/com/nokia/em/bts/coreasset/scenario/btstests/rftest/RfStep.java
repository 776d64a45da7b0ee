/*
 * Holds one step of an RF test item: an int, a float, a text and a free value, all set once in the
 * constructor and only read back.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * A step of an RF test item; -1 (or an empty text, or null) leaves a value out.
 */
public class RfStep {

	private final int intValue;
	private final float floatValue;
	private final String stringValue;
	/**
	 * A plain Object, so the builder and the reader of the step must agree on what kind of value
	 * it holds.
	 */
	private final Object value;

	public RfStep(int intValue, float floatValue, String stringValue, Object value) {
		this.intValue = intValue;
		this.floatValue = floatValue;
		this.stringValue = stringValue;
		this.value = value;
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

	public Object getValue() {
		return value;
	}
}
