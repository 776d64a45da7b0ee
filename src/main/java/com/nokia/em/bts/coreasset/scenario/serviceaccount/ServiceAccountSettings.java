/*
 * Immutable pair of credentials that ServiceAccountScenario reads when it builds its request.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/** The service account that a ServiceAccountScenario sets on the BTS: its user name and password. */
public class ServiceAccountSettings {

	private final String userName;
	private final String password;

	/**
	 * Both values are stored as given; null is not checked here.
	 */
	public ServiceAccountSettings(String userName, String password) {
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
