/*
 * Holds one static switch shared across the process; the constructor is private.
 */
package com.nokia.em.bts.coreasset.message;

/** Switch read by TestReply; false at start. */
public final class MessageFlags {
    public static boolean keepMatching;

    private MessageFlags() {
    }
}
