/*
 * Mutable bean with one setter per field and no checks. Fields that are never set stay null, or 0
 * for the number and the quantity.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/** Details of a licence: name, dates, number and quantity. */
public class LicenceDetails {
    private String name;
    private Date creationDate;
    private Date startDate;
    private Date endDate;
    private long licenceNumber;
    private int quantity;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each Date is stored by reference, so later changes to the caller's Date object also show up
     * here.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLicenceNumber(long licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
