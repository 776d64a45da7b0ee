/*
 * Offers two exclusive forms: three numeric codes sent without a target, or a ConfigParams object
 * sent to a target. The getters expose both forms.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigParams;
import com.nokia.em.bts.rp.master.message.Message;

/** Request to apply a configuration to the BTS or to roll it back. */
public class ConfigRequest extends Message {

    private final int configId;
    private final int kind;
    private final int operation;
    /**
     * Not final because only the ConfigParams constructor assigns it.
     */
    private ConfigParams params;

    /**
     * In this form params is never assigned and stays null, so getParams returns null.
     */
    public ConfigRequest(int scenarioId, int configId, int kind, int operation) {
        super(scenarioId);
        this.configId = configId;
        this.kind = kind;
        this.operation = operation;
    }

    /** Request to apply the given HW configuration parameters; the numeric values are then -1. */
    public ConfigRequest(int scenarioId, ConfigParams params, MessageTarget target) {
        super(scenarioId, target);
        this.configId = -1;
        this.kind = -1;
        this.operation = -1;
        this.params = params;
    }

    public ConfigParams getParams() {
        return params;
    }

    public int getConfigId() {
        return configId;
    }

    public int getKind() {
        return kind;
    }

    public int getOperation() {
        return operation;
    }
}
