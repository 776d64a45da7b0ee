/*
 * Two outcomes: reportSuccess, or reportError with the failure code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of an InterruptibleScenario (reset or restart).
 */
public interface HwCheckParams {

	void reportSuccess();

	void reportError(int code);
}
