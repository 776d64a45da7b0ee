/*
 * Immutable incoming report of two strings, a status type and its value, under the scenario id
 * held by BaseMessage; both are stored unchecked and may be null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Status the BTS reports while a test runs: what it is about and its value. */
public class StatusIndication extends BaseMessage {

	private final String statusType;
	private final String statusValue;

	public StatusIndication(int scenarioId, String statusType, String statusValue) {
		super(scenarioId);
		this.statusType = statusType;
		this.statusValue = statusValue;
	}

	public String getStatusType() {
		return statusType;
	}

	public String getStatusValue() {
		return statusValue;
	}
}
