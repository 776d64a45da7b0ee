package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Hears how the BTS answered a software management request.
 */
public interface ScenarioReporter {

	/** The request is done. */
	void reportCompleted();

	/** The request ended with the given code. */
	void reportResult(int result);

	/** The request ended with the given code and the BTS's label of it. */
	void reportLabeledResult(int result, String label);

	/** The BTS refused the request with the given error code. */
	void reportError(int errorCode);
}
