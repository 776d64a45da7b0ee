/*
 * Supplies the RequestScenario hooks for a single recording request: the request to build for a
 * scenario id, and what to do with an answer or with a failure code. Both outcomes go straight to
 * the FrequencyItem.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyRecordingRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Asks the BTS to record frequency difference data into record files (which a FrequencyDifferenceDataScenario fetches)
 * and reports the BTS's answer to its FrequencyItem.
 */
public class FrequencyDifferenceRecordScenario extends RequestScenario {

	private final FrequencyItem listener;

	public FrequencyDifferenceRecordScenario(BtsConnection connection, FrequencyItem listener, MessageTarget target) {
		super(connection, target);
		this.listener = listener;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new FrequencyRecordingRequest(scenarioId, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		// Any answer counts as success; its content is never read, and isAnswer is not overridden
		// here.
		listener.onSuccess();
	}

	@Override
	protected void reportFailure(int code) {
		// The code is passed on unchanged.
		listener.onError(code);
	}
}
