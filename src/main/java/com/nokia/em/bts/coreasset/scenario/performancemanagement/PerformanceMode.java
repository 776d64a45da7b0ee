/*
 * Two-valued switch that PerformanceReportScenario puts into every report request it sends.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Whether the BTS sends a performance report once or on and on.
 */
public enum PerformanceMode {
    SINGLE, CONTINUOUS
}
