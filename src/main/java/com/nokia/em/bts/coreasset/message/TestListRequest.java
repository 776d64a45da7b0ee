/*
 * Has no payload of its own; only the scenario id and target reach Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Asks the BTS for the tests it can run; the BTS answers with a TestMessage. */
public class TestListRequest extends Message {

	public TestListRequest(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
