/*
 * Fixed form of FrequencyDifferenceScenario with index -1 and source true, so it reads the
 * reference source for all units; the result still arrives through valueReceived.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the source that the frequency difference is measured against and reports it to its FrequencyParams. */
public class FrequencyDifferenceSourceScenario extends FrequencyDifferenceScenario {

	public FrequencyDifferenceSourceScenario(BtsConnection connection, FrequencyParams listener, MessageTarget target) {
		super(connection, listener, -1, true, target);
	}
}
