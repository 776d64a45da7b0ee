/*
 * Immutable holder of a parameter id, the value to write to it and the id of the BTS it is for.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A value to write to a parameter of a BTS.
 */
public class ParameterValue {

	private final long parameterId;
	private final long value;
	private final int btsId;

	public ParameterValue(long parameterId, long value, int btsId) {
		this.parameterId = parameterId;
		this.value = value;
		this.btsId = btsId;
	}

	public long getParameterId() {
		return parameterId;
	}

	public long getValue() {
		return value;
	}

	public int getBtsId() {
		return btsId;
	}
}
