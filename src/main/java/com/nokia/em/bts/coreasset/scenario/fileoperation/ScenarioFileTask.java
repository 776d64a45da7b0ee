/*
 * Executes one file operation for a FileOperationJobScenario on a WorkerThread. It opens a
 * scenario, sends a FileOperationMessage built from the scenario's remote file, option, target and
 * arguments, and waits for the answer under a TimerService timeout. StopMessage replies restart
 * that timeout and are skipped. The first other reply decides which listener callback fires, and
 * outside snapshot mode the scenario id is deleted before each callback.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class ScenarioFileTask extends WorkerThread {

	private static final String[] TEXTS = { decode(""), decode(""), decode(""),
			decode(""), decode("") };

	final FileOperationJobScenario scenario;

	ScenarioFileTask(FileOperationJobScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		if (!CoreAssetFactory.isSnapshotMode()) {

			int scenarioId = scenario.connection.createScenario();

			FileOperationMessage message = new FileOperationMessage(scenarioId,
					scenario.remoteFile, scenario.fileOption, scenario.target, scenario.arguments);
			scenario.connection.sendToBTS(message);

			Message response = null;
			// One ResponseTimeoutListener, bound to this scenario id, covers the whole wait.
			ResponseTimeoutListener timer = new ResponseTimeoutListener(this, scenarioId);
			scheduleListener(timer); // the timer is reset
			do {
				response = scenario.connection.receiveFromBTS(scenarioId);			
				// A StopMessage only restarts the timeout, so repeated ones keep the wait going;
				// any other reply, including null, leaves the loop.
				if(!(response instanceof StopMessage))break;
				scheduleListener(timer); 				
			} while (true);

			// Removed before the reply is handled, so no timeout is left registered once a reply
			// is in hand.
			TimerService.getInstance().removeListener(timer);

			if (response instanceof CoreAssetMessage) {
				scenario.connection.deleteScenario(scenarioId);

				CoreAssetMessage error = (CoreAssetMessage) response;

				int errorCode = error.getFirstCode();

				// First code 36 is the only success case: the second code and value go to
				// fileOperationCompleted and execute returns true. Any other first code is passed
				// with both values to fileOperationFailed.
				if (errorCode == 36) {
					scenario.logger.debug(TEXTS[3]);
					scenario.listener.fileOperationCompleted(error.getSecondCode(), error.getValue());					
					return true;
				}

				scenario.logger.debug(TEXTS[1]
						+ errorCode);
				scenario.listener.fileOperationFailed(
					errorCode,
						error.getSecondCode(),
					error.getValue());
				return false;
			} 
				
			// A reject or a null reply is reported as code 68, second code 94 and an empty value.
			if (response instanceof RejectMessage || response == null) {
		
			scenario.connection.deleteScenario(scenarioId);
			scenario.logger.debug(TEXTS[4]);
			scenario.listener.fileOperationFailed(
					68,
					94,
					"");
			return false;
			}			
				
			// Any other message type gives code 28, second code -1 and a null result.
			scenario.connection.deleteScenario(scenarioId);			
			scenario.logger.error(TEXTS[0]);
			scenario.listener
					.fileOperationFailed(28, -1, "");

			return null;
		} else {
			scenario.logger
					.debug(TEXTS[2]);

			// Snapshot mode sends nothing, reports code 85 with -1, and returns true.
			scenario.listener.fileOperationFailed(
					85, -1, "");
			return true;
		}
	}

	/**
	 * Removing first keeps one registration per listener, and re-adding it with scenario.timeout
	 * restarts its countdown.
	 */
	private void scheduleListener(ActionListener listener) {
		TimerService.getInstance().removeListener(listener);
		TimerService.getInstance().addListener(listener, scenario.timeout);
	}

	// strings are stored XOR-encoded
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
