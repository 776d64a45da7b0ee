package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class RemoteCommandScenario implements Scenario { 

	private static final String name;
	
	/**
	 * used communication connection.
	 */
	BtsConnection connection;
	
	/**
	 * Message used for action request.
	 */
	private CreateMessage message;
	
	/**
	 * channel identifier used in common message communication between scenario and BTS
	 */
	private int channel;
	
	/**
	 * listener to callback which informs scenario result
	 */
	private ScenarioCallback callback;
	
	public static int state=0;
	
	/**
	 * Indicates that scenario is/has been running.
	 */
	boolean started;

	/**
	 * Common Worker Thread to execute main functionality.
	 */
	private WorkerThread worker;
	
	private String payload = "";

	private static final String[] STRINGS;

	    static
	    {
	        // strings are stored XOR-encoded with a repeating five-value key
	        String[] encoded = new String[] { "", "", "", "" };
	        String[] decoded = new String[encoded.length];
	        for (int index = 0; index < encoded.length; index++)
	        {
	            char[] chars = encoded[index].toCharArray();
	            int pos = 0;
	            while(pos < chars.length)
	            {
	                byte key;
	                switch(pos % 5)
	                {
	                default:
	                    key = 66;
	                    break;

	                case 0:
	                    key = 111;
	                    break;

	                case 1:
	                    key = 88;
	                    break;

	                case 2:
	                    key = 55;
	                    break;

	                case 3:
	                    key = 35;
	                    break;
	                }
	                chars[pos] = (char)(chars[pos] ^ key);
	                pos++;
	            }
	            decoded[index] = (new String(chars)).intern();
	        }
	        name = decoded[0];
	        STRINGS = new String[] { decoded[1], decoded[2], decoded[3] };
	    }
	
	/**
	 * Constructor
	 */
	public RemoteCommandScenario(BtsConnection conn, ScenarioCallback callback) { 
		this.connection = conn;
		this.callback = callback;
	}	

	public RemoteCommandScenario(BtsConnection conn, ScenarioCallback callback, String payload) { 
		this(conn, callback);
		this.payload = payload;
	}	
	
	/**
	 * Returns started
	 * @see #started
	 */
	public boolean isStarted(){
		return this.started;
	}

	/**
	 * Returns worker thread
	 * @see #worker
	 */
	public WorkerThread getWorker(){
		return this.worker;
	}
		
	/**
	 * Returns channel identifier
	 */
	public int getChannel(){
		return this.channel;
	}
	
	/**
	 * Sets channel identifier
	 */
	public void setChannel(int channel){
		this.channel = channel;
	}	
	
	/**
	 * Returns message
	 * @see #message
	 */
	public CreateMessage getMessage(){
		return this.message;
	}	

	/**
	 * Start thread
	 */
	@Override
	public void start() {
		// check conditions before start
		if (this.started) {
			throw new IllegalStateException(RemoteCommandScenario.STRINGS[0]);
		}

		// Start new thread
		this.started = true;
		this.worker = new Worker();
		this.worker.start();
		
	}//end start

	
	/**
	 * Main execution (main loops after connection etc. has been established)
	 * @return always true
	 */
	protected Object execute(){
		
		this.callback.notifyStarted();
		
		// create channel
		this.setChannel(this.connection.createScenario());
		// Build message
		if (payload != null && !payload.isEmpty()) {
			this.message = new CreateMessage(this.getChannel(), STRINGS[1], payload);
		} else {
			this.message = new CreateMessage(this.getChannel(), STRINGS[2]);
		}
        // Send message
		this.connection.sendToBTS(message);
			// wait for response
		Message reset = this.connection.receiveFromBTS(this.getChannel(), 150000);
		if (reset instanceof ResetResponse){
			if (((ResetResponse) reset).getStatus()== 34) {
				this.callback.notifyFinished();
				return true;
			} else if (((ResetResponse) reset).getStatus()== 103){
				this.callback.notifyResult(0);
				return true;
			}
			this.callback.notifyResult(2);
		} else if (reset instanceof RejectMessage) {
			this.callback.notifyResult(1);
		} else if (this.connection.isBTSConnected()) {
			this.callback.notifyResult(2);
		} else {
			this.callback.notifyFinished();
		}
		return true;
	}
	
	/**
	 * Nothing to stop here.
	 *
	 * @return always true.
	 */
	@Override
	public boolean stop(){
		return true;
	}

	/**
	 * Runs the scenario and deletes it at the end.
	 */
	class Worker extends WorkerThread {
		protected Object execute() {
			return RemoteCommandScenario.this.execute();
		}

		@Override
		protected void cleanup() {
			connection.deleteScenario(getChannel());
		}
	}
} // end class
