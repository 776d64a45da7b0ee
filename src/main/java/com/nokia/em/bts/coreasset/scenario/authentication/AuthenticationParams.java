/*
 * Callback for an AuthenticationScenario: success, or failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

/** Receives the result of an AuthenticationScenario. */
public interface AuthenticationParams {

	void onSuccess();

	void onError(int errorCode);
}
