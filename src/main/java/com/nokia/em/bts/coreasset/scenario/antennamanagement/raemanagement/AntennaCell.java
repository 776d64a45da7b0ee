/*
 * Mutable holder of an antenna cell's sector id and antenna unit id, filled through setters; both
 * are 0 until set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/** An antenna cell: its sector and the antenna unit serving it. */
public class AntennaCell {
    private int sectorId;
    private int antennaUnitId;

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public void setAntennaUnitId(int antennaUnitId) {
        this.antennaUnitId = antennaUnitId;
    }
}
