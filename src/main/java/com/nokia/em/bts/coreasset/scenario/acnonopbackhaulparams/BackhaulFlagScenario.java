/*
 * Reuses BackhaulScenario with null options and a boxed flag, so the request sets the flag instead
 * of choosing current or default parameters.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Switches the use of the AC non-operational backhaul parameters on or off and reports the parameters the BTS then
 * answers with to its AcnonoBackhaulParams.
 */
public class BackhaulFlagScenario extends BackhaulScenario {

	public BackhaulFlagScenario(BtsConnection connection, AcnonoBackhaulParams listener, boolean enabled) {
		// The boxed value is never null here.
		super(connection, listener, Boolean.valueOf(enabled), null);
	}
}
