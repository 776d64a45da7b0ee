/*
 * Three public constructors choose which optional parts go into the request, and all of them
 * delegate to one private constructor that stores the parts. Whatever a constructor leaves out
 * stays null. createRequest hands mode, type, options and header name to a
 * FrequencyDifferenceModeRequest exactly as they are, nulls included. Any answer is reported as
 * onSuccess without being read, and a failure code goes to onError.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceModeRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceMode;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Starts or stops a frequency difference measurement of a type, with options or a header name, and reports the BTS's
 * answer to its FrequencyDifferenceParams.
 */
public class FrequencyDifferenceTypedScenario extends RequestScenario {

	private final FrequencyDifferenceParams listener;
	private final FrequencyDifferenceMode mode;
	private final FrequencyDifferenceType type;
	private final FrequencyDifferenceOptions options;
	/**
	 * Null unless the header-name constructor was used; the public constructors never set both
	 * options and headerName.
	 */
	private final String headerName;

	public FrequencyDifferenceTypedScenario(BtsConnection connection, FrequencyDifferenceParams listener,
			FrequencyDifferenceMode mode, FrequencyDifferenceType type, FrequencyDifferenceOptions options,
			MessageTarget target) {
		// Options without a header name.
		this(connection, listener, mode, type, options, null, target);
	}

	public FrequencyDifferenceTypedScenario(BtsConnection connection, FrequencyDifferenceParams listener,
			FrequencyDifferenceMode mode, FrequencyDifferenceType type, MessageTarget target) {
		// Neither options nor a header name: both stay null.
		this(connection, listener, mode, type, null, null, target);
	}

	/**
	 * In this overload the header name comes before the type; options stay null.
	 */
	public FrequencyDifferenceTypedScenario(BtsConnection connection, FrequencyDifferenceParams listener,
			FrequencyDifferenceMode mode, String headerName, FrequencyDifferenceType type, MessageTarget target) {
		this(connection, listener, mode, type, null, headerName, target);
	}

	private FrequencyDifferenceTypedScenario(BtsConnection connection, FrequencyDifferenceParams listener,
			FrequencyDifferenceMode mode, FrequencyDifferenceType type, FrequencyDifferenceOptions options,
			String headerName, MessageTarget target) {
		super(connection, target);
		this.listener = listener;
		this.mode = mode;
		this.type = type;
		this.options = options;
		this.headerName = headerName;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new FrequencyDifferenceModeRequest(scenarioId, mode, type, options, headerName, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		listener.onSuccess();
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
