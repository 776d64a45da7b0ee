package com.nokia.em.bts.coreasset.scenario;

/**
 * A job run on the BTS over a connection; it reports to the listener it was created with.
 */
public interface Scenario {

    /**
     * Starts the scenario.
     */
    void start();


    /**
     * Stops the scenario.
     * 
     * @return true if the scenario could be stopped
     */
    boolean stop();
}
