/*
 * Callback through which a VSWR monitoring reports its lifecycle and the VSWR status values the
 * BTS sends.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Receives the course and the VSWR results of a VSWR monitoring (VswrMonitor).
 */
public interface Reporter {

	void reportStarted();

	/** A VSWR status sent by the BTS, or the code of why the monitoring could not start. */
	void reportStatus(int status);

	void reportStopped();

	void reportStopFailure(int errorCode);

	void reportConnectionLost();
}
