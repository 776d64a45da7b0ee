/*
 * Parses its node into a list of CabinetEntry at construction by delegating to
 * CabinetTestScenario.parseEntries, so both read entries the same way.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetEntry;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Entries the BTS reports during a cabinet test, read as CabinetTestScenario reads them. */
public class EntriesMessage extends BaseMessage {

	private final List<CabinetEntry> entries;

	public EntriesMessage(int scenarioId, Node node) {
		super(scenarioId);
		// The node must be an Element, or the cast throws ClassCastException.
		entries = CabinetTestScenario.parseEntries((Element) node);
	}

	public List<CabinetEntry> getEntries() {
		return entries;
	}
}
