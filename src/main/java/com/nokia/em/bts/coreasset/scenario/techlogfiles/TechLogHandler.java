package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Hears the BTS's answer about its tech log entries.
 */
public interface TechLogHandler {

    /** The request failed with the given code. */
    void fail(int errorCode);

    /** The entries the BTS reported. */
    void reportEntries(List<TechLogEntry> entries);

    /** The entries, some of which the BTS could not take. */
    void reportFailedEntries(List<TechLogEntry> entries);

    /** The entries, some of which the BTS lost. */
    void reportLostEntries(List<TechLogEntry> entries);
}
