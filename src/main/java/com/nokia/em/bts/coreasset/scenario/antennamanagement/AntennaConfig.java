/*
 * Callback that the antenna configuration scenarios call once, with either success or a failure
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the result of an antenna configuration (AntennaManagementScenario, AntennaDataScenario or
 * AntennaCountScenario).
 */
public interface AntennaConfig {

	void onSuccess();

	void onError(int errorCode);
}
