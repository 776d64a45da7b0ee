/*
 * The two choices that BackhaulScenario passes unchanged into its AcNonOpBackhaulParamsRequest.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/** Whether a BackhaulScenario asks for the parameters in force or for the default ones. */
public enum AcnonoBackhaulOptions {
	CURRENT, DEFAULT
}
