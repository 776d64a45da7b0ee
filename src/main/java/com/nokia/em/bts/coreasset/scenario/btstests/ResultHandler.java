/*
 * Callbacks that receive a status code, a success, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the result of a BTS request (BtsScenarioTest, the reset scenarios).
 */
public interface ResultHandler {

	void reportStatus(int status);

	void onSuccess();

	void onError(int code);
}
