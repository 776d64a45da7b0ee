/*
 * Holds the parameters of one BTS file operation and hands itself to a ScenarioFileTask, which
 * does the work on its own thread and reports to the FileJobParams listener. The fields are
 * package-private and final so that task, and the ResponseTimeoutListener it uses, can read them.
 * Every public constructor funnels into the protected varargs one, which settles the timeout and
 * keeps the extra arguments in order: the flag first, then the three strings or the start and end
 * pair. start may be called only once, and stop never cancels a running operation.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Has the BTS carry out an operation on one of its files and reports how it ended.
 */
public class FileOperationJobScenario implements Scenario {
	/**
	 * One minute; used whenever the caller passes -1 or any other value that is not positive.
	 */
	private static final long DEFAULT_TIMEOUT_MS = 60000L;

	final Logger logger = Logger.getLogger(getClass());
	final BtsConnection connection;
	final FileJobParams listener;
	final int fileOption;
	final String remoteFile;
	final MessageTarget target;
	final long timeout;
	final Object[] arguments;
	/**
	 * Read and set only inside the synchronized start, so two callers cannot both launch a task.
	 */
	private boolean started;

	public FileOperationJobScenario(BtsConnection connection, FileJobParams listener, int fileOption,
			String remoteFile, Boolean flag, MessageTarget target) {
		// Passes -1 so the default timeout applies; the flag is the only extra argument.
		this(connection, listener, fileOption, remoteFile, target, -1L, flag);
	}

	/**
	 * @param timeout how long to wait for the BTS's answer in ms; the default when not positive
	 */
	public FileOperationJobScenario(BtsConnection connection, FileJobParams listener, int fileOption,
			String remoteFile, Boolean flag, String first, String second, String third, long timeout,
			MessageTarget target) {
		this(connection, listener, fileOption, remoteFile, target, timeout, flag, first, second, third);
	}

	public FileOperationJobScenario(BtsConnection connection, FileJobParams listener, int fileOption,
			String remoteFile, Boolean flag, int start, int end) {
		// Always targets the BTS with the default timeout; start and end are autoboxed and follow
		// the flag in the arguments.
		this(connection, listener, fileOption, remoteFile, MessageTarget.BTS, -1L, flag, start, end);
	}

	/**
	 * @param arguments further arguments of the operation, sent with it in the given order
	 */
	protected FileOperationJobScenario(BtsConnection connection, FileJobParams listener, int fileOption,
			String remoteFile, MessageTarget target, long timeout, Object... arguments) {
		this.connection = connection;
		this.listener = listener;
		this.fileOption = fileOption;
		this.remoteFile = remoteFile;
		this.target = target;
		// For example, 0 or -1 becomes 60000, while 5000 is kept as it is.
		this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS;
		this.arguments = arguments;
	}

	@Override
	public synchronized void start() {
		if (started) {
			// A scenario runs at most once; a second start throws instead of sending the operation
			// again.
			throw new IllegalStateException();
		}
		started = true;
		new ScenarioFileTask(this).start();
	}

	/**
	 * An operation on the BTS's files is not stopped halfway.
	 */
	@Override
	public boolean stop() {
		return false;
	}
}
