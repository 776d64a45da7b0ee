package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Hears of the performance files that the BTS's notifications bring.
 */
public interface PerformanceType {

    /** The files of a notification are being fetched. */
    void transferStarted();

    /** The files of a notification are fetched. */
    void transferFinished();

    /** A file of the given measurement is fetched. */
    void fileTransferred(String executeId, File file);
}
