/*
 * Two outcomes: operationSucceeded, or operationFailed with the code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HardwareScenario.
 */
public interface HwManagementItem {

	void operationSucceeded();

	void operationFailed(int code);
}
