// Stand-in for the maker's framework exception for a full disk; only the members this project calls.
package com.nokia.em.poseidon.util.file.diskspace;

import java.io.IOException;

public class DiskSpaceException extends IOException {

	private static final long serialVersionUID = 1L;

	public DiskSpaceException(String message) {
		super(message);
	}
}
