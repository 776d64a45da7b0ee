/*
 * Callback for a RaeIdentifierScenario: success, or failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** Receives the result of a RaeIdentifierScenario. */
public interface RaeValueParams {

	void onSuccess();

	void onError(int errorCode);
}
