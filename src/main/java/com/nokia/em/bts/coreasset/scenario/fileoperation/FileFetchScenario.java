/*
 * Asks a BTS for a file or a directory and copies each listed file to the local side, reporting
 * every step to a FileOperationListener. start marks the scenario as used and runs sendAndReceive
 * on a StartThread. sendAndReceive opens a connection scenario, sends a DataRequestMessage and
 * passes a DataMessage answer on to handleFileList. handleFileList runs one FileTransfer per file
 * in turn, with TransferListener callbacks taking names from the two pending-name lists, then
 * acknowledges the copied files and deletes the scenario. stop may run on another thread: it swaps
 * in a no-op listener, interrupts the connection scenario and aborts the transfers still running.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.DataRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * A scenario object runs only once: start throws on any later call, and stop does not reset that.
 */
public class FileFetchScenario implements Scenario
{

	private final Logger logger;
	private final BtsConnection connection;
	/**
	 * Not final because stop replaces it with a DefaultScenarioListener, so reports made after a
	 * stop go nowhere.
	 */
	private FileOperationListener statusReporter;
	
	private int btsId; // target BTS id
	private String remoteFile = null; // remote file/dir name
	private int fileOption = -1; // file option, -1 when not set
	private File localDirectory = null; // local directory path
	
	/**
	 * The callbacks take the head of these lists with remove(0), so names must be added in the
	 * same order as the transfers run.
	 */
	protected List<String> transferredNames; // file names waiting for a transfer callback
	protected List<String> completedNames; // file names waiting for a completion callback
	
	/**
	 * Copy-on-write, so stop can iterate it from another thread while handleFileList adds and
	 * removes; the iterator works on a snapshot and does not throw
	 * ConcurrentModificationException.
	 */
	private List<FileTransfer> activeTransfers; // list of the active file transfers
	/**
	 * Set on each sendAndReceive call, so stop interrupts the handle created last; before the
	 * first call it holds 0.
	 */
	private int scenarioHandle;
	/**
	 * Result code from the last DataMessage. With an empty list, 27 triggers a retry; 36 makes
	 * TransferListener report plain transfers rather than transfers with a result.
	 */
	private int resultCode;
	
	private boolean includeId; // if set true, ack message will have the id in it.
	
	private MessageTarget target = MessageTarget.BTS;

	/**
	 * Stays 0 unless the six-argument constructor sets it. With 0, the test attempts < maxAttempts
	 * is never true, so no retry happens.
	 */
	private int maxAttempts; // Maximum number of attempts for retry handling
	/**
	 * Counts every sendAndReceive call made outside snapshot mode, retries included; it is never
	 * reset.
	 */
	private int attempts; // Counter for the attempts
	private int retryDelay; // The delay in seconds between retries
	
	int timeout = -1; // receive timeout for the BTS response, not used when not positive
	
	/**
	 * Set true by start and never by stop; its only use is to make a second start throw.
	 */
	private boolean aborted = false;
	
	/**
	 * With includeId true, the acknowledgement that handleFileList sends also carries btsId.
	 */
	public void setIncludeId(boolean includeId) {
		this.includeId = includeId;
	}
	
