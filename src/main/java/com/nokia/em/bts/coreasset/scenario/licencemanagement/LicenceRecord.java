/*
 * Collects the fields of one licensed feature through independent setters, callable in any order;
 * a field never set keeps Java's default of zero or null.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/** Record of a licensed feature: id, name, category, feature code, capacities and status. */
public class LicenceRecord {
    private long id;
    private String name;
    private int category;
    private long featureCode;
    private long capacity;
    private long usedCapacity;
    private int status;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFeatureCode(long featureCode) {
        this.featureCode = featureCode;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    /**
     * Nothing ties used capacity to capacity, so a value above it is stored as given.
     */
    public void setUsedCapacity(long usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
