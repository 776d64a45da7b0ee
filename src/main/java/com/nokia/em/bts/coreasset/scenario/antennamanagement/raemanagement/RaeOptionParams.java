/*
 * Callback for a RaeGroupScenario: success, or failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** Receives the result of a RaeGroupScenario. */
public interface RaeOptionParams {

	void onSuccess();

	void onError(int errorCode);
}
