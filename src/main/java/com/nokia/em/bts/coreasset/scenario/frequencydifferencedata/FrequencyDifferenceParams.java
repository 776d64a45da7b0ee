/*
 * A listener with two outcomes, plus the enums that a FrequencyDifferenceTypedScenario packs into
 * its request.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the result of a FrequencyDifferenceTypedScenario; its nested types say what the scenario asks for.
 */
public interface FrequencyDifferenceParams {

	/** Whether the measurement starts or stops. */
	enum FrequencyDifferenceMode {
		START, STOP
	}

	/** Whether the measurement is done once or goes on. */
	enum FrequencyDifferenceType {
		SINGLE, CONTINUOUS
	}

	/** How much the BTS reports of the measurement. */
	enum FrequencyDifferenceOptions {
		DEFAULT, DETAILED
	}

	/**
	 * Called when the BTS answers the start or stop request.
	 */
	void onSuccess();

	/**
	 * Called with the failure code instead of onSuccess.
	 */
	void onError(int errorCode);
}
