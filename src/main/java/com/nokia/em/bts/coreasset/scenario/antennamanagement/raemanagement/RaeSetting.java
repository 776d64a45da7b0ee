/*
 * Mutable holder of the three text values that make up one setting in a set, filled through
 * setters; any value not set stays null.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** One entry of an antenna setting set: its three values. */
public class RaeSetting {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
