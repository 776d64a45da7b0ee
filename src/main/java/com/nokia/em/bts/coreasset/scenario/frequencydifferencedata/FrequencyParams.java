/*
 * Each request ends in one of two calls: the integer that was read, or the error code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the value that a FrequencyDifferenceScenario (or its indexed or source form) reads.
 */
public interface FrequencyParams {

	void valueReceived(int value);

	void onError(int errorCode);
}
