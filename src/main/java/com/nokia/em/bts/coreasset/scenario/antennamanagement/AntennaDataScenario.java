/*
 * Writes antenna data to the BTS in one of two modes: a gain with data bytes, or a gain range.
 * Both public constructors feed one private constructor that leaves the other mode's fields null.
 * createRequest picks the AntennaDataRequest overload from those nulls, and the outcome goes to
 * the AntennaConfig.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaDataRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Writes antenna data (a gain with data bytes, or a gain range) and reports the BTS's answer to its AntennaConfig. */
public class AntennaDataScenario extends RequestScenario {

	private final AntennaConfig listener;
	private final int antennaId;
	/**
	 * Boxed types let null mark the mode not in use: minGain and maxGain are null in gain mode,
	 * and gain and data are null in range mode.
	 */
	private final Float gain;
	private final Byte[] data;
	private final Float minGain;
	private final Float maxGain;

	public AntennaDataScenario(BtsConnection connection, AntennaConfig listener, int antennaId, Float gain, Byte[] data,
			MessageTarget target) {
		this(connection, listener, antennaId, gain, data, null, null, target);
	}

	public AntennaDataScenario(BtsConnection connection, AntennaConfig listener, int antennaId, float minGain,
			float maxGain, MessageTarget target) {
		this(connection, listener, antennaId, null, null, minGain, maxGain, target);
	}

	private AntennaDataScenario(BtsConnection connection, AntennaConfig listener, int antennaId, Float gain,
			Byte[] data, Float minGain, Float maxGain, MessageTarget target) {
		super(connection, target);
		this.listener = listener;
		this.antennaId = antennaId;
		this.gain = gain;
		this.data = data;
		this.minGain = minGain;
		this.maxGain = maxGain;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// minGain decides the mode; the range constructor always boxes a float, so minGain is
		// never null there. Example: new AntennaDataScenario(c, l, 3, 1.0f, 2.5f, t) sends a range
		// request for antenna 3.
		if (minGain != null) {
			return new AntennaDataRequest(scenarioId, antennaId, minGain, maxGain, target);
		}
		// Gain mode forwards gain and data as given, nulls included.
		return new AntennaDataRequest(scenarioId, antennaId, gain, data, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		listener.onSuccess();
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
