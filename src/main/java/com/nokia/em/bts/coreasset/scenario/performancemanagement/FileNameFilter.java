package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Chooses the notified performance files to fetch, and how to keep them.
 */
public interface FileNameFilter {

    /** Whether to fetch the file of this name (without its path). */
    boolean accept(String fileName);

    /** The fetched file as it is to be kept, or null to drop it. */
    File filter(File file);
}
