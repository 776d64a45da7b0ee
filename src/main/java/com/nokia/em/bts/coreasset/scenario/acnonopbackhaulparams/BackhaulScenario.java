/*
 * Builds one AcNonOpBackhaulParamsRequest from the stored flag and options, treats only
 * AcNonOpBackhaulParamsMessage replies as the answer, and hands either that answer or a failure
 * code to the listener. RequestScenario decides when these hooks run and supplies the scenario id.
 * The public constructor builds a pure query with a null flag. The protected one lets
 * BackhaulFlagScenario pass a flag with null options.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.message.AcNonOpBackhaulParamsRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Asks the BTS for its AC non-operational backhaul parameters on a thread of its own and reports them to its
 * AcnonoBackhaulParams.
 */
public class BackhaulScenario extends RequestScenario {

	private final AcnonoBackhaulParams listener;
	/**
	 * Null from the public constructor, which leaves the flag as it is.
	 */
	private final Boolean enabled;
	/**
	 * Null when built by BackhaulFlagScenario, so a request may carry neither value.
	 */
	private final AcnonoBackhaulOptions options;

	public BackhaulScenario(BtsConnection connection, AcnonoBackhaulParams listener, AcnonoBackhaulOptions options) {
		this(connection, listener, null, options);
	}

	/**
	 * @param enabled whether the BTS is to use the parameters, or null to leave that as it is
	 */
	protected BackhaulScenario(BtsConnection connection, AcnonoBackhaulParams listener, Boolean enabled,
			AcnonoBackhaulOptions options) {
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.enabled = enabled;
		this.options = options;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// Either value may be null, and both are passed on as they are, together with the id
		// supplied by the base class.
		return new AcNonOpBackhaulParamsRequest(scenarioId, enabled, options);
	}

	@Override
	protected boolean isAnswer(Message answer) {
		return answer instanceof AcNonOpBackhaulParamsMessage;
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The cast holds for any answer that passed isAnswer.
		listener.paramsReceived((AcNonOpBackhaulParamsMessage) answer);
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
