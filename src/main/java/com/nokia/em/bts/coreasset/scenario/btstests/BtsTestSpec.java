/*
 * Immutable description of a test by name, id and enabled flag, plus a BTS id that stays 0 unless
 * the four-argument constructor sets it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/** A BTS test: its name, id and whether it is enabled. */
public class BtsTestSpec {
    private final String name;
    private final int id;
    private final boolean enabled;
    /**
     * Not final, but there is no setter, so it keeps the value set at construction.
     */
    private int btsId;

    public BtsTestSpec(String name, int id, boolean enabled) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
    }

    /** A test running on the given BTS; id is then the id of its scenario. */
    public BtsTestSpec(String name, int id, boolean enabled, int btsId) {
        this(name, id, enabled);
        this.btsId = btsId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getBtsId() {
        return btsId;
    }
}
