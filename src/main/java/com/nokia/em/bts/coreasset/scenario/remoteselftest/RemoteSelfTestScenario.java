package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CodeListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.SelfTestRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioCleaner;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteSelfTestScenario implements Scenario { 

    private static final String[] STRINGS;

    static {
        // strings are stored XOR-encoded with a repeating five-value key
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                byte key;
                switch (pos % 5) {
                default:
                    key = 52;
                    break;

                case 0:
                    key = 11;
                    break;

                case 1:
                    key = 54;
                    break;

                case 2:
                    key = 29;
                    break;

                case 3:
                    key = 72;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = (new String(chars)).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Logger for printing information to log file.
     */		
    private Logger log;
    
    /**
     * used communication connection.
     */
    BtsConnection connection;
    
    /**
     * listener that sends information about the results.
     */
    private ScenarioReporter listener;

    /**
     * Request message sent to the BTS.
     */
    private SelfTestRequestMessage request;
    
    /**
     * Indicates that scenario is/has been running.
     */
    boolean started;
    
    /**
     * Indicates that the scenario has finished
     */
    private boolean finished;
    
    /**
     * Common Worker Thread to execute main functionality.
     */
    private WorkerThread worker;
    
    /**
     * Channel identifier used in common message communication between scenario and BTS
     */
    private int scenarioId;
    
    /**
     * Lock object for thread locking
     */
    private Object lock;
    
    /**
     * Set while waiting for a message from the BTS.
     */
    private boolean receiving;        

    /**
     * FileTransfer
     */
    protected FileTransfer fileTransfer;

    /**
     * Message receive timeout in ms.
     */
    protected static final int RECEIVE_TIMEOUT = 300 * 100;
	    
    /**
     * Constructor
     */
    public RemoteSelfTestScenario(BtsConnection conn, ScenarioReporter listener) { 
	log = Logger.getLogger(RemoteSelfTestScenario.class);
        lock = new Object();
        receiving = false;
	
        connection = conn;
        this.listener = listener;
        started = false;
    }   

    /**
     * Returns true if scenario is started.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Returns worker thread
     */
    public WorkerThread getWorker() {
        return worker;
    }
      
    /**
     * Returns scenario id 
     */
    public int getScenarioId() {
        return scenarioId;
    }

    /**
     * Sets scenario id 
     */
    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }
    
    /**
     * Returns message
     */
    public SelfTestRequestMessage getRequest() {
        return request;
    }

    /**
     * Start thread
     */
    @Override
    public void start() {
        // check conditions before start
        if (started) {
            throw new IllegalStateException(STRINGS[1]);
        }
        started = true;
	worker = new Worker();
	worker.start();
    }

    /**
     * Main execution (main loops after connection etc. has been established)
     */
    protected Object execute() {
        // create channel
        this.setScenarioId(this.connection.createScenario());
        this.request = new SelfTestRequestMessage(this.getScenarioId());
	// send request to the BTS
	this.finished = false;
	this.connection.sendToBTS(request);

            // wait for response
	this.receiving = true;
	Message testCodeList = this.connection.receiveFromBTS(this.getScenarioId(), (5*60)*1000);
	this.receiving = false;
        if (testCodeList instanceof CodeListMessage) {
            if (((CodeListMessage) testCodeList).getEntries().isEmpty()) {
		// No test codes
		listener.reportStatus(3);
		return false;
	    } else {
		// Send test code list
		listener.reportCodes(((CodeListMessage) testCodeList).getEntries());
	    }
        } else if (testCodeList instanceof RejectMessage) {
	    // Send reject
	    listener.reportStatus(1);
	    return false;
	} else {
	    // Send error
	    listener.reportStatus(2);
	    return false;
        }
	
	return this.awaitResponses();
    }

    /**
     * Receives data messages from BTS until the last one has been handled
     */
    private boolean awaitResponses() {
	// Send start command
	connection.sendToBTS(new ScenarioCommand(this.scenarioId, 144));
	
	boolean result = false;
	
	while (true) {
	    if (finished) {
		return result;
	    }
	    this.receiving = true;
	    Message msg = this.connection.receiveFromBTS(this.scenarioId);
	    this.receiving = false;            

	    if(msg instanceof DataMessage){
                result = handleMessage(msg);
		if (!result) {
		    return result;
		}
            } else {
		this.log.error(STRINGS[5] + msg + STRINGS[4]);
	        listener.reportStatus(2);
		return false;
	    }
	}
    } // end awaitResponses

    /**
     * Handles DataMessage.
     */
    private boolean handleMessage(Message msg) {
	DataMessage dm = (DataMessage) msg;
	// Accept only the expected data types
	if (dm.getDataType() != 36 && dm.getDataType() != -1 ){
	    this.log.debug(STRINGS[0]);
	    listener.reportStatus(28);
	    return false;
	}

	// Get file
	if (dm.getFiles().size() > 0) {
	    handleFileTransfer(dm.getFiles().get(0));	    
	}

	// End parsing
	if (dm.isLast()) {
	    finished = true;
	    listener.reportFinished();
	}
	return true;
    } // end handleMessage

    /**
     * Handles one FileInfo
     */
    private void handleFileTransfer(FileInfo fi) {
	// filename is needed in FileAckMessage
	String fileName = fi.getFileName();
	if (fileName != null && fileName.trim().length() != 0) {
            fileName = fileName.trim();
	} else {
	    this.log.debug(STRINGS[2]);
	    return;
	}

        File file = null;
        // fill batch of file transfer variables
        try {
            // get new FileTransfer
            fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();

            // set file information to FileTransfer
            fileTransfer.setFileInfo(fi);
            // receive file
            file = fileTransfer.receive(null);

        } catch (FileTransferException e) {
            // report error.
            this.log.error(STRINGS[3], e);
        }
        
	// build FileAck
	FileAckMessage fam = ScenarioCleaner.createFileAck(this.scenarioId, fileName);
		
	// report received file
        if(file != null) {
            this.reportFile(file, fileName);
        }
		
	// send file acknowledgement
	this.connection.sendToBTS(fam);
    } // end handleFileTransfer

    /**
     * Stops scenario execution and any bts communication attempts.
     */
    @Override
    public boolean stop(){
	if (!started) {
            // Not started, return..
            return true;
	} else if (connection==null) {
            // Cannot stop, connection not available
            this.log.debug(STRINGS[7]);
            return true;
	}

        // fileTransfer is null until a file has been received; the resulting exception is logged
        try {
            // stop file transfer's data connection.
            fileTransfer.abort();
        } catch (Exception e) {
            this.log.debug(STRINGS[6], e);
        }

        // If not waiting for data, locking can be released
        if (!receiving) {
            // Inform thread, that locking needs to be released.
            receiving = true;
            connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT);
            // release lock.
            synchronized (lock){
            	lock.notify();
            }
            receiving = false;

        	// Interrupt scenario
        	connection.interruptScenario(scenarioId);
		
        	// Delete scenario
        	connection.deleteScenario( scenarioId);
        	// return, scenario is interrupted and deleted (i.e. aborted)
        	this.log.debug(STRINGS[9]);
        	return true;		
        }

	
        // Wait data to be received.
        synchronized (lock) {
            try {
                // wait SC data or timeout
                lock.wait(RECEIVE_TIMEOUT);
            } catch (Exception e) {
                this.log.debug(STRINGS[8], e);
            }
        }

        
	// Interrupt scenario
        connection.interruptScenario(scenarioId);

        // Delete scenario
        connection.deleteScenario( scenarioId);

        this.log.debug(STRINGS[9]);
        return true;        
    } // end stop

    /**
     * Reports file to listener object.
     */
    private void reportFile(File file, String tag){

	String name = this.extractName(tag);

	String type = this.describeFile(file);
	
        if(type != null) {
            // Report file to be handled
            listener.reportFile(name, type);
        }
    }

    /**
     * Returns the third part of the split tag.
     */
    private String extractName(String tag){
	
	String[] splitted = tag.split("");
	return splitted[2];
    } // end extractName

    /**
     * Describes file content.
     */
    private String describeFile(File file){
	// 'file describer'
        FileDescription fileDescription = new FileDescriber().describe(file);
	// return file's type description or null if type unknown.
        if (fileDescription != null) {
	    return fileDescription.getType();
	} else {
	    return null;
	}	
    }

    /**
     * Runs the scenario and deletes it at the end.
     */
    class Worker extends WorkerThread {
        protected Object execute() {
            return RemoteSelfTestScenario.this.execute();
        }

        @Override
        protected void cleanup() {
            connection.deleteScenario(scenarioId);
        }
    }
 } // end class
