/*
 * Stateless helper that turns a File into a FileDescription.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;

/**
 * Tells the type of a received self test file from its name's extension; null for no readable file or no extension.
 */
class FileDescriber {

	FileDescription describe(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The last dot wins, so archive.tar.gz gives type gz; a name with no dot gives null.
		return dot < 0 ? null : new FileDescription(name.substring(dot + 1));
	}
}
