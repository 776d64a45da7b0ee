/*
 * Outgoing request that passes the scenario id and target to Message and keeps one
 * ErrorReporter.ErrorType as its operation, returned unchanged by getOperation.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ErrorReporter;
import com.nokia.em.bts.rp.master.message.Message;

/** Request to start the named HW operation on the BTS. */
public class ScenarioStartMessage extends Message {

    private final ErrorReporter.ErrorType operation;

    /**
     * The operation is stored as given; a null value is not rejected here.
     */
    public ScenarioStartMessage(int scenarioId, ErrorReporter.ErrorType operation, MessageTarget target) {
        super(scenarioId, target);
        this.operation = operation;
    }

    public ErrorReporter.ErrorType getOperation() {
        return operation;
    }
}
