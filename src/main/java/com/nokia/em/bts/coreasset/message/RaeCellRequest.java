/*
 * Bundles an RAE index and an antenna cell with up to three optional parts, an option and two
 * values. All of them are stored as given, with no check on which combination is set, so a
 * receiver tells the request forms apart by which getters return null. Passing both an option and
 * values is not prevented here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaCell;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOption;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Request to set an antenna cell at an RAE index: the cell alone, with a group option, or with two values; answered
 * with an ErrorMessage.
 */
public class RaeCellRequest extends Message {

	private final int index;
	private final AntennaCell cell;
	private final RaeOption option;
	private final RaeValue first;
	private final RaeValue second;

	public RaeCellRequest(int scenarioId, int index, AntennaCell cell, RaeOption option, RaeValue first,
			RaeValue second) {
		// No target is passed, so the target is left to Message's one-argument constructor.
		super(scenarioId);
		this.index = index;
		this.cell = cell;
		this.option = option;
		this.first = first;
		this.second = second;
	}

	public int getIndex() {
		return index;
	}

	public AntennaCell getCell() {
		return cell;
	}

	/** The group option, or null. */
	public RaeOption getOption() {
		return option;
	}

	/** The first value, or null. */
	public RaeValue getFirst() {
		return first;
	}

	/** The second value, or null. */
	public RaeValue getSecond() {
		return second;
	}
}
