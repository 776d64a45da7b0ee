/*
 * Carries the confirmation answer as a Boolean, so null is a third state besides true and false.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Confirms (or not) the reset the BTS has done. */
public class ResetConfirmRequest extends Message {

	private final Boolean confirmed;

	public ResetConfirmRequest(int scenarioId, Boolean confirmed) {
		super(scenarioId);
		this.confirmed = confirmed;
	}

	/**
	 * Returns the boxed value; a caller that unboxes it into a boolean gets a NullPointerException
	 * when it is null.
	 */
	public Boolean isConfirmed() {
		return confirmed;
	}
}
