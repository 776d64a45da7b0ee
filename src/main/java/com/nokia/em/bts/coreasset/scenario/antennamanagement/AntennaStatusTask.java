/*
 * Performs the antenna status read on a worker thread. It creates a scenario id, sends an
 * AntennaStatusRequest for the scenario's antenna and target, waits for the reply carrying that
 * id, and passes a result to the scenario's handler. The id lives in this task's own field rather
 * than on the scenario. cleanup deletes that id, logs any exception from getResult, and clears the
 * scenario's started flag. execute returns true on every path.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaStatusRequest;
import com.nokia.em.bts.coreasset.message.AntennaStatusResponse;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class AntennaStatusTask extends WorkerThread {

	int scenarioId;
	
	final AntennaStatusScenario scenario;
	
	AntennaStatusTask(AntennaStatusScenario scenario) {
		super();
		this.scenario = scenario;
	}

	protected Object execute() {
		
		// In snapshot mode it returns without creating an id, sending a request or reporting
		// anything to the handler.
		if(CoreAssetFactory.isSnapshotMode()) {
			return true;
		}

		//Create scenario id
		scenarioId = scenario.connection.createScenario();
		
		//Create new master business message
		AntennaStatusRequest message =
				new AntennaStatusRequest(scenarioId, scenario.antennaId, scenario.targetType);
		
		//Send the message to BTS
		scenario.connection.sendToBTS(message);
		
		//Wait for a response message from BTS
		Message response = scenario.connection.receiveFromBTS(scenarioId);

		// Reply types are tested in order. A flag setting reply gives code 40, and any error gives
		// 31 whether or not it is recoverable. A status response forwards its status and value,
		// and anything else, including null, gives 28.
		if(response instanceof FlagSettingMessage) {
			scenario.log.debug(MESSAGES[2]);
			scenario.handler.reportResult(40, scenario.antennaId);
			return true;
		}
		
		if(response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;
			// Recoverability is only logged, negated, together with the description; it does not
			// change the reported code.
			scenario.log.debug(MESSAGES[5] + !error.isRecoverable() + MESSAGES[3] + error.getDescription());

			//Report antenna status read result
			scenario.handler.reportResult(31, scenario.antennaId);
			return true;
		}
		
		if(response instanceof AntennaStatusResponse) {
			scenario.log.debug(MESSAGES[4]);
			
			AntennaStatusResponse antennaStatusResp = (AntennaStatusResponse) response;
			//Report antenna status
			scenario.handler.reportResult(antennaStatusResp.getStatus(), antennaStatusResp.getValue(),
					scenario.antennaId);
		}else{
			scenario.log.debug(MESSAGES[1]);
			scenario.handler.reportResult(28, scenario.antennaId);
		}
		return true;
	}
	
	@Override
	protected void cleanup() {
		// Deletes the id that execute stored in this task.
		scenario.connection.deleteScenario(scenarioId);
		//Catch all exceptions, but just log them, don't do anything else
		try {
			getResult();
		}catch (Exception e1) {
			scenario.log.error(MESSAGES[0], e1);	
		}
		scenario.started = false;
	}

	//Restores a stored message text
	private static String decode(String encoded) {
		// Uses the same index-modulo-5 XOR scheme as the other classes, with this class's own
		// keys.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 64;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
}
