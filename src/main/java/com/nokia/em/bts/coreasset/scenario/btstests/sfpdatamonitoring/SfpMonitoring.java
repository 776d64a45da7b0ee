/*
 * Callbacks for an SFP data monitoring run: how the start went, each block of data received, and
 * how the cancel went.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Follows the SFP data monitoring (SfpDataMonitoringScenario) and receives the SFP data the BTS sends.
 */
public interface SfpMonitoring {

	void started();

	void startFailed(int code);

	void dataReceived(ConfigurationBase data);

	void cancelled();

	void cancelFailed(int code);
}
