/*
 * Callback for a RaeLevelScenario: the setting sets keyed by set index, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Map;
import java.util.Set;

/** Receives the RAE setting sets, by set index, that a RaeLevelScenario reads. */
public interface RaeIndexParams {

	void setsReceived(Map<Integer, Set<RaeSetting>> setsByIndex);

	void onError(int errorCode);
}
