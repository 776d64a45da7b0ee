/*
 * Each activation or deactivation ends in one call for its site id: success, or failure with a
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the results of HW activation and deactivation (HwScenario).
 */
public interface HwHandler {

	void activated(int siteId);

	void activationFailed(int siteId, int code);

	void deactivated(int siteId);

	void deactivationFailed(int siteId, int code);
}
