/*
 * Holds only the licence name, set once in the constructor, with the scenario id and target passed
 * to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to remove the named licence; the BTS answers with an ErrorMessage, then a ModeSettingMessage. */
public class LicenceDeleteRequest extends Message {

	private final String licenceName;

	public LicenceDeleteRequest(int scenarioId, String licenceName, MessageTarget target) {
		super(scenarioId, target);
		this.licenceName = licenceName;
	}

	public String getLicenceName() {
		return licenceName;
	}
}
