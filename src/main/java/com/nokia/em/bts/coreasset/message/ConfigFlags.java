/*
 * Holds one process-wide static switch; the private constructor blocks instances.
 */
package com.nokia.em.bts.coreasset.message;

/** Switch read by the setting messages; false at start. */
public final class ConfigFlags {
    public static boolean flagValue;

    private ConfigFlags() {
    }
}