	private void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	protected boolean isAborted() {
		return this.aborted;
	}

	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Goes into each DataRequestMessage, so it takes effect only if set before sendAndReceive
	 * builds the request.
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}
	
	// XOR-decoded message texts
  private static final String[] encodedStrings = new String[17];
  static {
    char xorKeys[] = new char[] { 55, 3, 1, 120, 81 };
    String xorStrings[] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    for (int i = 0; i < xorStrings.length; i++)
    {
      char chars[] = xorStrings[i].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        chars[k] = (char)(chars[k] ^ xorKeys[k % xorKeys.length]);
      }
      encodedStrings[i] = new String(chars).intern();
    }
  }
	
	/**
	 * Constructor of the file operation scenario implementation.
	 * 
	 * @param connection BTS connection
	 * @param statusReporter Interface to the file operation parent
	 * @param btsId Target BTS id
	 */
	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId) {
		
		// Every constructor chains here. Fields not set by a chaining constructor keep their
		// defaults: remoteFile and localDirectory null, fileOption -1, timeout -1, maxAttempts 0,
		// target BTS.
		this.statusReporter = statusReporter;
		this.btsId = btsId; 
		logger = Logger.getLogger(this.getClass());
		
		this.connection = connection; // Transport layer to the BTS
		this.transferredNames = new CopyOnWriteArrayList<String>(); // synchronized transferred file name list
		this.completedNames = new CopyOnWriteArrayList<String>(); // synchronized completed file name list
		this.activeTransfers = new CopyOnWriteArrayList<FileTransfer>();
	}
	
	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId, MessageTarget target) {
		// Set variables common for all constructors
		this(connection, statusReporter, btsId);
		
		this.target = target;

	}

	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter,
			                int btsId, MessageTarget target, int maxAttempts, int retryDelay) {
		
		this(connection, statusReporter, btsId, target);

		this.maxAttempts = maxAttempts;
		this.retryDelay = retryDelay;		
	}
	
	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter,
             int btsId, int timeout, MessageTarget target) {

		this(connection, statusReporter, btsId, target);
		this.timeout = timeout;
	}
	
	// Constructor for the Get file scenario
	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId, String remoteFile) {

		// Set variables common for all constructors
		this(connection, statusReporter, btsId);

		// File transfer specific values
		this.remoteFile = remoteFile;
	}

	//constructor with message target parameter
  public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId, String remoteFile, MessageTarget target) {

    // Set variables common for all constructors
    this(connection, statusReporter, btsId, remoteFile);

    this.target = target;

  }

        // Constructor for the Get file scenario
	public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId, String remoteFile, File localDirectory) {

		// Set variables common for all constructors
	  this(connection, statusReporter, btsId, remoteFile);

		// File transfer specific values
		this.localDirectory = localDirectory;
	}
	
	// Constructor for the Get file scenario
  public FileFetchScenario(BtsConnection connection, FileOperationListener statusReporter, int btsId, String remoteFile, int fileOption, int timeout) {

    // Set variables common for all constructors
    this( connection, statusReporter, btsId, remoteFile );

    // File transfer specific values
    this.fileOption = fileOption;
    this.timeout = timeout;
  }

  /*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {

		if (this.isAborted() == true) {
			logger.debug(encodedStrings[3]);
			throw new IllegalStateException(encodedStrings[4]);
		}

		// Marks the scenario as started, so the check above throws on any later start.
		this.setAborted(true);

		// Send file operation start message using separate thread and wait for files
		new StartThread().start();		
	}
	
	/**
	 * Stop scenario.
	 */
	@Override
	public boolean stop() {
		// Done first, so callbacks that fire while the transfers below are aborted go to the no-op
		// listener and not to the caller.
		this.statusReporter = new DefaultScenarioListener(); // Removes the reference by replacing scenario listener object
		
		if (connection != null) {
			logger.debug(encodedStrings[1]);
			connection.interruptScenario(scenarioHandle);
		}

		// Iterate active transfers and stop those
		if (activeTransfers.isEmpty() == false) {
			logger.debug(encodedStrings[2]);
			Iterator<FileTransfer> iter = activeTransfers.iterator();
			while (iter.hasNext()) {
				FileTransfer transfer = iter.next();
				// Aborting does not remove the transfer from the list; handleFileList removes it
				// when execute returns or throws.
				transfer.abort();
			}
		}

		logger.debug(encodedStrings[0]);
		
		// Always true, even when nothing was running.
		return true;
	}
	
	//method for sending the request to the BTS and receiving the response from the BTS
	protected Object sendAndReceive(int timeout) {
	  
    // In snapshot mode nothing is sent: status 85 is reported and true is returned, with no
    // scenario created and no attempt counted.
    if(CoreAssetFactory.isSnapshotMode()) {
        logger.debug(encodedStrings[13]);
        statusReporter.reportStatus(85);
        return true;
    }
		attempts += 1;

		scenarioHandle = connection.createScenario();

		DataRequestMessage command = null;
		// -1 means no option was set, so the request without an option is sent; any other value, 0
		// included, goes into the request.
		if (fileOption != -1) {
			command = new DataRequestMessage(scenarioHandle, btsId, remoteFile, fileOption, target);   // request with file option
		} else {
			command = new DataRequestMessage(scenarioHandle, btsId, remoteFile, target);   // request without file option
		}
		
		// If the send fails, the scenario is deleted at once and null is returned with status 37;
		// nothing waits for an answer.
		if (connection.sendToBTS(command) == false) {
      logger.error(encodedStrings[14]);
      statusReporter.reportStatus(37);
      connection.deleteScenario(scenarioHandle);
      
      return null;
		}

		Message msg = null;
		// A timeout of 0 or less falls back to the receive call that takes no timeout argument.
		if (timeout > 0) {
			msg = connection.receiveFromBTS(scenarioHandle, timeout);
		} else {
			msg = connection.receiveFromBTS(scenarioHandle);
		}

		// There are three outcomes. A RejectMessage gives status 68 and false. A DataMessage goes
		// to handleFileList. Anything else, null included because instanceof is false for null,
		// gives 87 when the BTS is disconnected or 28 otherwise, and returns null.
		if (!(msg instanceof RejectMessage)) {
			if (!(msg instanceof DataMessage)) {
				logger.error(encodedStrings[16]);

				if (connection.isBTSConnected() != true) 
					statusReporter.reportStatus(87);
				else 
					statusReporter.reportStatus(28);
						
				connection.deleteScenario(scenarioHandle);
				
				return null;
			} else {
				return handleFileList(msg);
			}
		} else {
      logger.debug(encodedStrings[15]);
      connection.deleteScenario(scenarioHandle);
			statusReporter.reportStatus(68);
      
			return false;
		}
	}

	/**
	 * Handles the file transfer from the BTS side.
	 * 
	 * @param msg Data message received from the BTS
	 */
	private Object handleFileList(Message msg) {
		// sendAndReceive calls this only after checking that the message is a DataMessage, so the
		// cast holds.
		DataMessage fileMessage = (DataMessage)msg;
		// Kept in a field because TransferListener reads it in every onTransferred callback.
		resultCode = fileMessage.getResultCode(); // Get BTSM result code
		List<FileInfo> fileList = fileMessage.getFileList(); // BTS file list
		
		// Check if there is files to process
		if (fileList.size() > 0) {
			// Only the first file's FileInfo is passed to ScenarioFactoryImpl, whatever the other
			// files hold.
			ScenarioFactoryImpl.setFileTransferSettings(fileList.get( 0 ));
			
			Iterator<FileInfo> iter = fileList.iterator();

			// List of the files which have been transferred successfully
			List<String> sentFiles = new ArrayList<String>();
			while (iter.hasNext()) {
				FileInfo file = iter.next();
				String fullName = new String(file.getFullName()); // Gets full name of the file

				// Files that match any of these four checks are reported as not transferred and
				// get no FileTransfer, so they are left out of the acknowledgement.
				if ((file.getType().equalsIgnoreCase(encodedStrings[11])))
				{		
					// Skip the transfer, only report the file
					statusReporter.reportNotTransferred(file.getPath());						
					
				} else if (file.getCategory().equalsIgnoreCase(encodedStrings[7])) {
					// Skip the transfer, only report the file
					statusReporter.reportNotTransferred(file.getPath());
					
				  
				} else if (fullName.equalsIgnoreCase(encodedStrings[6])) {
					// Skip the transfer, only report the file
					statusReporter.reportNotTransferred(file.getPath());
					
				  
				} else if (file.getPath().equalsIgnoreCase(encodedStrings[9])) {
					// Skip the transfer, only report the file
					statusReporter.reportNotTransferred(file.getPath());
					
				} else {

					// Trigger FileTransfer object to migrate the file
					FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
					transfer.setFileInfo(file); // Adds file info to transfer object
					
					// Without a local directory the transfer keeps its own local path. With one,
					// only the last name of the remote path is kept, so localDirectory /tmp/out
					// and path /ram/log.txt give /tmp/out/log.txt where / is the separator.
					if (localDirectory != null) {
						
						File original = new File(file.getPath());
						
						transfer.setLocalPath(new File(localDirectory, original.getName()).getPath());
					}

					// NOTE: file transfer can throw FileTransferException
					try {
						// Both names are added before execute so that the callbacks, which call
						// remove(0) on these lists, find them; this relies on only one transfer
						// running at a time.
						transferredNames.add(file.getPath()); // Used for listener callback
						completedNames.add(file.getPath()); // Used for listener callback
						activeTransfers.add(transfer); // Used outside of the scenario to abort running transfers
						transfer.execute(new TransferListener()); // Start listening		
						activeTransfers.remove(transfer); // Transfer over, release object
						sentFiles.add(file.getPath()); // List of the file which have been copied successfully (for ack message)
					} catch (FileTransferException e) {
						// remove by value does nothing when a callback already took the name;
						// otherwise it drops the name left behind, keeping the lists aligned for
						// the next file.
						transferredNames.remove(file.getPath()); // left when the transfer failed before its callbacks
						completedNames.remove(file.getPath());
						activeTransfers.remove(transfer);
						// report the failed file unless the remote file was not found
						if (e.getErrorCode() != 404)
						{
							// Reached for any error code except 404; a 404 failure leaves no
							// report at all for the file.
							statusReporter.reportNotTransferred(file.getPath());
						}						
					}
				}
			}
			
			// Send acknowledge message to the BTS (with scenario ID when includeId is set)
      if (includeId) connection.sendToBTS(
      		new FileAckMessage(scenarioHandle, sentFiles, btsId));
      else connection.sendToBTS(
      		new FileAckMessage(scenarioHandle, sentFiles));
      
			// Wait maximum 3 sec for a response to the ack message
			connection.receiveFromBTS(scenarioHandle, 3000L);
      // The reply to the acknowledgement, waited for at most 3000 ms, is not examined; the
      // scenario is deleted either way and the listener is told the operation has finished.
      connection.deleteScenario(scenarioHandle);
      
			statusReporter.reportFinished();// Results can be reported when operation is over
      
			return true;
			
		} else {

			// Investigate empty FileListMessage
		  connection.deleteScenario(scenarioHandle);
			
		  // With an empty list the scenario is already deleted. A retry is made only for result
		  // code 27 while attempts is below maxAttempts, so with maxAttempts 3 the calls run with
		  // attempts 1, 2 and 3, and the third empty answer reports 66.
		  if ((resultCode == 27) && (attempts < maxAttempts)) {
		  	// Retry a multi file transfer operation if retry options were set
		  	logger.debug(encodedStrings[5] + retryDelay + encodedStrings[10] + attempts);
		  	
		  	// Make thread wait for retryDelay and resend info
		  	try
		  	{
		  		  // retryDelay is in seconds. Multiplying by 1000L makes the product a long, so
		  		  // large delays do not overflow an int. An interrupt is only logged, and the
		  		  // retry still follows.
		  		  Thread.sleep(retryDelay * 1000L);
		  	}
		  	catch (InterruptedException ex)
		  	{
		  		logger.error(encodedStrings[8] + btsId);
		  	}
		  	// Recursive: each retry opens a new scenario handle, and its result becomes the result
		  	// of this call.
		  	return sendAndReceive(timeout);
		  	
		  } else {

		  	logger.error(encodedStrings[12]);
		  	
		  	statusReporter.reportStatus(66); // no files to transfer
		  	return false;
		  }
		}		
	}

	/**
	 * Class to handle status notification callbacks from
	 * the file transfer object.
	 */
	private class TransferListener extends FileTransferCallback {
		
		@Override
		public void onTransferred(String localPath) {
    	// Only code 36 uses the plain report; any other result code from the DataMessage is passed
    	// along with the path.
    	if (resultCode == 36) {
    		statusReporter.reportTransferred(localPath, transferredNames.remove(0));
    		return;
    	}
    	statusReporter.reportTransferredWithResult(localPath, transferredNames.remove(0), resultCode);
		}
		
		@Override
		public void onFailed(String error) {
			// Both heads are removed here so that the next file's callbacks line up; otherwise
			// onCompleted would take this file's name.
			completedNames.remove(0);
			statusReporter.reportNotTransferred(transferredNames.remove(0));
		}
	 	
		@Override
		public void onStatus(int status) {
			statusReporter.reportStatus(status);
		}
		
		@Override
		public void onCompleted(String path, long size) {
			statusReporter.reportCompleted(completedNames.remove(0));
		}
	}
	
	/**
	 * Internal worker thread class to handle start when in asynchronous mode
	 */
  public class StartThread extends WorkerThread {
		
		@Override
		protected Object execute() {
			// Passes the timeout field, so the value a constructor set applies; the default of -1
			// means the receive is made without a timeout argument.
			return sendAndReceive(timeout);
		}
	}
}
