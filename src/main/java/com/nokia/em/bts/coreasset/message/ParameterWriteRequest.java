/*
 * Carries the target BTS id, the parameter name and the values to write, all stored as given with
 * no checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to write parameter values of a BTS; the BTS answers with ParameterWriteResponse. */
public class ParameterWriteRequest extends Message {

	private final int btsId;
	private final String name;
	/**
	 * Raw List, so the element type of the values is not fixed here.
	 */
	private final List values;

	public ParameterWriteRequest(int scenarioId, int btsId, String name, List values) {
		// No target is passed, so the target is left to Message's one-argument constructor.
		super(scenarioId);
		this.btsId = btsId;
		this.name = name;
		this.values = values;
	}

	public int getBtsId() {
		return btsId;
	}

	public String getParameterName() {
		return name;
	}

	public List getValues() {
		return values;
	}
}
