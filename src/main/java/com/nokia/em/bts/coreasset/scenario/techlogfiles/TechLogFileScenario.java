/*
 * Runs one tech-log download from a BTS: it sends a collection request, waits for the first reply
 * under a receive timeout and, if the reply is accepted, loops over incoming data messages. On the
 * first data message it starts a lower-priority ScenarioThread. Each message's first file is
 * downloaded with up to three attempts, queued on that thread and acknowledged to the BTS. The
 * flags responseExpected, receiving and finished are shared between createWorker and stop(), and
 * stop() sets responseExpected to make the receive and retry loops exit early. The two timer tasks
 * are built in the constructors and must exist before createWorker schedules them.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.TechLogCollectionRequest;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Download tech log files scenario.
 */
public class TechLogFileScenario extends AbstractTechLogFileScenario {
    /**
     * Makes handler.transferStarted() fire only once per run: it is reset in createWorker and
     * cleared on the first accepted data message.
     */
    private boolean startPending = true;

    /**
     * The listener is wrapped in a FileReceiverAdapter only when it is non-null. Both timeout
     * tasks are created here because createWorker and the transfer listener schedule them.
     */
    public TechLogFileScenario(BtsConnection btsConnection,
                               ScenarioType scenarioType,
                               FileTransferListener fileTransferListener,
                               String logFileName,
                               String description,
                               List<String> logFiles,
                               boolean stop) {
        initialize(btsConnection, scenarioType, logFileName, description, logFiles, stop);

        if (fileTransferListener != null) {
            handler = new FileReceiverAdapter(fileTransferListener);
        }
        initReceiveTimeout();
        initTransferTimeout();
    }

	/**
	 * Sets nodeType after the delegated constructor; createWorker puts it into the
	 * TechLogCollectionRequest.
	 */
	public TechLogFileScenario(BtsConnection btsConnection,
			ScenarioType scenarioType,
			FileTransferListener fileTransferListener,
			String logFileName, String description,
			List<String> logFiles, boolean stop, MessageTarget nodeType) {
		this(btsConnection, scenarioType, fileTransferListener, logFileName,
				description, logFiles, stop);
		this.nodeType = nodeType;
	}

    /**
     * Uses the given FileReceiver directly as the handler, with no adapter.
     */
    public TechLogFileScenario(BtsConnection btsConnection,
                               ScenarioType scenarioType,
                               FileReceiver fileReceiver,
                               String logFileName,
                               String description,
                               List<String> logFiles,
                               boolean stop) {
        initialize(btsConnection, scenarioType, logFileName, description, logFiles, stop);
        handler = fileReceiver;
        initReceiveTimeout();
        initTransferTimeout();
    }
    
    /**
     * Unpacks ScenarioParams into the listener-based constructor, then sets nodeType.
     */
    public TechLogFileScenario(BtsConnection btsConnection, ScenarioParams parameters,MessageTarget nodeType){
    	this(btsConnection, parameters.getScenarioType(), parameters.getListener(), parameters.getLogFileName(),
				parameters.getDescription(), parameters.getLogFiles(), parameters.isStopRequested());
    	this.nodeType=nodeType;
    }
    
    /**
     * Returns a Boolean: true after snapshot mode, a completed or cancelled run, or a last-message
     * finish, and false after a rejected request, a bad data status or a disk-space failure.
     */
    @Override
    protected Object createWorker() {
        // In snapshot mode, error 85 is reported and nothing is sent to the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(LOG_MESSAGES[1]);
            handler.reportError(85); // snapshot mode
            return true;
        }

        // All run flags are reset so a repeated run does not inherit state from an earlier one.
        started = true;
        startPending = true;
        finished = false;
        responseExpected = false;
        final TransferListener listener= new TransferListener(handler);
        // A fresh scenario id is made for each run. It keys every send, receive and the threads
        // map.
        scenarioId = connection.createScenario();
        ScenarioThread thread = null;

        connection.sendToBTS(new TechLogCollectionRequest(scenarioId, logFileName, logFiles,nodeType));

