/*
 * Immutable outgoing command that lists antenna line ids, says whether to start or stop, and may
 * name one device. The list is kept by reference, so later changes by the caller show through
 * getAntennaIds.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to start or stop the VSWR monitoring of antenna lines, optionally on one device. */
public class VswrMonitoringCommand extends Message {

	private final List<Integer> antennaIds;
	private final boolean start;
	private final int deviceId;

	public VswrMonitoringCommand(int scenarioId, List<Integer> antennaIds, boolean start, MessageTarget target) {
		// Fills in -1 for the device and delegates, so both constructors set every field.
		this(scenarioId, antennaIds, start, -1, target);
	}

	public VswrMonitoringCommand(int scenarioId, List<Integer> antennaIds, boolean start, int deviceId,
			MessageTarget target) {
		super(scenarioId, target);
		this.antennaIds = antennaIds;
		this.start = start;
		this.deviceId = deviceId;
	}

	public List<Integer> getAntennaIds() {
		return antennaIds;
	}

	public boolean isStart() {
		return start;
	}

	/** The device to monitor on, or -1 for none. */
	public int getDeviceId() {
		return deviceId;
	}
}
