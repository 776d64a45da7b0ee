/*
 * Report scenario holding a connection, a callback, the path and type for the report request, and
 * a target that defaults to BTS. start marks the scenario started and hands it to a
 * ScenarioRunner. stop sends a CancelMessage to the target on the stored scenario id. Texts for
 * the exception, the cancel and the log come from a table built at class load.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

/**
 * 
 * BTS test scenario that requests a report from the BTS and passes
 * the resulting file to the callback.
 */
public class BtsTestReportScenario implements Scenario  {

	BtsConnection connection;
	BtsCallback callback;
	String path;
	int type;

	/**
	 * Constructor
	 * @param conn connection to use
	 * @param c callback to use
	 * @param path file path sent with the report request
	 * @param type report type sent with the report request
	 */
	public BtsTestReportScenario(BtsConnection conn, BtsCallback c, String path, int type) {
		this.connection = conn;
		this.callback = c;
		this.path = path;
		this.type = type;
	}
	
	public BtsTestReportScenario(BtsConnection conn, BtsCallback c, String path, int type, MessageTarget origin) {
		this(conn, c, path, type);
		this.origin = origin;
	}
	
	boolean started = false;
	int scenarioId;
	/**
	 * This initializer runs inside the four-argument constructor, so the assignment in the
	 * five-argument constructor, made afterwards, overrides it.
	 */
	MessageTarget origin = MessageTarget.BTS;
	
	Logger log = Logger.getLogger(getClass());
	
	/**
	 * Start scenario
	 * @throws IllegalStateException if already started
	 */
	@Override
	public void start() {
		if (started) throw new IllegalStateException(lookupStrings[2]);
		started = true;
		
		// The runner receives this object itself, so it works with the same package-private
		// fields.
		ScenarioRunner task = new ScenarioRunner(this);
		task.start();
	}

	/**
	 * Cancel test scenario
	 * @return always true
	 */
	@Override
	public boolean stop() {
		// With no connection, only an error is logged; true is returned either way.
		if (connection != null) {
			CancelMessage msg = new CancelMessage(scenarioId, lookupStrings[0], origin);
			connection.sendToBTS(msg);
		} else {
			log.error(lookupStrings[1]);
		}
		
		return true;
	}

	public MessageTarget getOrigin() {
		return origin;
	}

	public void setOrigin(MessageTarget origin) {
		this.origin = origin;
	}
	

	/**
	 * Built once when the class loads: index 0 is the cancel text, 1 the log text and 2 the
	 * message of start's exception.
	 */
	private static final String[] lookupStrings = {
		decode(""), decode(""), decode("")
	};

	// Each character is XORed with a repeating five-value key
	private static String decode(String s) {
		char[] _ca = s.toCharArray();
		for (int _ci=0; _ci < _ca.length; _ci++)  {
			int _key;
			switch (_ci % 5) {
			case 0: _key = 71;   break;
			case 1: _key = 66;   break;
			case 2: _key = 48;   break;
			case 3: _key = 85;   break;
			default: _key = 109; break;
			}
			_ca[_ci] = (char) (_ca[_ci] ^ _key);
		}
		// Interning makes equal results share one String instance. Applying decode twice returns
		// the input, since XOR with the same key undoes itself.
		return new String(_ca).intern();
	}
}
