/*
 * Runs one parameter operation for a site on the BTS and reports its progress to a ConfigHandler.
 * start sets running and hands work to a StartWorker, whose execute calls the outer execute. That
 * method creates a scenario, sends a ParameterizedScenarioMessage carrying the parameter, option
 * and target, and waits for the first reply. An ok ErrorMessage leads to queryState, which reports
 * acceptance and then waits on the same scenario id for a ResultMessage. Every path through
 * execute ends by clearing running and deleting the scenario, and while running is set, stop can
 * interrupt the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ParameterizedScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 *  Scenario that sends a ParameterizedScenarioMessage to the BTS and
 *  reports the outcome to a ConfigHandler.
 *  
 */
public class ParameterizedScenario implements Scenario
{
    // obfuscated message strings, XOR-decoded at class load
    private static final String[] strings;
    /**
     * Fills the strings table at class load, XORing each character with a key chosen by its index
     * modulo 5 and interning the result.
     */
    static
    {
        String as[] = new String[] { "", "", "", "", "" };
        for (int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            int k = 0;
            while(k < ac.length)
            {
                int i1;
                switch(k % 5)
                {
                case 0: // '\0'
                    i1 = 46;
                    break;

                case 1: // '\001'
                    i1 = 89;
                    break;

                case 2: // '\002'
                    i1 = 69;
                    break;

                case 3: // '\003'
                    i1 = 117;
                    break;

                default:
                    i1 = 50;
                    break;
                }
                ac[k] = (char)(ac[k] ^ i1);
                k++;
            }
            as[i] = (new String(ac)).intern();
        }
        // Index 0 is the repeated-start message, 1 and 2 are queryState's null and unrecognised
        // replies, 3 and 4 are execute's unrecognised and null replies.
        strings = as;
    }

    private BtsConnection connection;
    private ConfigHandler handler;
    private int siteId;
    private String parameter;
    /**
     * Not set by the constructors, so it starts false; start sets it and the end of execute clears
     * it.
     */
    private boolean running;
    private int scenarioId;
    private ConfigOption option;
    private Logger log;
    private MessageTarget targetType = MessageTarget.BTS;

    /**
     *  Constructor
     */
    public ParameterizedScenario(BtsConnection connection, ConfigHandler handler, int siteId, String parameter, ConfigOption option)
    {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.siteId = siteId;
        this.parameter = parameter;
        this.option = option;
    }

    /**
     *  Constructor
     */
    public ParameterizedScenario(BtsConnection connection, ConfigHandler handler, int siteId, String parameter, ConfigOption option, MessageTarget targetType)
    {
    	// The five-argument constructor runs first, and then the given target replaces the BTS
    	// default.
    	this(connection, handler, siteId, parameter, option);
        this.targetType = targetType;
    }

    /**
     *  @see Scenario#start()
     */
    @Override
    public void start()
    {
        // Throws while a previous run has not yet reached the end of execute.
        if(running)
        {
            throw new IllegalStateException(strings[0]);
        }
        running = true;
        new StartWorker().start();
    }

    /**
     *  @see Scenario#stop()
     */
    @Override
    public boolean stop()
    {
        // Interrupts only while a run is active and returns true at once; the handler still learns
        // the outcome from the worker.
        if(running)
        {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     *  This method creates a new scenario on bts, sends a
     *  ParameterizedScenarioMessage to BtsConnection and waits for the
     *  response. When an ok response is received, the result is queried.
     */
    final Object execute()
    {
    	Message message;
    	ErrorMessage errMsg;

    	// create scenario
    	scenarioId = connection.createScenario();

    	// create ParameterizedScenarioMessage and send it to bts
    	message = new ParameterizedScenarioMessage(scenarioId, siteId, parameter, option, targetType);
        connection.sendToBTS(message);

        // wait for response
        message = connection.receiveFromBTS(scenarioId, 60000);
        // Each reply is handled by one of the checks below, and handled makes the later checks
        // skip it.
        boolean handled = false;
        if (message instanceof ErrorMessage)
        {
        	// error message received
            errMsg = (ErrorMessage) message;
            // On success this branch calls no handler method itself; queryState reports acceptance
            // and then finish or failure.
            boolean ok = errMsg.isOk();
            if (!ok)
            {
            	handler.parameterFailed(siteId, parameter, errMsg.getErrorCode());
            }
            if (ok)
            {
                queryState();
            }
            handled = true;
        }
        if (!handled && message instanceof RejectMessage)
        {
            handler.parameterFailed(siteId, parameter, 68);
            handled = true;
        }
        // instanceof is false for null, so a missing reply reaches this check and is logged and
        // reported with code 62.
        if (!handled && message == null)
        {
            log.error(strings[4]);
            handler.parameterFailed(siteId, parameter, 62);
            handled = true;
        }
        // Any other message type is logged and reported with code 28.
        if (!handled)
        {
            log.error(strings[3]);
            handler.parameterFailed(siteId, parameter, 28);
        }

        // Runs after every outcome, including a completed queryState, so the scenario is deleted
        // only once its result has been read; the return is false in every case.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     *  Notifies Handler, then waits for result message from BTS.
     *  When response is received, it notifies Handler.
     */
    private void queryState()
    {
    	Message message;
    	int st;

        // notify handler
        handler.parameterAccepted(siteId, parameter);
        
        // wait for response
        message = connection.receiveFromBTS(scenarioId);
        // The second reply is read on the same scenario id but without a timeout argument.
        boolean handled = false;
        if (message instanceof ResultMessage)
        {
            st = ((ResultMessage) message).getResult();
            // Result 36 counts as finished; any other value becomes the failure code, so a result
            // of 5 reports parameterFailed with code 5.
            if (st == 36)
            {
                handler.parameterFinished(siteId, parameter);
                handled = true;
            }
            if (!handled)
            {
                handler.parameterFailed(siteId, parameter, st);
                handled = true;
            }
        }
        // A reject, a null reply and any other type then map to codes 68, 62 and 28, as in
        // execute.
        if (!handled && message instanceof RejectMessage)
        {
            handler.parameterFailed(siteId, parameter, 68);
            handled = true;
        }
        if (!handled && message == null)
        {
            log.error(strings[1]);
            handler.parameterFailed(siteId, parameter, 62);
            handled = true;
        }
        if (!handled)
        {
            log.error(strings[2]);
            handler.parameterFailed(siteId, parameter, 28);
        }
    }

    /**
     *  Runs the scenario in its own thread.
     */
    class StartWorker extends WorkerThread
    {
        /**
         * The call is qualified with ParameterizedScenario.this because this method has the same
         * name and would otherwise call itself.
         */
        protected Object execute()
        {
            return ParameterizedScenario.this.execute();
        }
    }
}
