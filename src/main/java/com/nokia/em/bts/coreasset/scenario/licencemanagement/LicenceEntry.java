/*
 * Pairs a licence's details with its record; each is set separately and stays null until its
 * setter is called.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/** One licence: its details and its record. */
public class LicenceEntry {
    private LicenceDetails details;
    private LicenceRecord record;

    public void setDetails(LicenceDetails details) {
        this.details = details;
    }

    public void setRecord(LicenceRecord record) {
        this.record = record;
    }
}
