package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * The performer thread for the InterruptibleScenario.
 */
class InterruptibleScenarioTask extends WorkerThread {
	
	final InterruptibleScenario scenario;
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}
	
	// Restores an encoded message text.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * The constructor for the scenario performer thread. 
	 * @param parent the scenario this thread performs
	 */
	InterruptibleScenarioTask(InterruptibleScenario parent) {	
		scenario = parent;
	}

	protected Object execute() {
		
		// In snapshot mode the scenario is not executed and error 85 is reported
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.log.debug(strings[3]);
			scenario.callback.reportError(85);
			return null;
		}
		
		// Create the scenario
		
		scenario.scenarioId = scenario.connection.createScenario();
		final ScenarioResetMessage msg = new ScenarioResetMessage(scenario.scenarioId, scenario.restart, scenario.targetType);
		
		// Send the query
		
		scenario.connection.sendToBTS(msg);
		
		// Wait for the response
		
		final Message result = scenario.connection.receiveFromBTS(scenario.scenarioId);

		if (result instanceof ErrorMessage) {
			final ErrorMessage errItem = (ErrorMessage)result; 
			if(errItem.isSuccess()) {
				scenario.log.debug(strings[1]);
				scenario.callback.reportSuccess();
				return null;
			} else {
				// This is a message with a return code
				int code = errItem.getErrorCode();
				scenario.log.debug(strings[0] + code);
				scenario.callback.reportError(code);
				return null;
			}
		
		} else if (result == null) {
			
			// No result after an interruption is not reported
			if(scenario.interrupted) {
				scenario.log.debug(strings[4]);
				return null;
			}
			
			// No response
			scenario.log.debug(strings[5]);
			scenario.callback.reportError(87);
			return null;
		}
		
		else { 
			scenario.log.error(strings[2]);
			// Unknown or system error 
			scenario.callback.reportError(28);
		}
		
		return null;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}
	
}
