/*
 * Two-valued choice carried in the option slot of a RaeCellRequest.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** Whether a RaeGroupScenario adds the cell to the group or removes it. */
public enum RaeOption {
	ADD, REMOVE
}
