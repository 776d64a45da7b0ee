/*
 * Sends a TitleMessage, expects a successful ErrorMessage as acknowledgement, then forwards each
 * FloatValueMessage as a progress value until a CoreAssetConfigMessage ends the exchange with its
 * mode code. Every path ends in exactly one finished or failed call on the listener, and execute
 * returns true only for mode code 36.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.TitleMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Has the BTS update its software and reports the progress and the outcome to the listener.
 */
public class SoftwareUpdateScenario extends BaseScenario {
	private static final long RESPONSE_TIMEOUT_MS = 60000L;
	/**
	 * Applied to each progress message separately, so a long update only needs a message at least
	 * every 240 s.
	 */
	private static final long PROGRESS_TIMEOUT_MS = 240000L;

	private final FileTransferListener listener;

	public SoftwareUpdateScenario(BtsConnection connection, FileTransferListener listener, MessageTarget target) {
		super(connection, null);
		this.listener = listener;
		this.target = target;
	}

	@Override
	protected Object execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.failed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new TitleMessage(scenarioId, target));
		Message answer = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
		// The acknowledgement must be an ErrorMessage; a RejectMessage fails with 68, anything
		// else or null with 28.
		if (!(answer instanceof ErrorMessage)) {
			listener.failed(answer instanceof RejectMessage ? 68 : 28);
			return false;
		}
		if (!((ErrorMessage) answer).isSuccess()) {
			listener.failed(((ErrorMessage) answer).getErrorCode());
			return false;
		}
		// transferStarted is called only after a successful acknowledgement.
		listener.transferStarted();
		answer = connection.receiveFromBTS(scenarioId, PROGRESS_TIMEOUT_MS);
		while (answer instanceof FloatValueMessage) {
			listener.valueReceived(((FloatValueMessage) answer).getValue());
			answer = connection.receiveFromBTS(scenarioId, PROGRESS_TIMEOUT_MS);
		}
		if (!(answer instanceof CoreAssetConfigMessage)) {
			// A null answer gives 110, any other message type 28.
			listener.failed(answer == null ? 110 : 28);
			return false;
		}
		int status = ((CoreAssetConfigMessage) answer).getModeCode();
		if (status == 36) {
			listener.finished();
		} else {
			listener.failed(status);
		}
		return status == 36;
	}
}
