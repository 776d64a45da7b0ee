/*
 * Immutable incoming answer holding two int status codes, the initial one and the current one,
 * next to the scenario id; neither is checked or compared with the other here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** The BTS's answer to a TechLogStartRequest: the status it started with and the present one. */
public class TechLogStartResponse extends BaseMessage {

	private final int initialStatus;
	private final int status;

	public TechLogStartResponse(int scenarioId, int initialStatus, int status) {
		super(scenarioId);
		this.initialStatus = initialStatus;
		this.status = status;
	}

	public int getInitialStatus() {
		return initialStatus;
	}

	public int getStatus() {
		return status;
	}
}
