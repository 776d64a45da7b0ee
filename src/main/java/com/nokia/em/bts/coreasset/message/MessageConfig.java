/*
 * Holds one process-wide static switch; no instances can be made.
 */
package com.nokia.em.bts.coreasset.message;

/** Switch read by the status code messages; false at start. */
public final class MessageConfig {
    public static boolean continueMatching;

    private MessageConfig() {
    }
}
