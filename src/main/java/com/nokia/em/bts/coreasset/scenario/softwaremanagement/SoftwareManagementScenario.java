package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetSetting;
import com.nokia.em.bts.coreasset.message.DescriptionMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
* Requests a description from the BTS on a worker thread and passes
* the outcome to the reporter.
*/

public class SoftwareManagementScenario implements Scenario {
	
	public static final String NAME;
	private static final int LONG_TIMEOUT = 240000;
  
    int scenarioId;
    boolean running;
    private boolean interrupted;
    BtsConnection connection;
    private ScenarioReporter reporter;
    private Logger logger;
    private MessageTarget target = MessageTarget.BTS;
    
    public SoftwareManagementScenario(BtsConnection con, ScenarioReporter rep) {
        logger = Logger.getLogger(getClass());
        connection = con;
        reporter = rep;
        running = false;
    }
    
    public SoftwareManagementScenario(BtsConnection con, ScenarioReporter rep, MessageTarget t) {
    	this(con, rep);
    	target = t;
    }
    
    /**
     *  (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        if (running)
            throw new IllegalStateException(STRINGS[STRINGS.length - 1]);
        running = true;
        interrupted = false;
        new ScenarioThread().start();
    }

    /**
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);        
        }
        return true;
    }
    
    /**
     * This method contains the actual scenario logic.
     */
    protected Object runScenario() {
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(STRINGS[3]);
            reporter.reportResult(85);
            return null;
        }
        scenarioId = connection.createScenario();
        DescriptionMessage msg = new DescriptionMessage(scenarioId, target);
        connection.sendToBTS(msg);
        Message response = connection.receiveFromBTS(scenarioId, 60000);
        if (response instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) response;
            if (error.isPending()) {
                // Wait for the follow-up response
                response = connection.receiveFromBTS(scenarioId, LONG_TIMEOUT);
                if (response instanceof CoreAssetSetting) {
                    CoreAssetSetting setting = (CoreAssetSetting) response;
                    int mode = setting.getMode();
                    if (mode == 36) {
                        logger.debug(STRINGS[9]);
                        reporter.reportCompleted();
                        return null;
                    }
                    logger.debug(STRINGS[12]);
                    String label = setting.getLabel();
                    if (label == null) {
                        reporter.reportResult(mode);
                        return null;
                    }
                    reporter.reportLabeledResult(mode, label);
                    return null;
                } 
                if (response instanceof RejectMessage) {
                    logger.error(STRINGS[2]);
                    reporter.reportLabeledResult(68, STRINGS[11]);
                    return null;
                } 
                if (response == null) {
                    if (interrupted) {
                        logger.debug(STRINGS[8]);
                        return null;
                    }
                    logger.debug(STRINGS[5]);
                    reporter.reportResult(87);
                    return null;
                }
                logger.error(STRINGS[7]);
                reporter.reportResult(28);
                return null;
            }
            int cause = error.getErrorCode();
            logger.debug(STRINGS[0] + cause);
            reporter.reportError(cause);
            return null;
        } 
        if (response instanceof RejectMessage) {
            logger.error(STRINGS[4]);
            reporter.reportResult(68);
            return null;
        } 
        if (response == null) {
            if (interrupted) {
                logger.debug(STRINGS[6]);
                return null;
            }
            logger.debug(STRINGS[10]);
            reporter.reportResult(87);
            return null;
          } 
        logger.error(STRINGS[1]);
        reporter.reportResult(28);     
        return null;
    }
    
    private class ScenarioThread extends WorkerThread {
        public ScenarioThread() {
        	super(STRINGS[0]);
        }
        protected Object execute() {
            runScenario();
            running = false;
            return null;
        }
    }
    
    private static final String[] STRINGS;
    
    // Decodes the XOR-encoded scenario name and string table
    static {
    	String[] strings = new String[14];
    	String name = null;
    	String string = "";
        for (int j = -1; j < strings.length; j++) {
            char[] chars = string.toCharArray();
            for (int k = 0, limit = chars.length; k < limit; k++)
                chars[k] ^= "0\u0001]H`".charAt(k % 5);
            String res = new String(chars).intern();
            if (j < 0) {
                name = res;
            } else {
                strings[j] = res;
            }
        }
        NAME = name;
        STRINGS = strings;
    }
}
