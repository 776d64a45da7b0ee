/*
 * Holds a user name and password exactly as given, and uses the Message constructor that takes
 * only the scenario id, with no target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to authenticate to the BTS with an account; answered with an ErrorMessage. */
public class AuthenticationRequest extends Message {

	private final String userName;
	private final String password;

	public AuthenticationRequest(int scenarioId, String userName, String password) {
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
