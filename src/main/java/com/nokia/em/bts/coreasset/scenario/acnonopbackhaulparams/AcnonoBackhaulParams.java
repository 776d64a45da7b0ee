/*
 * Callback pair: one method gets the answer message, the other gets a numeric failure code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/** Receives the AC non-operational backhaul parameters that a BackhaulScenario or BackhaulFlagScenario gets. */
public interface AcnonoBackhaulParams {

	void paramsReceived(AcNonOpBackhaulParamsMessage params);

	void onError(int errorCode);
}
