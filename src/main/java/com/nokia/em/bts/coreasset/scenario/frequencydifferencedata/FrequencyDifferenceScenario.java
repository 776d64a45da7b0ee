/*
 * Builds a FrequencyDifferenceRequest from the unit index and the source flag. Only a ValueMessage
 * is taken as the answer, and its value goes to the FrequencyParams; failure codes go to onError.
 * The public constructor reads all units (-1) and not the source, while subclasses pick a single
 * index or the source through the protected constructor.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the frequency difference of the BTS and reports it to its FrequencyParams. */
public class FrequencyDifferenceScenario extends RequestScenario {

	private final FrequencyParams listener;
	private final int index;
	private final boolean source;

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyParams listener, MessageTarget target) {
		// Defaults: -1 for all units and false for the difference itself, not its source.
		this(connection, listener, -1, false, target);
	}

	/**
	 * @param index the unit to read, or -1 for all
	 * @param source true to read the source that the difference is measured against
	 */
	protected FrequencyDifferenceScenario(BtsConnection connection, FrequencyParams listener, int index, boolean source,
			MessageTarget target) {
		super(connection, target);
		this.listener = listener;
		this.index = index;
		this.source = source;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new FrequencyDifferenceRequest(scenarioId, index, source, target);
	}

	@Override
	protected boolean isAnswer(Message answer) {
		// Only a ValueMessage counts as the answer, and reportAnswer relies on this for its cast.
		return answer instanceof ValueMessage;
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The integer value is handed over as it is, with no range check.
		listener.valueReceived(((ValueMessage) answer).getValue());
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
