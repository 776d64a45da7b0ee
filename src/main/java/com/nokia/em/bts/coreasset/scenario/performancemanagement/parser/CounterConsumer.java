package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Takes the counters that a performance file holds.
 */
public interface CounterConsumer {

    /**
     * @param timeStamp when the counter was measured
     * @param firstLabel the first label of the file
     * @param label the label of the counter's measurement
     * @param group the counter's group
     * @param name the counter
     */
    void addCounter(Date timeStamp, String firstLabel, String label, String group, String name);
}
