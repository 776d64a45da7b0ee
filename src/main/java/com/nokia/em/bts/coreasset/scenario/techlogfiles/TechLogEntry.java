/*
 * Value object for one tech log entry, used in TechLogFilesRequest and in TechLogHandler reports.
 * The name and id are fixed at construction. Title, parameters and items stay null as constructed,
 * since nothing in the class assigns them.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

/** One tech log entry: its name and id, and the title, parameters and items of its extended log. */
public class TechLogEntry {
    private final String entryName;
    private final int entryId;
    private String title;
    private Map<String, String> parameters;
    private List<String> items;

    public TechLogEntry(String entryName, int entryId) {
        this.entryName = entryName;
        this.entryId = entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored map itself, which may be null.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public List<String> getItems() {
        return items;
    }
}
