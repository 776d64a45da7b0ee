/*
 * Implemented by PerformanceReportScenario, whose release reports 28 to its PerformanceSource.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Is told when the BTS notifies files that no performance report waits for.
 */
public interface UnclaimedFileListener {

    void release();
}
