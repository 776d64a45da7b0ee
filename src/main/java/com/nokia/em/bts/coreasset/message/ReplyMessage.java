/*
 * Carries the three integers of an output port control request, the channel, control code and
 * slot, stored unchecked alongside the scenario id and target given to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to control an output port: its channel, control code and slot. */
public class ReplyMessage extends Message {

    private final int channel;
    private final int code;
    private final int slot;

    public ReplyMessage(int scenarioId, int channel, int code, int slot, MessageTarget target) {
        super(scenarioId, target);
        this.channel = channel;
        this.code = code;
        this.slot = slot;
    }

    public int getChannel() {
        return channel;
    }

    public int getCode() {
        return code;
    }

    public int getSlot() {
        return slot;
    }
}
