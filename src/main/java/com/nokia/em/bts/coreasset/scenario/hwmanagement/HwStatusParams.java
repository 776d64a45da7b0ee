/*
 * A read ends in one of two calls: the filled ConfigParams, or a status code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the HW configuration that a StatusScenario reads, or its failure status.
 */
public interface HwStatusParams {

	void onHwConfig(ConfigParams config);

	void onStatus(int status);
}
