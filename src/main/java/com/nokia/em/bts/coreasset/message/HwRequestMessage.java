/*
 * Holds an auto-release flag and a text argument, both final and set together with the target in
 * the single constructor; the getters return them unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to start a HW operation with an argument; says whether the HW is released afterwards. */
public class HwRequestMessage extends Message {

    private final boolean autoRelease;
    private final String argument;

    public HwRequestMessage(int scenarioId, boolean autoRelease, String argument, MessageTarget target) {
        super(scenarioId, target);
        this.autoRelease = autoRelease;
        this.argument = argument;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }

    public String getArgument() {
        return argument;
    }
}
