package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;
import java.util.function.Supplier;

/** This class manages the VSWR monitoring-scenario.
    The VswrMonitor starts and stops the monitoring scenario.
*/
public class VswrMonitor implements Scenario {
	// scenario worker thread
	private VswrMonitorTask monitor;
	// a worker thread runs once: a start after a finished run takes a fresh one
	private final Supplier<VswrMonitorTask> tasks;

	/** VswrMonitor constructor
	 * 
	 * @param connection
	 * @param antennaIds
	 * @param reporter
	 * @param target
	 */
	public VswrMonitor(BtsConnection connection, List<Integer> antennaIds,  
			Reporter reporter, Message.MessageTarget target) {
		this(connection, antennaIds, -1, reporter, target);
	}
	
	/** VswrMonitor constructor
	 * 
	 * @param connection
	 * @param antennaIds
	 * @param deviceId
	 * @param reporter
	 * @param target
	 */
	public VswrMonitor(BtsConnection connection, List<Integer> antennaIds, int deviceId, 
			Reporter reporter, Message.MessageTarget target) {

		// create worker thread
		tasks = () -> new VswrMonitorTask(connection, antennaIds, deviceId,
				reporter, target);
		monitor = tasks.get();
	}

	/** Starts the scenario.
	 * 
	 * @throws IllegalStateException - if the scenario is already running
	 */
	@Override
	public void start() {
		if (monitor.isRunning())
			throw new IllegalStateException(errorMessage);
			
		if (monitor.getResult() != null)
			monitor = tasks.get();
		monitor.start();
	}

	/** Stops the scenario.
	 * 
	 * @return true 
	 */
	@Override
	public boolean stop() {
		// sending the stop request does not wait for confirmation
		monitor.sendStop();

		return true;
	}

	// strings are stored masked and unmasked on class load
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	// exception message
	private static final String errorMessage = decode("");
}
