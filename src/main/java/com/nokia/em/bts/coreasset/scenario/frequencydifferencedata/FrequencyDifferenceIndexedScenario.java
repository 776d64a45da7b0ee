/*
 * Narrows FrequencyDifferenceScenario to a single unit: it passes the caller's index through with
 * source false, so its request differs from the plain read only in that index.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the frequency difference of one unit and reports it to its FrequencyParams. */
public class FrequencyDifferenceIndexedScenario extends FrequencyDifferenceScenario {

	public FrequencyDifferenceIndexedScenario(BtsConnection connection, FrequencyParams listener, int index,
			MessageTarget target) {
		super(connection, listener, index, false, target);
	}
}
