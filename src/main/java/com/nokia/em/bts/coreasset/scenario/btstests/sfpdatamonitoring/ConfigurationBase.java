/*
 * Reads the direct child elements of a DOM node into a name-to-text map that keeps document order.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * SFP data of a notification: the text of each child element of its node, by element name.
 */
public class ConfigurationBase {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public ConfigurationBase(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Only element children count, and their text is trimmed. A repeated name
				// overwrites the earlier value but keeps its first position, so <a>1</a><a>2</a>
				// yields a=2.
				values.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
	}

	public Map<String, String> getValues() {
		return values;
	}
}
