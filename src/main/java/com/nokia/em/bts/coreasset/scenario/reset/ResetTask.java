/*
 * Performs one BTS reset exchange on a worker thread with no retry. It opens a scenario on the
 * connection, sends the request built by BtsResetScenario.createMessage, waits for one reply and
 * maps it to a ResultHandler call. Cleanup deletes the scenario id and clears the scenario's
 * started flag, so that BtsResetScenario.start() can run again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ResetTask extends WorkerThread {
	int scenarioId;
	final BtsResetScenario scenario;
	private static final String[] STRINGS;

	// Decodes the obfuscated message texts
	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 55;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}
	
	ResetTask(BtsResetScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		// In snapshot mode no request is sent and error code 85 is reported; cleanup still deletes
		// scenarioId, which then holds its int default of 0.
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.logger.debug(STRINGS[1]);
			scenario.resultHandler.onError(85);
		} else {
			scenarioId = scenario.connection.createScenario();
			BtsResetRequest request = scenario.createMessage(scenarioId);
			scenario.connection.sendToBTS(request);
			// Waits up to 480000 ms (eight minutes) for the reply to this scenario id.
			Message response = scenario.connection.receiveFromBTS(scenarioId,
					8 * 60 * 1000L);
			if (response instanceof ErrorMessage) {
				ErrorMessage errorResponse = (ErrorMessage) response;
				if (!errorResponse.isSuccess()) {
					scenario.resultHandler.onError(errorResponse.getErrorCode());
				} else {
					scenario.resultHandler.onSuccess();
				}
			} else if (response instanceof RejectMessage) {
				scenario.resultHandler.onError(68);
			} else {
				if (response != null) {
					scenario.logger.debug(STRINGS[3]
							+ response.getClass() + STRINGS[2]);
				} else {
					scenario.logger.debug(STRINGS[0]);
				}
				scenario.resultHandler.onError(28);
			}
		}
		return true;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
		try {
			cancel();
		} catch (Exception cancelException) {
			scenario.logger.error(STRINGS[4], cancelException);
		}
		scenario.started = false;
	}
}
