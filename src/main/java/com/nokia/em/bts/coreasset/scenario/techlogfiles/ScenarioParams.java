/*
 * Immutable bundle of what a tech log collection is started with: the ScenarioType that takes the
 * unpacked files, the transfer listener, the log file name, a description, the list of log files
 * and whether a stop was requested. The list is stored and returned as passed, so later changes by
 * the caller show through.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.List;

/**
 * What a tech log collection is given: who runs it, who takes its files, what to collect and how.
 */
public class ScenarioParams {
    private final ScenarioType scenarioType;
    private final FileTransferListener listener;
    private final String logFileName;
    private final String description;
    private final List<String> logFiles;
    private final boolean stopRequested;

    public ScenarioParams(ScenarioType scenarioType, FileTransferListener listener, String logFileName,
            String description, List<String> logFiles, boolean stopRequested) {
        this.scenarioType = scenarioType;
        this.listener = listener;
        this.logFileName = logFileName;
        this.description = description;
        this.logFiles = logFiles;
        this.stopRequested = stopRequested;
    }

    public ScenarioType getScenarioType() {
        return scenarioType;
    }

    public FileTransferListener getListener() {
        return listener;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getLogFiles() {
        return logFiles;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }
}
