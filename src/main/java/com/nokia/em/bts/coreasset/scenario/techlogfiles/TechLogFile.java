/*
 * Pairs a tech log file name with its size, as listed to TechLogOptions.reportStatus; both are
 * fixed at construction.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/** A tech log file on the BTS: its name and size. */
public class TechLogFile {
    private final String fileName;
    private final double size;

    public TechLogFile(String fileName, double size) {
        this.fileName = fileName;
        this.size = size;
    }
}
