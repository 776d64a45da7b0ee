/*
 * Asks the BTS for all its tech log entries by sending an empty entry list, waits up to 60 s, and
 * passes the answer to a TechLogHandler. The handler gets the entries of a TechLogFilesMessage or
 * a failure code. Every outcome, including snapshot mode, returns true, so the handler is the only
 * channel for the result.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.Collections;

/**
 * Asks the BTS for all its tech log entries and reports them.
 */
public class TechLogRequestScenario extends TechLogScenario {
    /**
     * Kept here as well as passed to the superclass, so execute() can call it with its
     * TechLogHandler type.
     */
    private final TechLogHandler handler;

    public TechLogRequestScenario(BtsConnection connection, TechLogHandler handler, MessageTarget target) {
        super(connection, handler, Collections.<TechLogEntry>emptyList(), target);
        this.handler = handler;
    }

    @Override
    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            handler.fail(85);
            return true;
        }
        // The id is stored before sending, so the answer is received under it.
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogFilesRequest(scenarioId, Collections.<TechLogEntry>emptyList(), getMode()));
        Message received = connection.receiveFromBTS(scenarioId, 60000L);
        if (received instanceof TechLogFilesMessage) {
            handler.reportEntries(((TechLogFilesMessage) received).getEntries());
        } else if (received instanceof ErrorMessage) {
            handler.fail(((ErrorMessage) received).getErrorCode());
        } else {
            // A RejectMessage gives 68, and anything else, including a message of an unexpected
            // type, gives 28.
            handler.fail(received instanceof RejectMessage ? 68 : 28);
        }
        return true;
    }
}
