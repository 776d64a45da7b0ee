/*
 * Three callbacks for one data run: a notice that record files are coming, the parsed records as
 * an array, and status codes.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Follows a FrequencyDifferenceDataScenario: receives the parsed records and the status codes of the run.
 */
public interface ScenarioListener {

	/** Record files are coming from the BTS. */
	void dataIncoming();

	void recordsReceived(FrequencyRecord[] records);

	/** A status code of the run, e.g. why no records were delivered. */
	void statusChanged(int status);
}
