/*
 * Holds one cabinet test entry: four values set once in the constructor and read back through
 * getters.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * An entry of a cabinet test: its label, acknowledgement, event and stack size (-1 when not given).
 */
public class CabinetEntry {

	private final String label;
	private final String messageAck;
	private final String event;
	/**
	 * Holds -1 when no stack size was given, so check for it before using the value as a size.
	 */
	private final int stackSize;

	public CabinetEntry(String label, String messageAck, String event, int stackSize) {
		this.label = label;
		this.messageAck = messageAck;
		this.event = event;
		this.stackSize = stackSize;
	}

	public String getLabel() {
		return label;
	}

	public String getMessageAck() {
		return messageAck;
	}

	public String getEvent() {
		return event;
	}

	public int getStackSize() {
		return stackSize;
	}
}
