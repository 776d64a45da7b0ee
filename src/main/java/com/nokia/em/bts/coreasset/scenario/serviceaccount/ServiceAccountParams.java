/*
 * ServiceAccountScenario calls onSuccess for any answer it reports and onError with the failure
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/** Receives the result of a ServiceAccountScenario. */
public interface ServiceAccountParams {

	void onSuccess();

	void onError(int errorCode);
}
