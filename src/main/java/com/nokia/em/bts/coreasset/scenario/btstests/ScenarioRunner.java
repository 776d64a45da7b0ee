package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.message.ReportResponseMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioDefaults;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

class ScenarioRunner extends WorkerThread {

	final BtsTestScenario4 scenario;
	
	ScenarioRunner(BtsTestScenario4 scenario) {
		this.scenario = scenario;
	}
	
	protected Object runScenario() {

		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.log.debug(lookupStrings[4]);
			scenario.callback.onStatus(85);
			return Boolean.TRUE;
		}

			
		if (scenario.connection != null) {
			scenario.scenarioId = scenario.connection.createScenario();
        } else {
        	scenario.log.error(lookupStrings[0]);
			scenario.callback.onStatus(-1);
			return Boolean.FALSE;
		}
		
		ReportMessage msg = new ReportMessage(scenario.scenarioId, scenario.path, scenario.type, scenario.origin);
        scenario.connection.sendToBTS(msg);
		scenario.callback.onStarted();
		
		Message m = scenario.connection.receiveFromBTS(scenario.scenarioId);
		if (!(m instanceof ReportResponseMessage)) {
			scenario.log.error(new StringBuilder(lookupStrings[5]).append(m).append(lookupStrings[3]).toString());
			scenario.callback.onStatus(-1);
			return Boolean.FALSE;
		}
		
		ReportResponseMessage result = (ReportResponseMessage) m;
					
		switch (result.getMessageType()) {
		
			case 34:
				File fileResult = null;
				try {
					FileInfo fi = result.getFileTransfer();
					if (fi == null || fi.getFileName().equals(lookupStrings[2]) || fi.getPath().equals(lookupStrings[6])) {
						// Create filetransfer for reading the given file
						fi = ScenarioDefaults.getFileTransferSettings();
						fi.setPath(scenario.path);
						FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
						fileTransfer.setFileInfo(fi);
						fileResult = fileTransfer.transfer();
					} else {
					
						FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
						fileTransfer.setFileInfo(fi);
						fileResult = fileTransfer.transfer();
						FileAckMessage fileAckMsg = new FileAckMessage(scenario.scenarioId, new String[]{fi.getFileName()});
						scenario.connection.sendToBTS(fileAckMsg);
					}
				
				} catch (Exception e) {
					scenario.callback.onStatus(7);
					scenario.log.error(lookupStrings[7]);
					return Boolean.FALSE;
				}

				if (fileResult != null) {
					scenario.callback.onFile(fileResult);
				} else {
					scenario.callback.onStatus(7);
					scenario.log.error(lookupStrings[1]);

					return Boolean.FALSE;
				}

				break;
			case 41:
				scenario.callback.onStatus(5);
				break;
			case 42:
				scenario.callback.onStatus(8);
				break;
			default:
				scenario.callback.onStatus(-1);
		}
		
		return Boolean.TRUE;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}


	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	// Each character is XORed with a repeating five-value key
	private static String decode(String s) {
		char[] _ca = s.toCharArray();
		for (int _ci=0; _ci < _ca.length; _ci++)  {
			int _key;
			switch (_ci % 5) {
			case 0: _key = 54;   break;
			case 1: _key = 32;   break;
			case 2: _key = 50;   break;
			case 3: _key = 40;   break;
			default: _key = 66; break;
			}
			_ca[_ci] = (char) (_ca[_ci] ^ _key);
		}
		return new String(_ca).intern();
	}
}
