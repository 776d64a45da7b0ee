/*
 * Callback for single-antenna scenarios; every result carries the antenna id, so one listener can
 * serve several antennas.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the results of the scenarios on one antenna (AntennaScenario, AntennaStatusScenario or
 * AntennaBooleanScenario).
 */
public interface AntennaParameter {

	void reportSuccess(int antennaId);

	void reportFailure(int errorCode, int antennaId);

	/** A status read from the antenna without a value, or the code of why none could be read. */
	void reportResult(int code, int antennaId);

	void reportResult(int status, float value, int antennaId);
}
