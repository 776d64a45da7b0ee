/*
 * Worker thread that runs one AntennaScenario. execute only delegates to the scenario. cleanup
 * deletes the scenario's id on its connection, logs any exception that getResult raises, and
 * finally clears the scenario's started flag so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class AntennaScenarioTask extends WorkerThread {
	
	final AntennaScenario scenario;
	
	AntennaScenarioTask(AntennaScenario scenario) {
		super();
		this.scenario = scenario;
	}

	protected Object execute() {
		return scenario.execute();
	}
	
	@Override
	protected void cleanup() {
		// The id is deleted first and started is cleared last, so a new start cannot begin before
		// this run's id has been released.
		scenario.connection.deleteScenario(scenario.scenarioId);
		//Catch all exceptions, but just log them, don't do anything else
		try {
			getResult();
		}catch (Exception e) {
			scenario.log.error(MESSAGE, e);
		}
		scenario.started = false;
	}

	//Restores a stored message text
	private static String decode(String encoded) {
		// Uses the same index-modulo-5 XOR scheme as AntennaScenario, but with this class's own
		// five keys.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 86;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	private static final String MESSAGE = decode("");
}
