package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.coreasset.message.VswrMonitoringCommand;
import com.nokia.em.bts.coreasset.message.VswrStatusMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/** Worker thread that performs VSWR monitoring.
*/
class VswrMonitorTask extends WorkerThread {

	/** Constructor. Initializes the members.
	 * @param connection
	 * @param antennaIds
	 * @param deviceId
	 * @param reporter
	 * @param target
	 */
	protected VswrMonitorTask(BtsConnection connection, List<Integer> antennaIds,
			int deviceId, Reporter reporter, Message.MessageTarget target) {

		this.connection = connection;
		this.antennaIds = antennaIds;
		this.deviceId = deviceId;
		this.reporter = reporter;
		this.target = target;
		logger = Logger.getLogger(getClass());

		// the initial timeout for the next response from  BTS CoreAsset    
		watchdog = new Watchdog(new TimeoutListener());
	}

	/** {@inheritDoc} */
	protected Object execute() throws Exception {

		// check for snapshot mode
		if (isBlocked()) 
			return false;

		// I'm off!
		setRunning(true);

		// create new scenario for this session
		allocateScenario();

		// send scenario request to BTS CoreAsset
		if (!confirmStart())
			return false;

		// monitor and process messages from here on
		processMessages();

		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	protected void cleanup() {

		// shutting down now
		setRunning(false);
		
		// cleanup the scenario
		connection.deleteScenario(scenarioId);
	}

	/** Sends stop request to the worker thread.
	 */
	public void sendStop() {
		
		// do not stop if not started
		if (!isRunning()) 
			return;

		// send stop-scenario to BTS CoreAsset
		VswrMonitoringCommand stopRequest = new VswrMonitoringCommand(scenarioId, antennaIds, false, target);

		// start the waiting for next response, before an answer can come
		watchdog.start();

		// re-use the received scenario-ID
		connection.sendToBTS(stopRequest);
	}

	// signals the monitor to stop
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	// checks whether the monitor is running
	public synchronized boolean isRunning() {
		return running;
	}

	// checks whether scenario can be started
	private boolean isBlocked() {   
		if (CoreAssetFactory.isSnapshotMode()) {    
			// snapshot mode is on, scenario start is rejected
			reporter.reportStatus(85);
			return true;

		} else
			// start the scenario
			return false;
	}

	private void allocateScenario()
	{
		// create an ID for the scenario
        scenarioId = connection.createScenario();
	}

	private boolean confirmStart()
	{
		// create scenario request
        VswrMonitoringCommand startRequest;
        if (deviceId >= 0)
        	startRequest = new VswrMonitoringCommand(scenarioId, antennaIds, true, deviceId, target);
        else
        	startRequest = new VswrMonitoringCommand(scenarioId, antennaIds, true, target);

		connection.sendToBTS(startRequest);
        
		// wait for response
        Message response = connection.receiveFromBTS(scenarioId, 60 * 1000L);

        if (response instanceof FlagSettingMessage) {
			if ( !((FlagSettingMessage) response).isEnabled() ) {
				// start of scenario failed
	            logger.error( messages[6] );
	            
	        	reporter.reportStatus(40);
	            return false;
			}
		} else if (response instanceof ErrorMessage) {
			// start of scenario failed
			ErrorMessage errMsg = (ErrorMessage) response;
	        if (!errMsg.isSuccessful()) {
	        
	        	logger.error( messages[5] + errMsg.getErrorCode());
	        	reporter.reportStatus(errMsg.getErrorCode());
	            return false;
	        }

        } else if (response instanceof RejectMessage) {
        	// device has rejected the command
        	logger.error(messages[8]);

        	reporter.reportStatus(68);
            return false;
        
        } else {
			logger.error(messages[7]);
            
			reporter.reportStatus(28);
            return false;
        }

		reporter.reportStarted();
		
		return true;
	}

	private void processMessages() {
		boolean running = true;
		while (running) {
			Message msg = connection.receiveFromBTS(scenarioId);
			if (!( msg instanceof ErrorMessage ) ) {
				if ( msg instanceof VswrStatusMessage ) {
					// send out a status message
					reporter.reportStatus(((VswrStatusMessage) msg).getStatus());					

				} else if ( msg == null ) {
					logger.error( messages[4] );
					reporter.reportConnectionLost();
					
					return;
				}
				else {
					// unexpected message
					logger.warn( msg.toString() + messages[0] );
					
					continue;
				}

			} else {
				// received message is an error message
				// check if watchdog is waiting for the stop acknowledgement
				if ( !watchdog.isActive() ) {
					logger.warn( messages[3] );
					continue;
				}
				// the watchdog is waiting, received error message is expected
				watchdog.stop();

				// check status
				ErrorMessage errMsg = (ErrorMessage) msg;
				if ( !errMsg.isSuccessful() ) {
					// send the error description
					logger.error( messages[2] + errMsg.getErrorCode());
					reporter.reportStopFailure(errMsg.getErrorCode());
	            
					continue;
				}
				
				// stop message acknowledged
				logger.debug( messages[1] );
				reporter.reportStopped();

                // cleanly exit when a stop message is sent from the Client
				running = false;
			}
		}
	}
	
	protected void resetWatchdog( int timeout )
	{
		watchdog.start( timeout );
	}

	// class to handle timeout via ActionListener
	private class TimeoutListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// timeout occurred
			reporter.reportStopFailure(68);
			
			// stop watchdog
			watchdog.stop();
		}
	}

	// strings are stored masked and unmasked on class load
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 50;
					break;
				default:
					mask = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private BtsConnection connection;
	private Reporter reporter;
	private Logger logger; // the scenario logger channel
	private Message.MessageTarget target; // the target of the scenario's messages

	private int scenarioId;
	private int deviceId;
	private List<Integer> antennaIds;
	private Watchdog watchdog; // timeout trigger
	
	private boolean running;

	// print messages
	private static final String[] messages = new String[] {
		decode(""), decode(""), decode(""),       
		decode(""), decode(""), 
		decode(""), decode(""),
		decode(""), decode("") };  
}
