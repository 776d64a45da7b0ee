/*
 * Mutable holder of an antenna unit's serial number, model code and role, filled through setters;
 * any field not set stays null.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** An antenna unit: serial number, model code and role. */
public class AntennaUnit {
    private String serialNumber;
    private String modelCode;
    private String role;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
