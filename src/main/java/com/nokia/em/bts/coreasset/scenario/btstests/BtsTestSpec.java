package com.nokia.em.bts.coreasset.scenario.btstests;

/** A BTS test: its name, id and whether it is enabled. */
public class BtsTestSpec {
    private final String name;
    private final int id;
    private final boolean enabled;

    public BtsTestSpec(String name, int id, boolean enabled) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
    }
}
