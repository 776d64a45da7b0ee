/*
 * Holds one package-wide static boolean switch and cannot be instantiated.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Switch of the file operation scenarios; false is the ordinary flow.
 */
class FileOperationState {
	static boolean flowSwitch;

	private FileOperationState() {
	}
}
