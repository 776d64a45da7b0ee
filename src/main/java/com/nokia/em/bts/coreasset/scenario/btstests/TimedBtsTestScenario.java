/*
 * Runs one named test scenario over a BTS connection: a constructor records its parameters in a
 * description string, start launches an issue thread, and execute creates the scenario, sends a
 * CreateMessage and waits for the reply. On an accepted reply the scenario is registered, an
 * optional timer is armed and the issuing thread blocks on a two-party barrier. cancel, reached
 * through stop or other callers, sends a CancelMessage and starts one monitor thread that reports
 * replies until a final reply, a reject or a timeout. cleanup, run from the monitor loop or from
 * abort, unregisters and deletes the scenario, then meets the issuing thread at the barrier so
 * both go on together.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

public class TimedBtsTestScenario extends ConnectionInfoAdapter implements Scenario,
		ScenarioControl {
	
	    /**
	     * Public labels decoded once at class load through decode; nothing in this class reads
	     * them.
	     */
	    public static final String label01 = decode("");
	    public static final String label02 = decode("");
	    public static final String label03 = decode("");
	    public static final String label04 = decode("");
	    public static final String label05 = decode("");
	    public static final String label06 = decode("");
	    public static final String label07 = decode("");
	    public static final String label08 = decode("");
	    public static final String label09 = decode("");
	    public static final String label10 = decode("");
	    public static final String label11 = decode("");
	    public static final String label12 = decode("");
	    public static final String label13 = decode("");
	    public static final String label14 = decode("");
	    public static final String label15 = decode("");
	    public static final String label16 = decode("");
	    public static final String label17 = decode("");
	    public static final String label18 = decode("");
	    public static final String label19 = decode("");
	    public static final String label20 = decode("");
	    public static final String label21 = decode("");
	    public static final String label22 = decode("");
	    public static final String label23 = decode("");
	    public static final String label24 = decode("");
	    /**
	     * Not read anywhere in this class.
	     */
	    public static final long maxAttempts = 3L;

	    /**
	     * Decoded text used by the constructors, formatArg, formatBoolean and the log calls,
	     * always addressed by fixed index; each constructor uses its own block of indexes, so
	     * reordering entries changes every description and log line.
	     */
	    private static final String[] STRINGS = {
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	    		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// XOR-decodes an encoded string constant
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5, cycling 58, 103, 91,
		// 51, 19; index 7 gives 7 % 5 = 2, so key 91. Running the same pass twice restores the
		// input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 19;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Variants ending in a MessageTarget delegate to the matching constructor and then replace the
	 * default BTS target, so mode is set only after init and the description are built.
	 */
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, timeoutSeconds);
		this.mode = mode;
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds) {
		// init also registers this object as a connection info listener, so constructing a
		// scenario already has that side effect on the connection.
		init(connection, btsControl, scenarioName, btsNumber, timeoutSeconds);
		StringBuffer sb = new StringBuffer();
		// Each formatArg call wraps one named value; the pieces are joined in this order to form
		// the description later sent in the CreateMessage.
		sb.append(formatArg(STRINGS[26], btsNumber));
		sb.append(formatArg(STRINGS[25], timeoutSeconds));
		sb.append(formatArg(STRINGS[24], STRINGS[27]));
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, Boolean successOnTimeout, MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, timeoutSeconds, testIteration, timeout,
				testMsgLength, successOnTimeout);
		this.mode = mode;
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, Boolean successOnTimeout) {
		// init receives testIteration in its timeout slot, so the timer armed by scheduleTimeout
		// counts testIteration seconds, while timeoutSeconds appears only in the description.
		init(connection, btsControl, scenarioName, btsNumber, testIteration);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[32], btsNumber));
		sb.append(formatArg(STRINGS[31], timeoutSeconds));
		sb.append(formatArg(STRINGS[29], testIteration));
		sb.append(formatArg(STRINGS[30], timeout));
		sb.append(formatArg(STRINGS[28], testMsgLength));
		// A null successOnTimeout adds nothing to the description.
		sb.append(formatBoolean(successOnTimeout));
		description = sb.toString();
		
		scheduler = ScenarioRegistry.getInstance();
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, float modifyMsgLength, long msgLengthBase,
			Boolean successOnTimeout, MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, timeoutSeconds, 
				testIteration, timeout, testMsgLength, modifyMsgLength, msgLengthBase, 
				successOnTimeout);
		this.mode = mode;
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, float modifyMsgLength, long msgLengthBase,
			Boolean successOnTimeout) {
		init(connection, btsControl, scenarioName, btsNumber, testIteration);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[55], btsNumber));
		sb.append(formatArg(STRINGS[54], timeoutSeconds));
		sb.append(formatArg(STRINGS[49], testIteration));
		sb.append(formatArg(STRINGS[52], timeout));
		sb.append(formatArg(STRINGS[48], testMsgLength));
		// These two fixed strings are appended raw around the length modifiers, without the
		// formatArg wrapping.
		sb.append(STRINGS[53]);
		sb.append(formatArg(STRINGS[50], modifyMsgLength));
		sb.append(formatArg(STRINGS[51], msgLengthBase));
		sb.append(STRINGS[47]);
		sb.append(formatBoolean(successOnTimeout));
		description = sb.toString();
		
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, int testIteration, int timeoutSeconds,
			int btsNumber, long timeout, long testMsgLength, String scenarioName) {
		// Arguments reach init in this constructor's order: testIteration fills the BTS number
		// slot and btsNumber fills the timeout slot.
		init(connection, btsControl, scenarioName, testIteration, btsNumber);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[16], testIteration));
		sb.append(formatArg(STRINGS[17], timeoutSeconds));
		sb.append(formatArg(STRINGS[15], btsNumber));
		sb.append(formatArg(STRINGS[13], timeout));
		sb.append(formatArg(STRINGS[14], testMsgLength));
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, int testIteration, int timeoutSeconds,
			int btsNumber, long timeout, long testMsgLength, String scenarioName, 
			MessageTarget mode) {
		this(connection, btsControl, testIteration, timeoutSeconds, btsNumber,
				timeout, testMsgLength, scenarioName);
		this.mode = mode;
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, long msgLengthBase, Boolean successOnTimeout) {
		init(connection, btsControl, scenarioName, btsNumber, testIteration);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[22], btsNumber));
		sb.append(formatArg(STRINGS[21], timeoutSeconds));
		sb.append(formatArg(STRINGS[20], testIteration));
		sb.append(formatArg(STRINGS[18], timeout));
		sb.append(formatArg(STRINGS[19], testMsgLength));
		sb.append(formatArg(STRINGS[23], msgLengthBase));
		sb.append(formatBoolean(successOnTimeout));
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int timeoutSeconds, int testIteration, long timeout,
			long testMsgLength, long msgLengthBase, Boolean successOnTimeout, 
			MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, timeoutSeconds, 
				testIteration, timeout, testMsgLength, msgLengthBase, successOnTimeout);
		this.mode = mode;
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName, 
			int btsNumber, String debugConfig, MessageTarget mode) {
		// Debug-config variants fill the missing cmType and segmentationType with -1, which the
		// base constructor treats as absent.
		this(connection, btsControl, scenarioName, btsNumber, debugConfig, -1);
		this.mode = mode;
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, String debugConfig) {
		this(connection, btsControl, scenarioName, btsNumber, debugConfig, -1);
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, String debugConfig, int cmType) {
		this(connection, btsControl, scenarioName, btsNumber, debugConfig, cmType, -1);
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, String debugConfig, int cmType, MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, debugConfig, cmType, -1);
		this.mode = mode;
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName, 
			int btsNumber, String debugConfig, int cmType, int segmentationType,
			MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, debugConfig, cmType, segmentationType);
		this.mode = mode;
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, String debugConfig, int cmType, int segmentationType) {
		// Passing -1 as the timeout means scheduleTimeout never arms a timer for this scenario.
		init(connection, btsControl, scenarioName, btsNumber, -1);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[34], btsNumber));
		sb.append(formatArg(STRINGS[33], debugConfig));
		// Only -1 leaves the field out of the description; any other value, including 0, is added.
		if (cmType != -1) {
			sb.append(formatArg(STRINGS[35], cmType));
		}
		if (segmentationType != -1) {
			sb.append(formatArg(STRINGS[36], segmentationType));
		}
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int soProfileNumber, int parameterChangeType,
			long conversationTime, long callup, int chainIndex,
			String debugConfig, Boolean successOnTimeout) {
		// parameterChangeType fills init's timeout slot, so when positive it sets the timer
		// length.
		init(connection, btsControl, scenarioName, btsNumber, parameterChangeType);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[1], btsNumber));
		sb.append(formatArg(STRINGS[6], soProfileNumber));
		sb.append(formatArg(STRINGS[2], parameterChangeType));
		sb.append(formatArg(STRINGS[5], conversationTime));
		sb.append(formatArg(STRINGS[3], callup));
		sb.append(formatArg(STRINGS[0], chainIndex));
		sb.append(formatArg(STRINGS[4], debugConfig));
		sb.append(formatBoolean(successOnTimeout));
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int soProfileNumber, int parameterChangeType,
			long conversationTime, long callup, int chainIndex,
			String debugConfig, Boolean successOnTimeout,
			MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, soProfileNumber, 
				parameterChangeType, conversationTime, 
				callup, chainIndex, debugConfig, successOnTimeout);
		this.mode = mode;
	}

	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int soProfileNumber, int parameterChangeType,
			long timeOut, long callUpTime, long callThroughTime,
			int serviceLossModuleId, String debugConfig, Boolean successOnTimeout) {
		init(connection, btsControl, scenarioName, btsNumber, parameterChangeType);
		StringBuffer sb = new StringBuffer();
		sb.append(formatArg(STRINGS[44], btsNumber));
		sb.append(formatArg(STRINGS[39], soProfileNumber));
		sb.append(formatArg(STRINGS[42], parameterChangeType));
		sb.append(formatArg(STRINGS[40], timeOut));
		sb.append(formatArg(STRINGS[43], callUpTime));
		sb.append(formatArg(STRINGS[41], callThroughTime));
		sb.append(formatArg(STRINGS[38], serviceLossModuleId));
		sb.append(formatArg(STRINGS[37], debugConfig));
		sb.append(formatBoolean(successOnTimeout));
		description = sb.toString();
		scheduler = ScenarioRegistry.getInstance();
	}
	
	public TimedBtsTestScenario(BtsConnection connection,
			ScenarioListener2 btsControl, String scenarioName,
			int btsNumber, int soProfileNumber, int parameterChangeType,
			long timeOut, long callUpTime, long callThroughTime,
			int serviceLossModuleId, String debugConfig, Boolean successOnTimeout,
			MessageTarget mode) {
		this(connection, btsControl, scenarioName, btsNumber, soProfileNumber, 
				parameterChangeType, timeOut, 
				callUpTime, callThroughTime, serviceLossModuleId, debugConfig,
				successOnTimeout);
		this.mode = mode;
	}
	
	/**
	 * Produces STRINGS[11], the name, the value, STRINGS[12] and the name again; the value goes
	 * through StringBuilder.append(Object), so a null prints as the text null.
	 */
	protected String formatArg(String argName, Object argValue) {
		StringBuilder retval = new StringBuilder(STRINGS[11]);
		retval.append(argName).append("").append(argValue).append(STRINGS[12]).append(argName).append("");
		return retval.toString();
	}
	
	/**
	 * Returns the text built once by the constructor; later changes such as setMode do not rebuild
	 * it.
	 */
	protected String getDescription() {
	    return description;
	}
	
	/**
	 * Returns an empty string for null so optional flags drop out of the description instead of
	 * rendering as null.
	 */
	protected String formatBoolean(Boolean argValue) {
		String retval = "";
		if (argValue != null) {
			retval = formatArg(STRINGS[10], argValue);
		}
		return retval;
	}
	
	/**
	 * Timer length in seconds; zero or below means scheduleTimeout arms no timer.
	 */
	private int timeoutSeconds = -1;
	/**
	 * Created in init and handed to TimerService by scheduleTimeout.
	 */
	ActionListener timeoutListener = null;
	/**
	 * Guards start so each instance issues its scenario at most once.
	 */
	boolean started = false;
	private Logger log;
	BtsConnection connection;
	private ScenarioListener2 btsControl;
	private String scenarioName;
	private String description;
	private int btsId;
	// shared by the issuing and the monitoring thread so that the scenario
	// is cleaned up properly before both of them go on
	private CyclicBarrier barrier;
	private ActiveScenarioRegistry registry;
	private Message.MessageTarget mode = Message.MessageTarget.BTS;
	private static final int MILLIS_PER_SECOND = 1000;
	private ScenarioRegistry scheduler;

	/**
	 * Assigned by execute from connection.createScenario and used as the key for every later
	 * receive, registry call and cleanup step.
	 */
	int scenarioId;
	/**
	 * Set by cancel and cleared by a reject; while false, TestReply messages in the monitor loop
	 * are ignored.
	 */
	boolean activated = false;
	/**
	 * Keeps cancel from starting a second monitor thread when called again.
	 */
	protected boolean monitorStarted;

	private void init(BtsConnection connection, ScenarioListener2 btsControl,
			String scenarioName, int btsNumber, int timeoutSeconds) {
		// Exactly two parties, so the single await in execute is released by the single await in
		// cleanup; a new barrier per instance keeps scenarios from releasing each other.
		barrier = new CyclicBarrier(2);
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.btsControl = btsControl;
		this.scenarioName = scenarioName;
		this.btsId = btsNumber;
		this.timeoutSeconds = timeoutSeconds;
		// cleanup is the only place that removes this registration again.
		connection.addConnectionInfoListener(this);
		registry = ActiveScenarioRegistry.getInstance();
		timeoutListener = new ScenarioTimeoutListener(this);
	}

	@Override
	public void start() {
		log.debug(STRINGS[46]);
		// A second call throws instead of launching another issue thread.
		if (started)
			throw new IllegalStateException(STRINGS[45]);
		started = true;
		// The work runs on a ScenarioIssueThread so start returns at once.
		WorkerThread issueThread = new ScenarioIssueThread(this);
		issueThread.start();
	}

	protected Object execute() {
		log.debug(STRINGS[9]);
		// In snapshot mode nothing is sent: status 85 is reported and true returned, the only path
		// in execute that returns true.
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(STRINGS[8]);
			btsControl.reportScenarioStatus(scenarioName, btsId, 85);
			return true;
		}
	
		scenarioId = connection.createScenario();
		
		CreateMessage req = new CreateMessage(scenarioId, scenarioName,
				description, mode);
		connection.sendToBTS(req);
		
		// Blocks up to 200000 ms for the reply addressed to this scenario id.
		Message rsp = connection.receiveFromBTS(scenarioId, 200000L);
		
		if (rsp instanceof ResetResponse) { 
			ResetResponse p = (ResetResponse) rsp;
			// Any status other than 34 is translated by reportStatus and ends the run; 34
			// continues with registration and the timer.
			if (p.getStatus() != 34){
				reportStatus(p.getStatus());				
				return false;	
			} else {
				scheduleTimeout();
				// The issuing thread now waits here until cleanup reaches the barrier from the
				// monitor thread or from abort.
				awaitBarrier();
			}
		} else if (rsp instanceof RejectMessage) {                  
			// received reject from the BTS
			btsControl.reportScenarioStatus(scenarioName, btsId, 68);
		} else {
			// A null reply fails both instanceof checks and also lands here, reporting 28.
			log.error(STRINGS[7]);
			btsControl.reportScenarioStatus(scenarioName, btsId, 28);
			return false;
		}
		// The reject path reaches this return without registration, timer or barrier wait.
		return false;
	}
	
	/**
	 * Translates a ResetResponse status into the reported scenario status, for example 58 gives 10
	 * and 105 gives 15; any unlisted status reports -1.
	 */
	private void reportStatus(int status) {			
		switch (status) {
		case 42 :
			btsControl.reportScenarioStatus(scenarioName, btsId, 6);
			break;
		case 58 :
			btsControl.reportScenarioStatus(scenarioName, btsId, 10);
			break;
		case 59 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 11);
			break;	
		case 60 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 12);
			break;	
		case 61 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 13);
			break;
		case 62 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 14);
			break;	
		case 105 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 15);
			break;
		case 106 : 
			btsControl.reportScenarioStatus(scenarioName, btsId, 16);
			break;	
		case 107 :
			btsControl.reportScenarioStatus(scenarioName, btsId, 17);
			break;
		case 108 :
			btsControl.reportScenarioStatus(scenarioName, btsId, 18);
			break;
		default :
			btsControl.reportScenarioStatus(scenarioName, btsId, -1);
		}
	}

	/**
	 * Registers the scenario in both registries and reports status 1 before arming the timer;
	 * timeoutSeconds 30 schedules timeoutListener after 30 * 1000 = 30000 ms.
	 */
	protected void scheduleTimeout() {
		registry.register(this, scenarioId);
		BtsTestSpec spec = new BtsTestSpec(scenarioName, scenarioId, true,
				btsId);
		scheduler.register(spec);
		btsControl
				.reportScenarioStatus(scenarioName, btsId, 1);
		if (timeoutSeconds > 0) {
			TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND); 
		}
	}

	@Override
	public boolean cancel() {
		// Acts only while the scheduler holds a spec for this BTS and name, which scheduleTimeout
		// registers and cleanup removes; otherwise nothing is sent and true is still returned.
		if (scheduler.get(btsId, scenarioName) != null) {
			BtsTestSpec spec = scheduler.get(btsId, scenarioName);
			if (spec == null) {
				return false;
			}
			// The cancel carries the id stored in the spec rather than scenarioId directly.
			CancelMessage req = new CancelMessage(spec.getId(), scenarioName, mode);
			connection.sendToBTS(req);
			// Set before the monitor starts so its first TestReply is already accepted.
			activated = true;
			// Only the first cancel starts a monitor; later calls just resend the CancelMessage.
			if (!monitorStarted) {
				startMonitor();
				monitorStarted = true;
			}
		}
		return true;
	}

	private void startMonitor() {
		WorkerThread monitorThread = new ScenarioMonitorThread(this);
		monitorThread.start();
	}

	protected void monitorResponses() {
		// Runs on the monitor thread; each pass waits up to 200000 ms for a message on this
		// scenario id, and messages matching no branch are skipped before waiting again.
		while (true) {
			Message rsp = connection.receiveFromBTS(scenarioId, 200000L);
			// Each accepted TestReply updates the active registry and is reported; types 34 and 39
			// end the loop through cleanup.
			if (rsp instanceof TestReply && activated) {
				int msgType = ((TestReply) rsp).getMsgType();
				registry.statusReceived(scenarioId, msgType);
				reportResult(msgType);
				if (msgType == 34 || 
						msgType == 39) {
					cleanup();
					break;
				}
				
			} else if (rsp instanceof RejectMessage) {
				// received reject from the BTS
				if (activated) {
					// Reported once: clearing activated stops further reject reports and TestReply
					// handling, while the loop keeps waiting.
					btsControl.btsStatus(btsId, 68);
					activated = false;
				}
			} else if (rsp == null || rsp instanceof TimeoutMessage) {
				// timeout received
				btsControl.btsStatus(btsId, 1);
				// A null or TimeoutMessage reports 1 and ends the loop through cleanup, which also
				// releases the issuing thread.
				cleanup();
				break;
			}
		}
	}

	/**
	 * Maps a TestReply type to the BTS status: 34 gives 1, 39 gives 2, 58 gives 10, and any
	 * unlisted type gives -1.
	 */
	private void reportResult(int msgType) {
		switch (msgType) {
		case 34 :
			btsControl.btsStatus(btsId, 1);
			break;
		case 39 :
			btsControl.btsStatus(btsId, 2);
			break;	
		case 58 :
			btsControl.btsStatus(btsId, 10);
			break;	
		case 59 :
			btsControl.btsStatus(btsId, 11);
			break;	
		case 105 :
			btsControl.btsStatus(btsId, 15);
			break;	
		case 106 :
			btsControl.btsStatus(btsId, 16);
			break;	
		case 107 :
			btsControl.btsStatus(btsId, 17);
			break;	
		case 108 :
			btsControl.btsStatus(btsId, 18);
			break;	
		default :
			btsControl.btsStatus(btsId, -1);	
		}

	}

	/**
	 * Undoes the scheduler entry from scheduleTimeout and the listener registration from init, and
	 * deletes the scenario on the connection.
	 */
	private void cleanup() {
		// remove scenario from registry
		scheduler.remove(scenarioId);
		// delete scenario on the connection
		connection.deleteScenario(scenarioId);
		// remove this as a listener for connection info
		connection.removeConnectionInfoListener(this);
		// Last step, so the issuing thread is released only after the scenario is gone from the
		// scheduler and the connection.
		awaitBarrier();
	}

	/**
	 * Turns the checked interrupt and broken-barrier exceptions into an unchecked
	 * IllegalThreadStateException, so callers need no throws clause; the caught exception is not
	 * attached.
	 */
	private void awaitBarrier() {
		try {
			barrier.await();
		} catch (InterruptedException _ex) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException _ex) {
			throw new IllegalThreadStateException();
		}
	}
	
	public MessageTarget getMode() {
		return mode;
	}
	
	/**
	 * Affects only CreateMessage and CancelMessage objects built after the call.
	 */
	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}

	/**
	 * Ends the run from outside the monitor loop: reports 1, cleans up and meets the issuing
	 * thread at the barrier.
	 */
	public void abort() {
		btsControl.btsStatus(btsId, 1);
		cleanup();
	}

	/**
	 * Same effect and return value as cancel.
	 */
	@Override
	public boolean stop() {

		return this.cancel();
		
	}
}
