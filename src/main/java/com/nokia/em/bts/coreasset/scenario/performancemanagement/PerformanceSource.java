/*
 * Called once by each PerformanceReportScenario execute, and again from its release.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Hears how the BTS took a performance report order: 36 when it did, otherwise the error code.
 */
public interface PerformanceSource {

    void reportStatus(int status);
}