        // The receive timeout is armed only around the blocking receive, and receiving is true
        // only while blocked in it.
        TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT);
        receiving = true;
        Message msg = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(timeoutListener);

        if (msg instanceof ErrorMessage) {
            final ErrorMessage errorMessage = (ErrorMessage) msg;

            if (responseExpected) { // cancelling may have happened while waiting for the response
                synchronized (lock) {
                    lock.notify();
                }
              return true;
            }

            // An accepted first reply is answered with command 119 to let data flow. A rejected
            // one reports its error code and ends the run with false.
            if (errorMessage.isAccepted()) {
                connection.sendToBTS(new ScenarioCommand(scenarioId, 119));
            } else {
                handler.reportError(errorMessage.getErrorCode());
                logger.debug(LOG_MESSAGES[3]);
                return false;
            }
            while (!finished && attempts < 1 && !responseExpected) {
                TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT);
                receiving = true;
                msg = connection.receiveFromBTS(scenarioId);
                receiving = false;
                TimerService.getInstance().cancel(timeoutListener);
                attempts = 0;
                if (msg instanceof DataMessage) {
                    final DataMessage data = (DataMessage) msg;
                    // Only statuses 36 and -1 let the run continue. Any other status, for example
                    // 37, is passed to reportError and the run returns false.
                    if ((data.getStatus() != 36) && (data.getStatus() != -1)) {
                        handler.reportError(data.getStatus());
                        logger.debug(LOG_MESSAGES[5]);
                        return false;
                    } else {
                        // A negative total means there is no total to report.
                        if (data.getTotal() >= 0) {
                            handler.reportTotal(data.getTotalLabel(), data.getTotal());
                        }
                        if (startPending) {
                            handler.transferStarted();
                            startPending = false;
                        }
                    }

                    // The thread is created on the first data message and reused after that. It is
                    // stored under scenarioId as a weak reference.
                    if (thread == null) {
                        thread = new ScenarioThread(handler, runner, description,
                                connection.getBTSId(), stopRequested);
                        // Lowers the priority by one unless that would fall below MIN_PRIORITY: 5
                        // becomes 4, while 1 stays 1.
                        int priority = thread.getPriority() - 1;
                        if (priority >= Thread.MIN_PRIORITY) {
                            thread.setPriority(priority); // set a little lower priority
                        }

                        threads.put(scenarioId, new WeakReference<ScenarioThread>(thread));
                        thread.start();
                    }

                    // Only the first FileInfo of each data message is transferred, and entries
                    // with a blank name are skipped with a log line.
                    if (data.getFiles().size() > 0) {
                        final FileInfo fileInfo = data.getFiles().get(0);
                        final String fileName = fileInfo.getFileName();
                        if (fileName == null || fileName.trim().length() == 0) {
                            logger.debug(LOG_MESSAGES[2]);
                        } else {
                        	try{
                        		transferFile(listener,thread, fileInfo, fileName);
                        	}catch(DiskSpaceException e){
                        		handler.reportError(ERROR_CODE);
                        		logger.debug(LOG_MESSAGES[4]);
                        		return false;
                        	}
                            
                        }

                    }
                    // The last data message ends the run after the thread is stopped with the same
                    // scenarioId.
                    if (data.isLast()) {
                        finished = true;
                        stopThread(thread, true, scenarioId);
                        return true;
                    }

                } else {
                    // Any non-data message is given to onMessage, and its result becomes the
                    // worker's result.
                    return onMessage(msg);
                }
            }
            // The loop was left because stop() set responseExpected. The pending reply is consumed
            // before the thread waiting on lock is woken.
            if (responseExpected && !receiving) {
                receiving = true;
                connection.receiveFromBTS(scenarioId);
                receiving = false;
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            }

            stopThread(thread, true, scenarioId);
            return true;
        } else {
            // A first reply that is not an ErrorMessage goes to processMessage, and the run
            // returns false.
            processMessage(msg);
        }

        return false;
    }

	/**
	 * Shared by the constructors that do not delegate. The logger uses the runtime class.
	 */
	private void initialize(BtsConnection btsConnection,
			ScenarioType scenarioType, String logFileName, String description,
			List<String> logFiles, boolean stop) {
		this.logger = Logger.getLogger(getClass());
        this.connection = btsConnection;
        this.runner = scenarioType;
        this.logFileName = logFileName;
        this.description = description;
        this.logFiles = logFiles;
        this.stopRequested = stop;
	}

	/**
	 * A success is a non-null, non-empty file. After stop() sets responseExpected, it returns
	 * without sending any acknowledgement.
	 */
	private void transferFile(FileTransferListener fileTransferListener,ScenarioThread thread,FileInfo fileInfo, String fileName) throws DiskSpaceException {

		File destinationFile = null;
		this.fileName = fileName.trim();
		final String shortName = ScenarioCleaner.getShortName(fileName);
		int countTries = 0;
		while (countTries < MAX_RETRIES && !responseExpected) {
			try {
				destinationFile = downloadFile(fileTransferListener, fileInfo);
				// A zero-length file counts as a failed attempt and is retried.
				if (destinationFile != null && destinationFile.length() > 0) {
					TimerService.getInstance().cancel(
							waitTimeoutListener);
					break;
				}
			} catch (Exception e) {
				logger.error(LOG_MESSAGES[11], e);
				ScenarioCleaner.reportTransferError(connection, scenarioId, fileInfo.getFileName(), e);
			} finally {
				// Runs on every attempt, so no transfer timeout is left armed whatever the
				// outcome.
				TimerService.getInstance().cancel(waitTimeoutListener);
			}
			// A successful break skips this wait and the increment. So success on the second try
			// leaves countTries at 1, below MAX_RETRIES.
			waitRetry();
			++countTries;
		}

		final FileAckMessage fm = ScenarioCleaner.createFileAck(scenarioId,
				this.fileName);

		if (responseExpected) {
			return;
		}

		// countTries equals MAX_RETRIES only when all three attempts failed. The acknowledgement
		// then carries status 37 instead of the file being queued.
		if (countTries == MAX_RETRIES) {
			logger.debug(LOG_MESSAGES[12]
					+ shortName);
			try {
				// A failure in fileFailed is only logged, so the acknowledgement is still sent.
				handler.fileFailed(fileInfo.getFileName());
			} catch (Exception e) {
				logger.error(LOG_MESSAGES[10] + e);
			}
			fm.setStatus(37);
		} else {
			thread.addFile(new FileEntry(shortName, destinationFile));
		}
		connection.sendToBTS(fm);
	}
    
    private void initTransferTimeout(){
    	waitTimeoutListener= new TransferTimeoutTask(this);
    }
    
    private void initReceiveTimeout(){
    	timeoutListener = new ReceiveTimeoutTask(this);
    }

	/**
	 * Each attempt opens a new session and stores it in the field, so stop() cancels the one in
	 * progress.
	 */
	private File downloadFile(FileTransferListener listener, FileInfo fileInfo) throws FileTransferException {
			fileTransferSession = connection.getFileTransferFactory().createFileTransfer();
			fileTransferSession.setFileInfo(fileInfo);
			// synchronous read
			return fileTransferSession.receive(listener);
	}

    /**
     * An interruption is logged and not rethrown, so the retry loop keeps going.
     */
    private void waitRetry()  {
    	try {
			Thread.sleep(pollTimeout);
		} catch (InterruptedException e) {
            logger.error(LOG_MESSAGES[0], e);
		}
    }

    @Override
    protected void setPollTimeout(int pollTimeout) {
        this.pollTimeout = pollTimeout;
    }

    /**
     * The number of download attempts per file in transferFile.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * The error code reported when the disk runs out of space during a transfer.
     */
    private static final int ERROR_CODE = -1;
    private boolean finished = false;
    private FileTransfer fileTransferSession;
    private String fileName="";
	private static final String[] LOG_MESSAGES;

	// Log messages are stored XOR-masked and unmasked on class load.
	static {
		final String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", ""};
		LOG_MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask repeats every five characters, so position 7 uses the same mask as
				// position 2.
				switch (pos % 5) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 124;
						break;
					default:
						mask = 34;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// The unmasked text is interned and read by index as log message text throughout the
			// class.
			LOG_MESSAGES[index] = new String(chars).intern();
		}
	}

	/**
	 * Sits between the file transfer and the handler.
	 */
	private class TransferListener extends AbstractFileTransferListener {
        public TransferListener(FileTransferListener listener) {
            super(listener);
        }

        /**
         * Each chunk sends a StopMessage for the scenario and restarts the transfer timeout before
         * passing the chunk to the handler. The timeout therefore measures the time between
         * chunks.
         */
        @Override
        public void writeChunk(String chunkName, long byteAmount) {
            TechLogFileScenario.this.connection.sendToBTS(new StopMessage(TechLogFileScenario.this.scenarioId));
            TimerService.getInstance().cancel(TechLogFileScenario.this.waitTimeoutListener);
            TimerService.getInstance().schedule(TechLogFileScenario.this.waitTimeoutListener, 120000L);
            TechLogFileScenario.this.handler.writeChunk(chunkName, byteAmount);
        }

        /**
         * Reports the error code to the handler.
         */
        @Override
        public void reportError(int errorCode) {
        	TechLogFileScenario.this.handler.reportError(errorCode);
        }
    }

    @Override
    public boolean stop() {
        // A scenario that never started has nothing to cancel.
        if (!started) {
            return true;
        }

        // Only the first call cancels. Later calls only log, because responseExpected is already
        // true.
        if (!responseExpected) {
            logger.debug(LOG_MESSAGES[7]);
            responseExpected = true;

            if (connection != null && handler != null) {
                try {
                    // Cancels the current download session so the retry loop in transferFile can
                    // end. Any failure is only logged.
                    fileTransferSession.cancel();
                } catch (Exception e) {
                    logger.debug(LOG_MESSAGES[9], e);
                }

                // Cleans up the scenario and waits for the BTS reply before stopScenario runs.
                ScenarioCleaner.cleanScenario(connection, scenarioId, fileName);
                awaitReply();
                stopScenario();
            }else{
            	logger.debug(LOG_MESSAGES[6]);
                return true;
            }
        } else {
            logger.debug(LOG_MESSAGES[8]);
        }

        return true;
    }
}
