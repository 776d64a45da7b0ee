// Stand-in for the maker's framework factory of file transfers that a BtsConnection hands out; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferFactory {

	public FileTransfer createFileTransfer() {
		return new FileTransfer();
	}

	/** Same as createFileTransfer. */
	public FileTransfer create() {
		return createFileTransfer();
	}

	public FileTransfer2 createFileTransfer2() {
		return new FileTransfer2();
	}
}
