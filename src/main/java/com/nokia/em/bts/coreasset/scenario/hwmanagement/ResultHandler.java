/*
 * Two outcomes: operationSucceeded, or operationFailed with the code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a ConfigScenario.
 */
public interface ResultHandler {

	void operationSucceeded();

	void operationFailed(int code);
}
