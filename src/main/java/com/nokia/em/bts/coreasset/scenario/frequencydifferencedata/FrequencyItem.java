/*
 * Two-way outcome of a recording request: success, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/** Receives the result of a FrequencyDifferenceRecordScenario. */
public interface FrequencyItem {

	void onSuccess();

	void onError(int errorCode);
}
