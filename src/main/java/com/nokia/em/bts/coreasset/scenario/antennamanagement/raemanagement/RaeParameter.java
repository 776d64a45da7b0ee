/*
 * Callback for a RaeParameterScenario: the antenna units and cells read, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.List;

/** Receives the RAE configuration that a RaeParameterScenario reads. */
public interface RaeParameter {

	void configurationReceived(List<AntennaUnit> units, List<AntennaCell> cells);

	void onError(int errorCode);
}
