/*
 * Runs a FileOperationScenario's request on a WorkerThread. execute delegates to the scenario's
 * process and returns its result. cleanup deletes the scenario id that process recorded and clears
 * the running flag, which lets start be called again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class FileOperationTask extends WorkerThread {

	private static final String TEXT = decode("");

	final FileOperationScenario scenario;

	FileOperationTask(FileOperationScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.process();
	}

	@Override
	protected void cleanup() {
		scenario.logger.debug(TEXT);
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

	// strings are stored XOR-encoded
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
