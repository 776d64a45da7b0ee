/*
 * Carries a mode, a type and options, all types nested in FrequencyDifferenceParams, plus a header
 * name. All are final and set in one constructor, and the scenario id and target go to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceMode;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceType;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Request to start or stop a frequency difference measurement of a type, with options and a header name if given;
 * answered with an ErrorMessage.
 */
public class FrequencyDifferenceModeRequest extends Message {

	private final FrequencyDifferenceMode mode;
	private final FrequencyDifferenceType type;
	private final FrequencyDifferenceOptions options;
	private final String headerName;

	/**
	 * Stores the four values as given with no null checks, so mode and type are also null if a
	 * caller passes null.
	 */
	public FrequencyDifferenceModeRequest(int scenarioId, FrequencyDifferenceMode mode, FrequencyDifferenceType type,
			FrequencyDifferenceOptions options, String headerName, MessageTarget target) {
		super(scenarioId, target);
		this.mode = mode;
		this.type = type;
		this.options = options;
		this.headerName = headerName;
	}

	public FrequencyDifferenceMode getMode() {
		return mode;
	}

	public FrequencyDifferenceType getType() {
		return type;
	}

	/** The options, or null. */
	public FrequencyDifferenceOptions getOptions() {
		return options;
	}

	/** The header name, or null. */
	public String getHeaderName() {
		return headerName;
	}
}
