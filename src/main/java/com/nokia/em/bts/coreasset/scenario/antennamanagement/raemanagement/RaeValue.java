/*
 * Immutable wrapper of one text value, fixed at construction; the wrapped string may be null.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** A value that a RaeIdentifierScenario sets for an antenna cell, as text like the values of a RaeSetting. */
public class RaeValue {

	private final String value;

	public RaeValue(String value) {
		this.value = value;
	}
}
