/*
 * Pass-through filter: accept takes every file name, and filter returns the same File and never
 * null, so no file is dropped.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Fetches every notified file and keeps it as it is.
 */
public class DefaultFileNameFilter implements FileNameFilter {

    @Override
    public boolean accept(String fileName) {
        return true;
    }

    @Override
    public File filter(File file) {
        return file;
    }
}
