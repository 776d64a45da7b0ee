/*
 * Runs a subclass's execute() once on a new thread and, however execute() ends, deletes the BTS
 * scenario the subclass stored in scenarioId. scenarioId is the state shared between that thread
 * and stop(); until execute() stores an id, stop() has nothing to interrupt. start() may be called
 * only once per instance.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base of a scenario on one managed object whose request and answer are handled by execute() on a thread of its own.
 */
public abstract class BaseScenario implements Scenario {

    protected BtsConnection connection;

    /**
     * Subclasses pass their own value; TestTechLogScenario passes its request name here and sends
     * it in the TechLogRequest.
     */
    protected String moi;

    /**
     * TestTechLogScenario overwrites this default with the target it is constructed with.
     */
    protected MessageTarget target = MessageTarget.BTS;

    protected List<Integer> params;

    protected Logger logger = Logger.getLogger(getClass());

    /**
     * The scenario on the BTS that execute() opens, if it keeps it here; it is closed when execute() ends.
     */
    protected volatile int scenarioId = -1;

    /**
     * Set by the first start() and never cleared, so a finished scenario cannot be started again.
     */
    private boolean started;

    protected BaseScenario(BtsConnection connection, String moi) {
        this.connection = connection;
        this.moi = moi;
    }

    /**
     * Sends the request, waits for the answer and reports it.
     */
    protected abstract Object execute();

    /**
     * Synchronized so that two callers cannot both pass the started check.
     */
    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        // The finally block deletes the scenario even when execute() throws.
        new Thread(() -> {
            try {
                execute();
            } finally {
                // A negative id means execute() returned before creating a scenario, as in
                // snapshot mode, so there is nothing to delete.
                if (scenarioId >= 0) {
                    connection.deleteScenario(scenarioId);
                }
            }
        }).start();
    }

    /**
     * Ends the wait for the BTS's answer when execute() keeps its scenario here.
     */
    @Override
    public boolean stop() {
        // Returns false before execute() has stored an id; stop() only interrupts, and the
        // deletion is left to the thread's finally block.
        if (scenarioId < 0) {
            return false;
        }
        connection.interruptScenario(scenarioId);
        return true;
    }
}
