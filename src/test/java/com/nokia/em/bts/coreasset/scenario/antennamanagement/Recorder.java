package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaCell;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCellParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptionParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValueParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.Reporter;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItem;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRecord;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/** Records each callback of the antenna, RAE and frequency difference listeners: its name, then its values. */
public class Recorder implements AntennaParameter, AntennaConfig, FileTransferListener, Reporter, RaeParameter,
		RaeIndexParams, RaeCellParams, RaeOptionParams, RaeValueParams, FrequencyParams, FrequencyDifferenceParams,
		FrequencyItem, ScenarioListener {

	private final BlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();

	private void add(Object... call) {
		calls.add(Arrays.asList(call));
	}

	/** The next callback, waiting a few seconds for it. */
	public List<Object> next() throws InterruptedException {
		List<Object> call = calls.poll(5, TimeUnit.SECONDS);
		assertNotNull(call);
		return call;
	}

	public void reportSuccess(int antennaId) { add("success", antennaId); }
	public void reportFailure(int errorCode, int antennaId) { add("failure", errorCode, antennaId); }
	public void reportResult(int code, int antennaId) { add("result", code, antennaId); }
	public void reportResult(int status, float value, int antennaId) { add("result", status, value, antennaId); }
	public void onSuccess() { add("success"); }
	public void onError(int errorCode) { add("error", errorCode); }
	public void transferCompleted(String name) { add("completed", name); }
	public void failed(int errorCode) { add("failed", errorCode); }
	public void reportStarted() { add("started"); }
	public void reportStatus(int status) { add("status", status); }
	public void reportStopped() { add("stopped"); }
	public void reportStopFailure(int errorCode) { add("stopFailure", errorCode); }
	public void reportConnectionLost() { add("connectionLost"); }
	public void configurationReceived(List<AntennaUnit> units, List<AntennaCell> cells) {
		add("configuration", units, cells);
	}
	public void setsReceived(Map<Integer, Set<RaeSetting>> setsByIndex) { add("sets", setsByIndex); }
	public void valueReceived(int value) { add("value", value); }
	public void dataIncoming() { add("dataIncoming"); }
	public void recordsReceived(FrequencyRecord[] records) { add("records", records.length); }
	public void statusChanged(int status) { add("statusChanged", status); }
}
