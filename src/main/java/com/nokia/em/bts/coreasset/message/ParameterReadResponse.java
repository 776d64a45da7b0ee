/*
 * Holds the parameter values returned for a read, keyed by parameter id; the constructor stores
 * the given map reference itself, so later changes to that map show through getParameters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import java.util.Map;

/** Answer of the BTS to a ParameterReadRequest: the parameter values by parameter id. */
public class ParameterReadResponse extends BaseMessage {

	private final Map<Long, Long> parameters;

	public ParameterReadResponse(int scenarioId, Map<Long, Long> parameters) {
		super(scenarioId);
		this.parameters = parameters;
	}

	public Map<Long, Long> getParameters() {
		return parameters;
	}
}
