/*
 * Carries a scenario id and its integer result code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** A BTS message carrying the result code of a scenario. */
public class ResultMessage extends BaseMessage {
	private final int result;

	public ResultMessage(int scenarioId, int result) {
		super(scenarioId);
		this.result = result;
	}

	/**
	 * Final, so subclasses cannot change how the result is reported.
	 */
	public final int getResult() {
		return result;
	}
}
