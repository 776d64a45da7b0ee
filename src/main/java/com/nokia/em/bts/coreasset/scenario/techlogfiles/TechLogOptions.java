package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Hears how the BTS creates its tech log files.
 */
public interface TechLogOptions {

    /** The status the BTS answered the start with. */
    void reportInitialStatus(int status);

    /** A status of the creation. */
    void reportStatus(int status);

    /** The tech log files the BTS has created so far. */
    void reportStatus(List<TechLogFile> files);
}
