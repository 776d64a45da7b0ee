/*
 * Runs a BTS scenario on a worker thread in one of two modes, chosen by which constructor built
 * it. Given a BtsTestReportScenario, execute creates a scenario on the connection, sends a report
 * request and waits for one reply. If that reply carries a file, execute fetches it and passes it
 * to the scenario's callback, and cleanup later deletes the scenario. With the public constructor,
 * run loops over replies for an existing scenario id and dispatches them to handlers, while a
 * timer listener sends an end message each period. sendRequest sends a cancel and blocks on a
 * shared lock until wakeUp releases it, then returns the result field.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.EndMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * <Code>ScenarioRunner</Code> starts background thread to run 
 * and send appropriate messages to the BTS
 * 
 *
 */
public class ScenarioRunner extends WorkerThread {

	/**
	 * Set only by the package constructor; null selects the message-loop mode in execute and makes
	 * cleanup do nothing.
	 */
	final BtsTestReportScenario scenario;
	
	ScenarioRunner(BtsTestReportScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {
		if (scenario == null) {
			// made with the second constructor: follow the test of scenarioId
			run();
			// Here result is the field, set by handleStateChange during run, since the local of
			// the same name is declared further down.
			return Boolean.valueOf(result);
		}

		// In snapshot mode nothing is sent to the BTS: status 85 is reported and success returned.
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.log.debug(lookupStrings[4]);
			scenario.callback.onStatus(85);
			return Boolean.TRUE;
		}

			
		if (scenario.connection != null) {
			// Stored on the scenario so that cleanup can delete this id later.
			scenario.scenarioId = scenario.connection.createScenario();
        } else {
        	scenario.log.error(lookupStrings[0]);
			scenario.callback.onStatus(-1);
			return Boolean.FALSE;
		}
		
		ReportMessage msg = new ReportMessage(scenario.scenarioId, scenario.path, scenario.type, scenario.origin);
        scenario.connection.sendToBTS(msg);
		scenario.callback.onStarted();
		
		// Blocks for one reply to this scenario; anything but a FileTransferMessage, null included
		// because instanceof is false for null, reports status -1 and fails.
		Message m = scenario.connection.receiveFromBTS(scenario.scenarioId);
		if (!(m instanceof FileTransferMessage)) {
			scenario.log.error(new StringBuilder(lookupStrings[5]).append(m).append(lookupStrings[3]).toString());
			scenario.callback.onStatus(-1);
			return Boolean.FALSE;
		}
		
		FileTransferMessage result = (FileTransferMessage) m;
					
		switch (result.getMessageType()) {
		
			// Type 34 carries a file; 41 and 42 map to statuses 5 and 8, and any other type
			// reports -1, yet these three still return TRUE.
			case 34:
				File fileResult = null;
				try {
					FileInfo fi = result.getFileTransfer();
					// With no FileInfo, or one matching the fixed name or path entry, the default
					// settings are used with the scenario path and no acknowledgement is sent;
					// otherwise the BTS's own FileInfo is transferred and its file name
					// acknowledged.
					if (fi == null || fi.getFileName().equals(lookupStrings[2]) || fi.getPath().equals(lookupStrings[6])) {
						// Create filetransfer for reading the given file
						fi = ScenarioFactoryImpl.getFileTransferSettings();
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
					// An exception from the transfer or the acknowledgement reports status 7, the
					// same status as a null file below.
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
		// In loop mode the scenario is deleted by handleCompletion or handleFileTransfer instead.
		if (scenario == null) {
			return;
		}
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}


	/**
	 * Indexed by execute for its log texts and for the name and path compared before a file
	 * transfer; decoded once at class load.
	 */
	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	// Each character is XORed with a repeating five-value key
	private static String decode(String s) {
		// Each character is XORed with the key for its position modulo 5, so position 7 uses 7 % 5
		// = 2, key 50; applying decode twice returns the input, and the result is interned.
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

	
	//progress value reported when the scan has finished
	private static final int progressDone = 100;
	
	/**
	 * The fields from here down serve the loop mode and are set only by the public constructor.
	 */
	private BtsConnection connection;
	private int scenarioId;
	private String fileName;
	/**
	 * Cleared when an AckMessage arrives; afterwards a TestReply only releases the sender, and a
	 * file transfer is accepted instead of rejected.
	 */
	private boolean active = true;
	private int period;
	private int sequence;
	/**
	 * Cleared by stop(); this ends run's loop and also lets sendRequest leave its wait.
	 */
	private boolean running = true;
	/**
	 * Set by a TestReply while active, so the next AckMessage stops and deletes the scenario
	 * instead of sending a report request.
	 */
	private boolean stopRequested;
	private ScenarioListener2 scenarioCallback;
	private ScenarioRegistry scenarioRegistry;
	private Logger logger;
	private ActionListener timerListener = null;
	private Object lock;
	private boolean result = false;
	/**
	 * Guarded by lock; set by wakeUp so that a notify sent before sendRequest starts waiting is
	 * not lost.
	 */
	private boolean answered;
	private static final String[] messages;

	//strings are stored XOR-encoded and decoded once at class load
	static {
		// Eleven entries, decoded with decodeMessage and indexed by the loop-mode methods.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			messages[index] = decodeMessage(encoded[index]);
		}
	}

	/**
	 * Same scheme as decode but with another key: position 4 uses key 116, position 5 wraps back
	 * to 27.
	 */
	private static String decodeMessage(String s) {
		char[] chars = s.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 116;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * scenarioId must name a scenario that already exists; wantedFilePrefix is sent in the report
	 * request and used as the path for default file transfers.
	 */
	public ScenarioRunner(BtsConnection connection, ScenarioListener2 scenarioListener, int scenarioId,
			String wantedFilePrefix, int period, int sequence) {
		
		this.scenario = null;
		logger = Logger.getLogger(this.getClass());
		
		this.connection = connection;
		this.scenarioRegistry = ScenarioRegistry.getInstance();
		this.scenarioCallback = scenarioListener;
		this.scenarioId = scenarioId;
		this.fileName = wantedFilePrefix;
		this.period = period;
		this.sequence = sequence;
		
		
		stopRequested = false;
		this.lock = new Object();
		// While running, each tick sends an EndMessage; after a stop, the listener removes itself
		// on its next tick.
		timerListener = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (running) {
					sendEnd();
				}
				else {
					TimerService.getInstance().removeListener(this);
				}
			}
		}; 
	}

	public void run() {
		
		logger.debug(messages[7]);

		// Registered before the loop, so end messages go out while the thread is blocked in
		// receiveFromBTS.
		TimerService.getInstance().addListener(timerListener, period);
		
		//running is checked before each receive
		boolean wait = false;
		// Alternates between checking running and receiving, so a stop takes effect only after the
		// receive in progress returns.
		while (true) {
			if (wait) {
				wait = false;
				handleMessage(
					connection.receiveFromBTS(
						scenarioId));					
			} else {
				if (running) {

					wait = true;					
				} else {
					break;
				}
			} 
		}

		logger.debug(messages[6]);
		return;		
	}

	/**
	 * Returns the result set by handleStateChange; if the connection is null or the wait is
	 * interrupted, the current value is returned, false until a reply sets it.
	 */
	public boolean sendRequest(String defaultFilePrefix) {
		if (this.connection != null) {
			
			// send message
			CancelMessage msg = new CancelMessage(
					this.scenarioId, defaultFilePrefix);
			
			synchronized (lock) {
				// sent under the lock, so that the answer's wakeUp() waits for this wait
				answered = false;
				this.connection.sendToBTS(msg);
				try {
					// Re-checks after each wakeup and also exits when stop() clears running, so a
					// failed or finished loop cannot leave the caller blocked.
					while (!answered && running) {
						lock.wait();
					}
				}
				catch(InterruptedException ex) {
					logger.error(ex);
				}
			}
		}
		else { 
			//this means that connection is 
			//closed or gone
			logger.error(messages[0]);
		}
		
		return this.result;
	}
	
	private void sendEnd() {
		EndMessage msg = new EndMessage(this.scenarioId);
		connection.sendToBTS(msg);
	}	
	
	private void handleMessage(Message msg) {
		// A null reply ends the loop through stop(), which also releases any waiting sendRequest.
		if (msg == null) {
			logger.error(messages[8]);
			stop();
			return;
		}
		
		if(msg instanceof ProgressMessage) {
			handleProgress(msg);
		}
		else if (msg instanceof AckMessage) {
			handleCompletion(msg);
		}
		else if (msg instanceof TestReply) {
			handleStateChange(msg);
		}
		else if (msg instanceof FileTransferMessage) {
			handleFileTransfer(msg);
		}
		else {
			// An unknown message type reports status 28, but the loop keeps receiving.
			logger.error(new StringBuilder(messages[10]).append(msg.getClass()).append(messages[9]).toString());
			this.scenarioCallback.reportStatus(28);
		}
	}
	
	private void handleProgress(Message msg) {
		ProgressMessage progress = (ProgressMessage)msg;
		// Values above 100 are ignored; exactly 100 also removes the timer listener, so no further
		// end messages are sent.
		if(progress.getProgress() < progressDone) {
			this.scenarioCallback.reportProgress(progress.getProgress());						
		}
		else if(progress.getProgress() == progressDone) {
			this.scenarioCallback.reportProgress(progress.getProgress());
			//stop timer for progress
			TimerService.getInstance().removeListener(this.timerListener);
		}
	}
	
	private void handleCompletion(Message msg) {
		// Completion stops the timer and drops the id from the registry; then either the cancel is
		// finished here or a report request is sent, after which a FileTransferMessage is
		// expected.
		active = false;
		TimerService.getInstance().removeListener(this.timerListener);
		this.scenarioRegistry.remove(this.scenarioId);
		AckMessage msg2 = (AckMessage)msg;

		this.scenarioCallback.setState(msg2.getState());	
		//if stop is requested, do not start reporting
		if (stopRequested) {
			
			//result should be set in handleStateChange
			stop();
			
			this.connection.deleteScenario(this.scenarioId);
			return;
		}

		ReportMessage msg3 = new ReportMessage(
				this.scenarioId, this.fileName, this.sequence);
		
		this.connection.sendToBTS(msg3);	
	}
	
	
	private void stop() {
		running = false;
		wakeUp();
	}	

	private void handleFileTransfer(Message msg) {
		
		// Called first, so the loop ends after this message even when the exception below is
		// thrown; that exception leaves run through handleMessage.
		stop();
		if (active) {
			//if we're in active state, we should be able to
			//receive only state_report messages
			throw new IllegalStateException(messages[5]);
		}
		
		
		FileTransferMessage msg2 = (FileTransferMessage)msg;
		
		// Deleted before the transfer, so the file is fetched after the scenario is gone on the
		// BTS side.
		this.connection.deleteScenario(this.scenarioId);
		
		//start to handle file transfer
		if (msg2.getMessageType() == 34) {

			File file = null;
			
			try {
				//start receiving file from bts
				FileInfo receivedInfo = msg2.getFileTransfer();
				// The same choice as in execute between default settings and the BTS's FileInfo,
				// but compared through getName.
				if (receivedInfo == null|| receivedInfo.getName().equals(messages[1]) || receivedInfo.getPath().equals(messages[3])) {
					
					//use the default transfer settings
					FileInfo defaultInfo = ScenarioFactoryImpl.getFileTransferSettings();
					defaultInfo.setPath(this.fileName);
					FileTransfer trans = this.connection.getFileTransferFactory().createFileTransfer();
					
					trans.setFileInfo(defaultInfo);
					file = trans.transfer();
					
				}
				else {
					//use the FileInfo sent by the bts and acknowledge it
					
					FileTransfer trans = this.connection.getFileTransferFactory().createFileTransfer();
					trans.setFileInfo(receivedInfo);
					file = trans.transfer();
					FileAckMessage msg3 = new FileAckMessage(this.scenarioId, new String[] {receivedInfo.getName()});
					this.connection.sendToBTS(msg3);
				}	
			}
			catch (Exception ex) {
				// The exception is logged and file stays null, so status 7 is reported below.
				logger.error(messages[4], ex);
			}
			
			if (file != null) {
				scenarioCallback.setResultFile(file);	
			}
			else {
				//report the failed transfer to the listener
				logger.error(messages[2]);
				this.scenarioCallback.reportStatus(7);
			}
			
			return;
		}
		
		// Types other than 34 only report a status: 41 gives 5, 42 gives 8, any other gives -1.
		switch(msg2.getMessageType()) {
		
		case 41:
			this.scenarioCallback.reportStatus(5);
			break;
		case 42:	
			this.scenarioCallback.reportStatus(8);
			break;
		default:
			this.scenarioCallback.reportStatus(-1);
		}
	}

	private void handleStateChange(Message msg) {
		// Once completion has been handled, the result is left as it is and only the waiting
		// sendRequest is released.
		if (!active) {
			//scenario already completed, only release the waiting sender
			wakeUp();
			return;
		}
		
		stopRequested = true;
		TestReply msg2 = (TestReply)msg;

		// Type 34 maps to state 1 and result true; 39 to state 2, 40 to state 3 and any other to
		// -1, all with result false.
		if (msg2.getMsgType() == 34) {
			this.scenarioCallback.setState(1);
			this.result = true;
		} 
		else if (msg2.getMsgType() == 39) {
			this.scenarioCallback.setState(2);
			this.result = false;
		}
		else if (msg2.getMsgType() == 40) {
			this.scenarioCallback.setState(3);
			this.result = false;
		}		
		else {
			this.scenarioCallback.setState(-1);
			this.result = false;
		}

		wakeUp();
	}
	
	private void wakeUp() {
		// notify wakes a single waiter, which is enough because only sendRequest waits on this
		// lock.
		synchronized(lock) {
			answered = true;
			lock.notify();
		}
	}		
}
