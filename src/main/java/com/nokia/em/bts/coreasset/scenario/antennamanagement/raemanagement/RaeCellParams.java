/*
 * Callback for a RaeIndexedScenario: success, or failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** Receives the result of a RaeIndexedScenario. */
public interface RaeCellParams {

	void onSuccess();

	void onError(int errorCode);
}
