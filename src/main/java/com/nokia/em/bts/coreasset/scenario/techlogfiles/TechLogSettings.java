/*
 * Package-wide mutable mode switch that starts at 0; the class cannot be instantiated.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Switches of the tech log scenarios; mode 0 is the ordinary one.
 */
class TechLogSettings {
    static int mode;

    private TechLogSettings() {
    }
}
