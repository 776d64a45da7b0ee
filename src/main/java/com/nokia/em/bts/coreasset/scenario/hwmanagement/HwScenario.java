/*
 * Drives hardware activation and deactivation for one site over a BtsConnection, reporting each
 * outcome to a HwHandler. start refuses to run while the running flag is set, then hands
 * activation to a StartWorker whose execute calls activate; stop hands deactivation to a
 * StopWorker in the same way. activate creates a scenario, sends a CreateScenarioMessage and reads
 * the reply under that scenario id. deactivate reuses the stored scenarioId for its
 * RemoveHwMessage, so it relies on an earlier activate having set it. Replies are sorted as an ok
 * or failed ErrorMessage, a RejectMessage, or anything else, and each case calls the matching
 * handler method.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.RemoveHwMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Scenario that handles BTS HW management: HW activation and
 * deactivation.
 *  
 */
public class HwScenario implements Scenario
{
    // obfuscated message strings, XOR-decoded at class load
    private static final String[] strings;
    /**
     * Builds the strings table once when the class loads: each character of each entry is XORed
     * with one of five key values picked by its position modulo 5, and the result is interned.
     */
    static
    {
        String as[] = new String[] { "", "", "", "" };
        for (int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            int k = 0;
            while(k < ac.length)
            {
                int i1;
                // The key repeats every five characters, so position 7 uses the same key as
                // position 2.
                switch(k % 5)
                {
                case 0: // '\0'
                    i1 = 115;
                    break;

                case 1: // '\001'
                    i1 = 43;
                    break;

                case 2: // '\002'
                    i1 = 27;
                    break;

                case 3: // '\003'
                    i1 = 74;
                    break;

                default:
                    i1 = 119;
                    break;
                }
                ac[k] = (char)(ac[k] ^ i1);
                k++;
            }
            as[i] = (new String(ac)).intern();
        }
        // Entry 0 is the repeated-start message, 1 an unrecognised activation reply, 2 the
        // snapshot-mode notice and 3 an unrecognised deactivation reply.
        strings = as;
    }

    private BtsConnection connection;
    private HwHandler handler;
    private int siteId;
    private boolean running;
    /**
     * Set by activate from createScenario and read by deactivate, which sends under the same id
     * and deletes that scenario on success.
     */
    private int scenarioId;
    private Logger log;

    public HwScenario(BtsConnection connection, HwHandler handler, int siteId)
    {
    	initialize(connection, handler, siteId);
    }
    
    /**
     * The three-argument constructor runs first, with the BTS default already applied, and the
     * given target then replaces it.
     */
    public HwScenario(BtsConnection connection, HwHandler handler, int siteId, Message.MessageTarget targetType)
    {
    	this(connection, handler, siteId);
        this.targetType = targetType;
    }

    
    private void initialize(BtsConnection connection, HwHandler handler, int siteId)
    {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.siteId = siteId;
        running = false;
    }

    /**
     * Target sent with the RemoveHwMessage; setTargetType can change it before stop is called.
     */
    private Message.MessageTarget targetType = Message.MessageTarget.BTS;
    
    /**
     *  @see Scenario#start
     */
    @Override
    public void start()
    {
        // running stays set after a successful activation until deactivate succeeds, so start
        // cannot open a second scenario for an active site.
        if(running)
        {
            throw new IllegalStateException(strings[0]);
        }
        
        // The flag is set on the calling thread before the worker starts, so a second start issued
        // right after this one already sees it.
        running = true;
        new StartWorker().start();
    }

    /**
     *  @see Scenario#stop
     */
    @Override
    public boolean stop()
    {
        // Returns true once the worker is started; the real outcome reaches the handler only
        // through deactivated or deactivationFailed.
        new StopWorker().start();
        return true;
    }

    /**
     *  Method that starts HW management scenario. In snapshot mode the
     *  Handler is notified at once. Otherwise a new scenario is created,
     *  new CreateScenarioMessage is sent to BtsConnection and method waits
     *  for response message. Response message can be ok response, error message 
     *  or reject message.
     */
    protected Object activate()
    {
        // In snapshot mode nothing is sent: the handler gets activationFailed with code 85 and
        // true is returned without creating a scenario or clearing running.
        if (CoreAssetFactory.isSnapshotMode())
        {
            log.debug(strings[2]);
            handler.activationFailed(siteId, 85);
            return true;
        }
        
    	Message message;
    	ErrorMessage errMsg;

        // create scenario
        scenarioId = connection.createScenario();

    	// create CreateScenarioMessage and send it to bts
    	message = new CreateScenarioMessage(scenarioId, siteId);
        connection.sendToBTS(message);

        // wait for response
        message = connection.receiveFromBTS(scenarioId, 60000);
        boolean handled = false;
        // Only a failed status deletes the scenario here; on success the scenario and its id are
        // kept for deactivate.
        if (message instanceof ErrorMessage)
        {
            errMsg = (ErrorMessage) message;
            if (!errMsg.isOk())
            {
            	handler.activationFailed(siteId, errMsg.getErrorCode());
            	running = false;
            	connection.deleteScenario(scenarioId);
            	return false; // Scenario FAILED
            }

            handler.activated(siteId);
            return true;
        }
        else if (message instanceof RejectMessage)
        {
            // A reject is reported with code 68 and then falls through to the shared cleanup
            // below.
            handler.activationFailed(siteId, 68);
            handled = true;
        }
        // instanceof is false for null, so a missing reply and any other message type both reach
        // this branch and get code 28.
        if (!handled)
        {
            log.error(strings[1]);
            handler.activationFailed(siteId, 28);
        }
        
        // Clearing the flag and removing the scenario lets start be called again after a failed
        // activation.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     *  Method that starts HW deactivation scenario.
     */
    protected Object deactivate()
    {
    	
    	Message message;
    	ErrorMessage errMsg;
    	
    	// create RemoveHwMessage and send it to bts
    	message = new RemoveHwMessage(scenarioId, siteId, targetType);
        connection.sendToBTS(message);

        // wait for response
        message = connection.receiveFromBTS(scenarioId, 60000);

        boolean handled = false;
        if (message instanceof ErrorMessage)
        {
            errMsg = (ErrorMessage) message;
            // A failed status is reported, but the scenario is kept and running stays set.
            if (!errMsg.isOk())
            {
            	handler.deactivationFailed(siteId, errMsg.getErrorCode());
            	return false; // Scenario FAILED
            }
            
            // Only a successful deactivation deletes the scenario and clears running, allowing a
            // new start.
            handler.deactivated(siteId);
            connection.deleteScenario(scenarioId);
            running = false;
            return true;
        } else if (message instanceof RejectMessage)
        {
            handler.deactivationFailed(siteId, 68);
            handled = true;
        }
        if (!handled)
        {
            log.error(strings[3]);
            handler.deactivationFailed(siteId, 28);
        }
        
        return false;
    }
    
	public Message.MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(Message.MessageTarget targetType) {
		this.targetType = targetType;
	}

    /**
     *  Runs the activation in its own thread.
     */
    class StartWorker extends WorkerThread
    {
        /**
         * Calls the enclosing scenario's activate and returns its result to the WorkerThread base.
         */
        protected Object execute()
        {
            return activate();
        }
    }

    /**
     *  Runs the deactivation in its own thread.
     */
    class StopWorker extends WorkerThread
    {
        protected Object execute()
        {
            return deactivate();
        }
    }
}
