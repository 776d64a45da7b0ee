/*
 * Pulls one string out of an incoming node at construction and exposes it through getInfo.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import java.util.List;

import org.w3c.dom.Node;

/** Information the BTS gives about itself during a test. */
public class BtsInfoMessage extends BaseMessage {

	private final String info;

	/** Reads the information from its node, whose child elements are the id and the information. */
	public BtsInfoMessage(int scenarioId, Node node) {
		super(scenarioId);
		List<String> values = TestResultMessage.childValues(node);
		// Only the second child value is kept; with fewer than two values, info stays null.
		info = values.size() > 1 ? values.get(1) : null;
	}

	public String getInfo() {
		return info;
	}
}
