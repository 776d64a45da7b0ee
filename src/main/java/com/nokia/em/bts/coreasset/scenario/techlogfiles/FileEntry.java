/*
 * Pairs a local file fetched from the BTS with the short name it is unpacked and reported under.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * A fetched tech log file with the name it has on the BTS.
 */
class FileEntry {
    final String name;
    final File file;

    FileEntry(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
