/*
 * Immutable holder of one extension string, without the leading dot.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * The type of a received self test file, as FileDescriber tells it.
 */
class FileDescription {

	private final String type;

	FileDescription(String type) {
		this.type = type;
	}

	String getType() {
		return type;
	}
}
