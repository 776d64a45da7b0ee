/*
 * Immutable outgoing request holding the scenario id, a user name and a password, stored as given
 * and returned unchanged; no target is passed to Message, and neither string is checked for null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to set the service account of the BTS; answered with an ErrorMessage. */
public class ServiceAccountRequest extends Message {

	private final String userName;
	private final String password;

	public ServiceAccountRequest(int scenarioId, String userName, String password) {
		super(scenarioId);
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
