/*
 * The two public constructors fill disjoint fields and leave the rest null. A reader tells the
 * forms apart by which getters return non-null: gain and data, or the min/max pair.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to write antenna data: a gain with data bytes, or a gain range; answered with an ErrorMessage. */
public class AntennaDataRequest extends Message {

	private final int antennaId;
	private final Float gain;
	private final Byte[] data;
	private final Float minGain;
	private final Float maxGain;

	public AntennaDataRequest(int scenarioId, int antennaId, Float gain, Byte[] data, MessageTarget target) {
		this(scenarioId, antennaId, gain, data, null, null, target);
	}

	/**
	 * The primitive floats are boxed, so in this form both limits are always non-null.
	 */
	public AntennaDataRequest(int scenarioId, int antennaId, float minGain, float maxGain, MessageTarget target) {
		this(scenarioId, antennaId, null, null, minGain, maxGain, target);
	}

	private AntennaDataRequest(int scenarioId, int antennaId, Float gain, Byte[] data, Float minGain, Float maxGain,
			MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.gain = gain;
		// The array is stored as given, so getData returns the caller's own array and later
		// changes to it show through.
		this.data = data;
		this.minGain = minGain;
		this.maxGain = maxGain;
	}

	public int getAntennaId() {
		return antennaId;
	}

	public Float getGain() {
		return gain;
	}

	public Byte[] getData() {
		return data;
	}

	public Float getMinGain() {
		return minGain;
	}

	public Float getMaxGain() {
		return maxGain;
	}
}
