/*
 * Runs a commissioning exchange with the base station: start creates a CommissioningTask on a
 * worker thread, which reads this object's connection, target, callback and logger, and stop
 * cancels that task if one exists. The two pending lists act as shared FIFO queues: the task
 * appends a file name to both before each transfer, and the inner FileTransferListener takes the
 * head when a file completes or fails. Reports are therefore matched to files purely by order.
 * Copy-on-write lists allow reads and writes from different threads without external locking.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {
	
	private static final String TEXT = decode("");

	/**
	 * Defaults to BTS; the three-argument constructor overrides it, and the task puts it into the
	 * commissioning request.
	 */
	MessageTarget target = MessageTarget.BTS;
	final CommissioningCallback callback;
	final Logger logger;	
	final BtsConnection connection;
	
	protected List<String> pendingNames;
	protected List<String> pendingPaths;
	
	private CommissioningTask task;
	
	public CommissioningScenario(final CommissioningCallback callback,
			   final BtsConnection connection) {
		this.callback = callback;
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		pendingNames = new CopyOnWriteArrayList<String>();
		pendingPaths = new CopyOnWriteArrayList<String>();
	}
	
	public CommissioningScenario(final CommissioningCallback callback,
								  final BtsConnection connection,
								  MessageTarget target) {
	
		// Delegating first runs the shared logger, connection and queue setup; the default BTS
		// target is then overwritten.
		this(callback,connection);
		this.target = target;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		logger.debug(TEXT);
		// task stays null until start is called, so stopping an unstarted scenario only logs and
		// still returns true.
		if (task != null) {
			task.cancel();
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		// Each call replaces the reference, so stop cancels only the most recently started task.
		task = new CommissioningTask(this);
		task.start();

	}

	// strings are stored XOR-encoded
	private static String decode(final String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5; for example, index 7
		// gives 7 % 5 = 2 and key 92, and the cycle repeats every five characters.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	class FileTransferListener extends FileTransferCallback {

		@Override
		public void onFileComplete(final String file) {
			// Ignores the file argument and pops the head of both queues, so completions must
			// arrive in the order the names were added.
			pendingPaths.remove(0);
			callback.fileFinished(pendingNames.remove(0)); 
		}

		@Override
		public void onFileProgress(final String file, final long progress) {
			// Peeks without removing, so the head stays in place for the later complete or error
			// event of the same file.
			callback.fileProgress(pendingPaths.get(0));
			
		}

		@Override
		public void onFileError(final String error) {
			pendingPaths.remove(0);
			callback.fileFailed(error, pendingNames.remove(0));
		}
	}

}
