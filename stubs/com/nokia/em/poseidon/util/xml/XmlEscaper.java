// Stand-in for the maker's framework XML text escaper; only the members this project calls.
package com.nokia.em.poseidon.util.xml;

public final class XmlEscaper {

	private static final String SPECIAL = "<>&\"'";

	private XmlEscaper() {
	}

	/** The text with each character that is special in XML written as a character reference. */
	public static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (SPECIAL.indexOf(c) >= 0) {
				out.append("&#").append((int) c).append(';');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
