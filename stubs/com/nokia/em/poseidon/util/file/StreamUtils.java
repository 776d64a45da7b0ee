// Stand-in for the maker's framework stream helpers; only the members this project calls.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

	private StreamUtils() {
	}

	/** Closes the stream, if any, and ignores a failure to close. */
	public static void close(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			// nothing to do: the stream is done with either way
		}
	}
}
