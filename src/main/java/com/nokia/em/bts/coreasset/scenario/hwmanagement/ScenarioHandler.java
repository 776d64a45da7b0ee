/*
 * Two outcomes: succeeded, or failed with the code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HwSimpleScenario.
 */
public interface ScenarioHandler {

	void succeeded();

	void failed(int code);
}
