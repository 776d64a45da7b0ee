/*
 * Three constructors chain down to one: the first takes only the type, the next adds a description
 * that defaults to null, and the last adds a target that defaults to MessageTarget.BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to create a scenario of the given type on the BTS, with an optional description. */
public class CreateMessage extends Message {

    private final String type;
    private final String description;

    /**
     * Passes null, so getDescription returns null when no description is given.
     */
    public CreateMessage(int scenarioId, String type) {
        this(scenarioId, type, null);
    }

    public CreateMessage(int scenarioId, String type, String description) {
        this(scenarioId, type, description, MessageTarget.BTS);
    }

    public CreateMessage(int scenarioId, String type, String description, MessageTarget target) {
        super(scenarioId, target);
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
