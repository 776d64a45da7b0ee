// Stand-in for the maker's framework HTTP URL builder; only the members this project calls.
package com.nokia.em.poseidon.comm.http;

import java.net.URI;
import java.net.URISyntaxException;

public final class HttpUrlFactory {

	private HttpUrlFactory() {
	}

	/** The URL of path on host:port, with the session key as its query if there is one. */
	public static String createUrl(String path, String host, int port, String sessionKey) {
		String query = sessionKey == null || sessionKey.isEmpty() ? null : sessionKey;
		String file = path == null || path.startsWith("/") ? path : "/" + path;
		try {
			return new URI("http", null, host, port, file, query, null).toString();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
