/*
 * Removes a licence as a request-and-reply exchange on BaseScenario. It sends a delete request for
 * the name held in moi, then waits twice for the BTS under the same scenario id. The first reply
 * must be an accepted ErrorMessage, and the second a ModeSettingMessage whose config value is 36.
 * Each step that fails has its own listener call, and only full success returns true.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceDeleteRequest;
import com.nokia.em.bts.coreasset.message.ModeSettingMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Has the BTS remove the named licence and reports the outcome for that name, with the status codes of a licence
 * transfer.
 */
public class LicenceNamedScenario extends BaseScenario {
	private final LicenceStatusListener listener;

	public LicenceNamedScenario(BtsConnection connection, LicenceStatusListener listener, String licenceName,
			MessageTarget target) {
		super(connection, licenceName);
		this.listener = listener;
		this.target = target;
	}

	@Override
	protected Object execute() {
		// In snapshot mode nothing is sent; the listener gets status 10 at once.
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.statusChanged(moi, 10);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new LicenceDeleteRequest(scenarioId, moi, target));
		Message answer = connection.receiveFromBTS(scenarioId, LicenceScenario.RECEIVE_TIMEOUT_MS);
		// A null reply, or a reply of any other type, ends the exchange with status 5.
		if (!(answer instanceof ErrorMessage)) {
			listener.statusChanged(moi, 5);
			return false;
		}
		// The BTS answered but refused the request, so it is reported as rejected rather than as a
		// status.
		if (!((ErrorMessage) answer).isAccepted()) {
			listener.transferRejected(moi);
			return false;
		}
		// Waits again under the same scenario id for the second, final reply.
		answer = connection.receiveFromBTS(scenarioId, LicenceScenario.RECEIVE_TIMEOUT_MS);
		if (answer instanceof ModeSettingMessage && ((ModeSettingMessage) answer).getConfigValue() == 36) {
			listener.transferSucceeded(moi);
			return true;
		}
		// A missing final reply, a wrong type or any config value other than 36 all end with the
		// same status 5.
		listener.statusChanged(moi, 5);
		return false;
	}
}
