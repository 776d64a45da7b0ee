/*
 * Runs one named test on the BTS that ends with a result file. A constructor turns the given id,
 * gain and value lists into requestText. start launches TestWorker, which gets a scenario id,
 * sends a CreateMessage and, once the BTS accepts it, registers the test, arms timeoutAction and
 * feeds each reply to dispatch until done is set. dispatch routes progress, acks, test replies and
 * file-transfer messages to handlers that report to the ScenarioListener2; an ack requests the
 * report, and the file message usually ends the run. finish sets done under lock and wakes
 * waitForResult, which cancels the test and returns resultOk.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.EndMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ResultFileTestScenario implements Scenario {

	BtsConnection connection;
	ScenarioListener2 listener;
	/**
	 * Shared registry: the worker registers this test once the BTS accepts the create, and
	 * handleReply removes it by scenarioId.
	 */
	ScenarioRegistry registry;
	/**
	 * Assigned by TestWorker from connection.createScenario before the CreateMessage is sent;
	 * until then it holds 0, and a stop or waitForResult call would put 0 in its CancelMessage.
	 */
	int scenarioId;
	/**
	 * Set by start and cleared by stop, waitForResult and finish. Once it is false, handleReply
	 * finishes instead of requesting the report, handleFileRequest throws, and the worker skips
	 * arming the timeout.
	 */
	boolean running;
	/**
	 * Request body sent in the CreateMessage, built once by the constructor from its arguments.
	 */
	String requestText;
	private String scenarioName;
	/**
	 * Taken from the retransmissionIndex argument and sent only in the ReportMessage.
	 */
	private int channel;
	/**
	 * Milliseconds given to TimerService when timeoutAction is armed after the BTS accepts the
	 * create.
	 */
	int timeoutMs;
	/**
	 * Sent in the CreateMessage and in every CancelMessage; the first constructor fills it from
	 * the string table instead of an argument.
	 */
	String label;
	Logger log;
	/**
	 * Monitor shared by finish and waitForResult: done is written and checked under it, so a
	 * finish that runs before the wait starts is not missed.
	 */
	Object lock;
	/**
	 * TimeoutListener armed after the create is accepted; cancelled when an ack arrives or when
	 * progress reaches exactly CODE_LIMIT.
	 */
	ActionListener timeoutAction;
	/**
	 * True only after a TestReply of type 34; every other reply type sets it back to false, and
	 * waitForResult returns it.
	 */
	private boolean resultOk;
	/**
	 * Set only in finish; it ends the worker's receive loop and lets waitForResult skip its wait.
	 */
	boolean done;
	// Progress value at which the timeout timer is cancelled
	private static final int CODE_LIMIT = 100;
	/**
	 * TimerListener that waitForResult schedules with the caller's timeout just before it blocks.
	 */
	private ActionListener timerAction;
	/**
	 * Target of every message built here; the constructors default it to BTS, and the overloads
	 * with a type argument overwrite it afterwards.
	 */
	Message.MessageTarget type;
	private static final String[] strings;

	// Decodes the XOR-masked string table
	static {
		String[] temp = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		for (int count = 0; count < temp.length; count++) {
			char[] chars = temp[count].toCharArray();
			for (int index = 0; index < chars.length; index++) {
				char xor = chars[index];

				// The key cycles with the character's position, so position 7 uses the case-2 key
				// and position 10 the case-0 key; each result is interned.
				switch (index % 5) {
				case 0: {
					xor ^= 0x3d;
					break;
				}
				case 1: {
					xor ^= 0x6a;
					break;
				}
				case 2: {
					xor ^= 0x42;
					break;
				}
				case 3: {
					xor ^= 0x5f;
					break;
				}
				default: {
					xor ^= 0x59;
				}
				}

				chars[index] = xor;
			}
			temp[count] = new String(chars).intern();
		}
		strings = temp;
	}

	/**
	 * Builds requestText from the id, the gain, five value lists and the binary flag, each wrapped
	 * in its own pair of table texts; the label also comes from the table rather than from an
	 * argument.
	 */
	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, float powerGain,
			Vector firstValues, Vector secondValues, Vector thirdValues, Vector fourthValues, Vector fifthValues, boolean isBinary,
			String scenarioName, int retransmissionIndex, int timeoutMs) {
		boolean continued = ScenarioRegistry.flowFlag;
		running = false;
		timeoutAction = null;
		resultOk = false;
		done = false;
		type = Message.MessageTarget.BTS;
		log = Logger.getLogger(getClass());
		init(connection, listener, scenarioName, retransmissionIndex, timeoutMs, strings[2]);

		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(strings[1]).append(microBtsId).append(strings[3]).toString());
		buf.append(new StringBuilder(strings[16]).append(powerGain).append(strings[11]).toString());

		buf.append(describeList(firstValues, strings[8], strings[5]));
		buf.append(describeList(secondValues, strings[7], strings[10]));
		buf.append(describeList(thirdValues, strings[6], strings[9]));
		buf.append(describeList(fourthValues, strings[15], strings[13]));
		buf.append(describeList(fifthValues, strings[14], strings[4]));

		buf.append(new StringBuilder(strings[0]).append(isBinary).append(strings[12]).toString());

		requestText = buf.toString();
		// With recording enabled, the shared flowFlag is flipped from the value read on entry,
		// which changes how every method here that reads it branches afterwards.
		if (CoreAssetFactory.recordingEnabled) {
			ScenarioRegistry.flowFlag = !continued;
		}
	}

	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, float powerGain,
			Vector firstValues, Vector secondValues, Vector thirdValues, Vector fourthValues, Vector fifthValues, boolean isBinary,
			String scenarioName, int retransmissionIndex, int timeoutMs, Message.MessageTarget type) {
		this(connection, listener, microBtsId, powerGain, firstValues, secondValues, thirdValues, fourthValues, fifthValues, isBinary,
				scenarioName, retransmissionIndex, timeoutMs);
		// Assigned after the delegated constructor has set BTS, so the given target wins; the
		// other overloads with a type argument work the same way.
		this.type = type;
	}

	/**
	 * Variant with a single value list and a caller-supplied label; it uses its own range of table
	 * texts.
	 */
	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, float powerGain,
			Vector valueList, boolean isBinary, String scenarioName, int retransmissionIndex, int timeoutMs, String label) {
		this.running = false;
		this.timeoutAction = null;
		this.resultOk = false;
		this.done = false;
		this.type = Message.MessageTarget.BTS;
		this.log = Logger.getLogger(this.getClass());

		this.init(connection, listener, scenarioName, retransmissionIndex, timeoutMs, label);

		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(strings[17]).append(microBtsId).append(strings[24]).toString());
		buf.append(new StringBuilder(strings[20]).append(powerGain).append(strings[22]).toString());

		buf.append(this.describeList(valueList, strings[19], strings[23]));

		buf.append(new StringBuilder(strings[21]).append(isBinary).append(strings[18]).toString());

		this.requestText = buf.toString();
	}

	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, float powerGain,
			Vector valueList, boolean isBinary, String scenarioName, int retransmissionIndex, int timeoutMs, String label,
			Message.MessageTarget type) {
		this(connection, listener, microBtsId, powerGain, valueList, isBinary, scenarioName, retransmissionIndex, timeoutMs,
				label);
		this.type = type;
	}

	/**
	 * Like the single-list variant but without the power gain.
	 */
	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, Vector valueList,
			boolean isBinary, String scenarioName, int retransmissionIndex, int timeoutMs, String label) {
		this.running = false;
		this.timeoutAction = null;
		this.resultOk = false;
		this.done = false;
		this.type = Message.MessageTarget.BTS;
		this.log = Logger.getLogger(this.getClass());

		this.init(connection, listener, scenarioName, retransmissionIndex, timeoutMs, label);

		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(strings[51]).append(microBtsId).append(strings[50]).toString());

		buf.append(this.describeList(valueList, strings[55], strings[52]));

		buf.append(new StringBuilder(strings[53]).append(isBinary).append(strings[54]).toString());

		this.requestText = buf.toString();
	}

	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, Vector valueList,
			boolean isBinary, String scenarioName, int retransmissionIndex, int timeoutMs, String label,
			Message.MessageTarget type) {
		this(connection, listener, microBtsId, valueList, isBinary, scenarioName, retransmissionIndex, timeoutMs, label);
		this.type = type;
	}

	/**
	 * Like the previous variant but without the binary flag, so requestText holds only the id and
	 * the list.
	 */
	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, Vector valueList,
			String scenarioName, int retransmissionIndex, int timeoutMs, String label) {
		this.running = false;
		this.timeoutAction = null;
		this.resultOk = false;
		this.done = false;
		this.type = Message.MessageTarget.BTS;
		this.log = Logger.getLogger(this.getClass());

		this.init(connection, listener, scenarioName, retransmissionIndex, timeoutMs, label);

		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(strings[46]).append(microBtsId).append(strings[49]).toString());

		buf.append(this.describeList(valueList, strings[48], strings[47]));

		this.requestText = buf.toString();
	}

	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, int microBtsId, Vector valueList,
			String scenarioName, int retransmissionIndex, int timeoutMs, String label, Message.MessageTarget type) {
		this(connection, listener, microBtsId, valueList, scenarioName, retransmissionIndex, timeoutMs, label);
		this.type = type;
	}

	/**
	 * Takes the list before the id and, unlike the others, writes timeoutMs into requestText as
	 * well.
	 */
	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, Vector valueList, int microBtsId,
			String scenarioName, int retransmissionIndex, int timeoutMs, String label) {
		this.running = false;
		this.timeoutAction = null;
		this.resultOk = false;
		this.done = false;
		this.type = Message.MessageTarget.BTS;
		this.log = Logger.getLogger(this.getClass());

		this.init(connection, listener, scenarioName, retransmissionIndex, timeoutMs, label);

		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(strings[37]).append(microBtsId).append(strings[35]).toString());

		buf.append(this.describeList(valueList, strings[36], strings[39]));
		buf.append(new StringBuilder(strings[38]).append(timeoutMs).append(strings[40]).toString());

		this.requestText = buf.toString();
	}

	public ResultFileTestScenario(BtsConnection connection, ScenarioListener2 listener, Vector valueList, int microBtsId,
			String scenarioName, int retransmissionIndex, int timeoutMs, String label, Message.MessageTarget type) {
		this(connection, listener, valueList, microBtsId, scenarioName, retransmissionIndex, timeoutMs, label);
		this.type = type;
	}

	/**
	 * Common setup for every constructor: takes the registry singleton and creates the lock and
	 * both timer listeners per instance; channel comes from retransmissionIndex.
	 */
	private void init(BtsConnection connection, ScenarioListener2 listener, String scenarioName,
			int retransmissionIndex, int timeoutMs, String label) {
		this.connection = connection;
		this.listener = listener;
		this.scenarioName = scenarioName;
		this.channel = retransmissionIndex;
		this.timeoutMs = timeoutMs;
		this.registry = ScenarioRegistry.getInstance();
		this.label = label;
		this.lock = new Object();
		this.timerAction = new TimerListener(this);
		this.timeoutAction = new TimeoutListener(this);
	}

	/**
	 * Renders one value list for requestText: an empty list gives an empty string; otherwise the
	 * prefix opens the block, each element is wrapped in suffix texts, and a closing text with the
	 * prefix ends it. With flowFlag false, a first element equal, ignoring case, to a table text
	 * yields only a fixed entry built around the prefix. The first element must be a String, or
	 * the cast throws ClassCastException.
	 */
	private String describeList(Vector valueList, String prefix, String suffix) {
		boolean continued = ScenarioRegistry.flowFlag;
		StringBuffer buf = new StringBuffer();
		if (valueList.isEmpty()) {
			return buf.toString();
		}
		if (((String) valueList.firstElement()).equalsIgnoreCase(strings[31])) {
			buf.append(new StringBuilder("").append(prefix).append(strings[33]).append(prefix)
					.append("").toString());
			if (!continued) {
				return buf.toString();
			}
		}
		buf.append(new StringBuilder("").append(prefix).append("").toString());
		// count alternates between a hasMoreElements check (non-zero) and appending the next
		// element (zero). With flowFlag false it starts at 1, so a two-value list goes check,
		// append, check, append, check, then closes.
		int count = continued ? 0 : 1;
		for (Enumeration e = valueList.elements();;) {
			if (count != 0) {
				if (!e.hasMoreElements()) {
					buf.append(new StringBuilder(strings[32]).append(prefix).append("").toString());
					break;
				}
				count = 0;
			} else {
				buf.append(new StringBuilder("").append(suffix).append("").append(e.nextElement())
						.append(strings[34]).append(suffix).append("").toString());
				count = 1;
			}
		}

		return buf.toString();
	}

	/**
	 * Refuses a second start while running; the BTS exchange runs on TestWorker, so the caller
	 * returns at once.
	 */
	@Override
	public void start() {

		if (running) {
			throw new IllegalStateException(strings[56]);
		}

		running = true;

		TestWorker worker = new TestWorker(this);

		worker.start();
	}

	/**
	 * Routes one reply by its type. With flowFlag false, each handled type returns right after its
	 * handler, so only unknown types reach the error log and status 28. A null reply clears
	 * running and returns without telling the listener.
	 */
	private void dispatch(Message received) {
		boolean continued = ScenarioRegistry.flowFlag;
		if (received == null) {
			log.error(strings[41]);
			running = false;
			return;
		}
		if (received instanceof ProgressMessage) {
			handleProgress(received);
			if (!continued) {
				return;
			}
		}
		if (received instanceof AckMessage) {
			handleReply(received);
			if (!continued) {
				return;
			}
		}
		if (received instanceof TestReply) {
			handleStateChange(received);
			if (!continued) {
				return;
			}
		}
		if (received instanceof FileTransferMessage) {
			handleFileRequest(received);
			if (!continued) {
				return;
			}
		}
		log.error(new StringBuilder(strings[42]).append(received.getClass()).append(strings[43]).toString());
		listener.reportStatus(28);

	}

	/**
	 * Values below CODE_LIMIT are only forwarded; exactly CODE_LIMIT is forwarded and also cancels
	 * timeoutAction; larger values are ignored. For example, 40 gives reportProgress(40), 100
	 * gives reportProgress(100) plus the cancel, and 120 gives nothing.
	 */
	private void handleProgress(Message msg) {
		ProgressMessage m = (ProgressMessage) msg;
		if (m.getProgress() < CODE_LIMIT) {

			listener.reportProgress(m.getProgress());
			if (!ScenarioRegistry.flowFlag) {
				return;
			}
		}
		if (m.getProgress() == CODE_LIMIT) {
			listener.reportProgress(m.getProgress());

			TimerService.getInstance().cancel(timeoutAction);

		}

	}

	/**
	 * An ack cancels the timeout, drops this scenarioId from the registry and passes its code to
	 * setState. With flowFlag false, a scenario already stopped just finishes; a running one asks
	 * the BTS for its report with a ReportMessage, whose answer comes back through dispatch.
	 */
	private void handleReply(Message msg) {
		TimerService.getInstance().cancel(timeoutAction);
		registry.remove(scenarioId);

		AckMessage m = (AckMessage) msg;
		listener.setState(m.getAckCode());
		if (!running) {
			finish();
			if (!ScenarioRegistry.flowFlag) {
				return;
			}
		}

		ReportMessage reportMsg = new ReportMessage(scenarioId, scenarioName, channel, type);
		connection.sendToBTS(reportMsg);
	}

	/**
	 * Arrives only while running, otherwise it throws; the scenario is deleted on the connection
	 * first. Type 34 resolves the result file. Any other type only reports a status: 41 gives 5,
	 * 42 gives 8 and anything else -1, each stopping after its own case when flowFlag is false.
	 */
	private void handleFileRequest(Message msg) {
		boolean continued = ScenarioRegistry.flowFlag;

		if (!running) {
			throw new IllegalStateException(strings[26]);
		}

		FileTransferMessage m = (FileTransferMessage) msg;
		connection.deleteScenario(scenarioId);

		int typeOfMessage = m.getMessageType();

		if (typeOfMessage == 34) {
			File file = null;
			try {
				FileInfo incomingFileInfo = m.getFileTransfer();

				// A missing FileInfo, or one matching either table text, uses the factory settings
				// renamed to this scenario and sends no FileAckMessage; otherwise the BTS's own
				// FileInfo is used and acknowledged by its name.
				if (incomingFileInfo == null || incomingFileInfo.getName().equals(strings[29])
						|| incomingFileInfo.getType().equals(strings[27])) {
					// Fall back to the default file transfer settings of this scenario
					FileInfo defaultInfo = ScenarioFactoryImpl.getFileTransferSettings();
					defaultInfo.setScenarioName(scenarioName);
					FileTransfer defaultTransfer = connection.getFileTransferFactory().create();
					defaultTransfer.setFileInfo(defaultInfo);
					file = defaultTransfer.getFile();
				} else {
					FileTransfer ft = connection.getFileTransferFactory().create();
					ft.setFileInfo(incomingFileInfo);
					file = ft.getFile();
					FileAckMessage fileAckMessage = new FileAckMessage(scenarioId,
							new String[] { incomingFileInfo.getName() });
					connection.sendToBTS(fileAckMessage);

				}
			} catch (Exception e) {
				// Any failure while building the transfer is logged and leaves file null.
				log.error(strings[25], e);
			}
			if (file != null) {
				listener.setResultFile(file);
			}
			// Without a file, the run reports status 7 and returns before finish, so running and
			// done are left as they are and the worker keeps receiving.
			if (file == null || continued) {
				log.error(strings[28]);
				listener.reportStatus(7);
				return;
			}
		} else {
			switch (m.getMessageType()) {
			case 41:
				listener.reportStatus(5);
				if (!continued) {
					break;
				}
			case 42:
				listener.reportStatus(8);
				if (!continued) {
					break;
				}
			default:
				listener.reportStatus(-1);

			}
		}

		// Every other path ends the run here: running is cleared, then finish sets done and wakes
		// a waiter.
		running = false;
		finish();
	}

	/**
	 * Maps the TestReply type to a listener state: 34 gives 1 and the only true resultOk, 39 gives
	 * 2, 40 gives 3, and anything else -1. With flowFlag false, each match returns at once.
	 */
	private void handleStateChange(Message msg) {
		boolean continued = ScenarioRegistry.flowFlag;
		TestReply m = (TestReply) msg;
		final int msgType = m.getMsgType();

		if (msgType == 34) {
			listener.setState(1);
			resultOk = true;
			if (!continued) {
				return;
			}
		}
		if (msgType == 39) {
			listener.setState(2);
			resultOk = false;
			if (!continued) {
				return;
			}
		}
		if (msgType == 40) {
			listener.setState(3);
			resultOk = false;
			if (!continued) {
				return;
			}
		}
		listener.setState(-1);
		resultOk = false;
	}

	/**
	 * Sends an EndMessage for the current scenarioId and target without changing any state here.
	 */
	final void sendEnd() {
		EndMessage endMsg = new EndMessage(scenarioId, type);
		connection.sendToBTS(endMsg);
	}

	/**
	 * Called from handleReply, handleFileRequest and the worker's cleanup, so it can run more than
	 * once; each call sets done, notifies and asks the connection to interrupt the scenario.
	 */
	final void finish() {
		synchronized (lock) {
			running = false;
			done = true;
			// notify wakes a single thread; waitForResult is the only code here that waits on
			// lock.
			lock.notify();
		}

		log.debug(strings[30]);
		connection.interruptScenario(scenarioId);
	}

	/**
	 * Only clears running and, when a connection exists, sends a CancelMessage; it does not wait
	 * and always returns true. The BTS's answer reaches the worker through dispatch.
	 */
	@Override
	public boolean stop() {
		running = false;
		if (connection != null) {
			CancelMessage cancel = new CancelMessage(scenarioId, label, type);
			connection.sendToBTS(cancel);
		}
		return true;
	}

	/**
	 * Cancels like stop, then blocks until finish has set done, and returns resultOk, which is
	 * false unless a TestReply of type 34 arrived. If done is already true, nothing is scheduled
	 * and there is no wait; with no connection, resultOk is returned at once.
	 */
	public boolean waitForResult(long timeout) {
		running = false;
		if (connection != null) {
			CancelMessage cancel = new CancelMessage(scenarioId, label, type);
			connection.sendToBTS(cancel);
			synchronized (lock) {
				try {
					if (!done) {
						log.debug(strings[44]);
						TimerService.getInstance().schedule(timerAction, timeout, 1);
						// wait has no limit of its own: it returns on finish's notify or on an
						// interrupt, which is logged.
						lock.wait();

					}
				} catch (InterruptedException e) {
					log.error(e);
				}
			}
			log.debug(strings[45]);
			connection.interruptScenario(scenarioId);
		}
		return resultOk;
	}

	public Message.MessageTarget getType() {
		return type;
	}

	public void setType(Message.MessageTarget type) {
		this.type = type;
	}

	/**
	 * Background side of start: it creates the scenario on the BTS and pumps its replies into
	 * dispatch until done, and its cleanup finishes the owner.
	 */
	static class TestWorker extends WorkerThread {

		final ResultFileTestScenario owner;
		private static final String debugMessage;

		static {
			char[] decoded = "".toCharArray();
			for (int counter = 0; counter < decoded.length; counter++) {
				char byteMask = decoded[counter];

				switch (counter % 5) {
				case 0: {
					byteMask ^= 0x5a;
					break;
				}
				case 1: {
					byteMask ^= 0x76;
					break;
				}
				case 2: {
					byteMask ^= 0x7f;
					break;
				}
				case 3: {
					byteMask ^= 0x57;
					break;
				}
				default: {
					byteMask ^= 0x51;
				}
				}

				decoded[counter] = byteMask;
			}
			debugMessage = new String(decoded).intern();
		}

		TestWorker(ResultFileTestScenario owner) {
			this.owner = owner;
		}

		protected Object execute() {
			boolean continued = ScenarioRegistry.flowFlag;
			// In snapshot mode nothing is sent to the BTS: status 85 is reported and the worker
			// returns true.
			if (CoreAssetFactory.isSnapshotMode()) {
				owner.log.debug(debugMessage);
				owner.listener.reportStatus(85);

				return true;
			}

			// The id must exist before the CreateMessage is built, since the create and every
			// later receive use it.
			owner.scenarioId = owner.connection.createScenario();
			CreateMessage createMessage = new CreateMessage(owner.scenarioId, owner.label, owner.requestText,
					owner.type);
			owner.connection.sendToBTS(createMessage);
			Message ack = owner.connection.receiveFromBTS(owner.scenarioId);

			// A ResetResponse with code 34 means the create succeeded: the test is registered and
			// the listener told. Unless stop has already cleared running, the timeout is then
			// armed and replies are pumped.
			if (ack instanceof ResetResponse) {
				ResetResponse resetResponse = (ResetResponse) ack;
				if (resetResponse.getResultCode() == 34) {
					BtsTestSpec testInfo = new BtsTestSpec(owner.label, owner.scenarioId, true);
					owner.registry.register(testInfo);
					owner.listener.onStart();

					if (!owner.running) {
						return false;
					}
					TimerService.getInstance().schedule(owner.timeoutAction, owner.timeoutMs);

					// Dispatch replies until the scenario has finished
					boolean checkDone = !continued;
					// With flowFlag false, checkDone starts true, so the loop checks done,
					// receives and dispatches one reply, and repeats; it ends only once finish
					// sets done.
					while (true) {
						if (checkDone) {
							if (owner.done) {
								break;
							}
							checkDone = false;
						} else {
							ack = owner.connection.receiveFromBTS(owner.scenarioId);
							owner.dispatch(ack);
							checkDone = true;
						}
					}
					if (!continued) {
						return false;
					}
				} else {
					// Other result codes end the run with a status: 27 gives 4, 42 gives 6 and
					// anything else -1; with flowFlag false, each returns right after its own
					// report.
					switch (resetResponse.getResultCode()) {
					case 27:
						owner.listener.reportStatus(4);
						if (!continued) {
							return false;
						}
					case 42:
						owner.listener.reportStatus(6);
						if (!continued) {
							return false;
						}
						owner.listener.reportStatus(-1);
						return false;
					default:
						owner.listener.reportStatus(-1);
						return false;
					}
				}
			}
			// A TestReply as the first answer is dispatched, then the same loop runs; any other
			// first answer ends the worker with false.
			if (ack instanceof TestReply) {
				owner.dispatch(ack);

				boolean checkDone = !continued;
				while (true) {
					if (checkDone) {
						if (owner.done) {
							break;
						}
						checkDone = false;
					} else {
						Message next = owner.connection.receiveFromBTS(owner.scenarioId);
						owner.dispatch(next);
						checkDone = true;
					}
				}
			}
			return false;
		}

		@Override
		protected void cleanup() {
			// finish here sets done and wakes a waitForResult caller when the worker cleans up,
			// whichever branch execute returned from.
			super.cleanup();
			owner.finish();
		}

	}

}
