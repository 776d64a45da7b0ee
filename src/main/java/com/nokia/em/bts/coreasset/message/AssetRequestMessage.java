/*
 * Holds a configuration id, an operation code and a flags value, all final ints that are returned
 * unchanged by the getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to enable or disable a configuration on the BTS. */
public class AssetRequestMessage extends Message {

    private final int configId;
    private final int operation;
    private final int flags;

    /**
     * Delegates to the full constructor with MessageTarget.BTS, so a request built without a
     * target always addresses the BTS.
     */
    public AssetRequestMessage(int scenarioId, int configId, int operation, int flags) {
        this(scenarioId, configId, operation, flags, MessageTarget.BTS);
    }

    public AssetRequestMessage(int scenarioId, int configId, int operation, int flags, MessageTarget target) {
        super(scenarioId, target);
        this.configId = configId;
        this.operation = operation;
        this.flags = flags;
    }

    public int getConfigId() {
        return configId;
    }

    public int getOperation() {
        return operation;
    }

    public int getFlags() {
        return flags;
    }
}
