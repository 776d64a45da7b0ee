/*
 * Progress is reported per parameter, with each call keyed by site id and parameter name:
 * accepted, finished, or failed with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the progress of a ParameterizedScenario.
 */
public interface ConfigHandler {

	void parameterAccepted(int siteId, String parameter);

	void parameterFinished(int siteId, String parameter);

	void parameterFailed(int siteId, String parameter, int code);
}
