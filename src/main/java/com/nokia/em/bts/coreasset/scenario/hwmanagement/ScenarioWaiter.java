/*
 * Three callbacks: one when the request goes out, then success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Follows a HwQueryScenario: told when the request is sent and how it ended.
 */
public interface ScenarioWaiter {

	void requestSent();

	void succeeded();

	void failed(int code);
}
