/*
 * Immutable request: the scenario id goes to Message, and the boxed flag and the options are kept
 * as given, so either may be null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcnonoBackhaulOptions;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Request for the AC non-operational backhaul parameters, or to switch their use on or off; answered with an
 * AcNonOpBackhaulParamsMessage.
 */
public class AcNonOpBackhaulParamsRequest extends Message {

	private final Boolean enabled;
	private final AcnonoBackhaulOptions options;

	public AcNonOpBackhaulParamsRequest(int scenarioId, Boolean enabled, AcnonoBackhaulOptions options) {
		super(scenarioId);
		this.enabled = enabled;
		this.options = options;
	}

	/** Whether the parameters are to be used, or null to leave that as it is. */
	public Boolean getEnabled() {
		return enabled;
	}

	/** The options, or null. */
	public AcnonoBackhaulOptions getOptions() {
		return options;
	}
}
