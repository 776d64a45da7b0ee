// Stand-in for the maker's framework number helpers; only the members this project calls.
package com.nokia.em.poseidon.util;

public final class NumberUtils {

	private NumberUtils() {
	}

	/** True if the two differ at the precision of a float. */
	public static boolean differs(float value, double other) {
		return Float.compare(value, (float) other) != 0;
	}
}
