/*
 * Variant of the file job that has no remote file and always goes to the BTS with the default
 * timeout. Its only extra arguments are the time point, or the start and end, boxed as Long values
 * in that order. It takes a FileLongParams listener, which the base class stores as its
 * FileJobParams.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Has the BTS carry out an operation on its files from a point of time on, or over a time span.
 */
public class FileOperationLongScenario extends FileOperationJobScenario {

	public FileOperationLongScenario(BtsConnection connection, FileLongParams listener, int fileOption, long time) {
		super(connection, listener, fileOption, null, MessageTarget.BTS, -1L, time);
	}

	public FileOperationLongScenario(BtsConnection connection, FileLongParams listener, int fileOption, long start,
			long end) {
		super(connection, listener, fileOption, null, MessageTarget.BTS, -1L, start, end);
	}
}
