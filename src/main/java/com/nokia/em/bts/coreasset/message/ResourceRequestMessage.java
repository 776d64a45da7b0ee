/*
 * Carries no data of its own; only the scenario id and target are set, through Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the file the BTS offers for software management; the BTS answers with a FileTransferMessage. */
public class ResourceRequestMessage extends Message {

	public ResourceRequestMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
