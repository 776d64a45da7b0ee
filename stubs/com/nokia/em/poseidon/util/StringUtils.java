// Stand-in for the maker's framework string helpers; only the members this project calls.
package com.nokia.em.poseidon.util;

public final class StringUtils {

	private StringUtils() {
	}

	/** True if text is not empty and holds only digits. */
	public static boolean isNumeric(String text) {
		return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
	}
}
