/*
 * Carries one integer plus a flag saying whether it was really obtained. The node constructor
 * scans direct children: a VALUE_TAG child whose trimmed text matches VALUE_PATTERN sets both,
 * other text nodes are ignored, and any other node type throws InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ValueMessage extends BaseMessage {
	private int value;
	private boolean parsed = false;

	public ValueMessage(int offset, int aValue) {
		super(offset);
		value = aValue;
		// A value given directly always counts as parsed, even -1, so callers should test isParsed
		// rather than compare with -1.
		parsed = true;
	}

	public ValueMessage(int offset, Node valueNode) throws Exception {
		super(offset);
		// -1 marks the value as not read yet
		value = -1;

		NodeList subNodes = valueNode.getChildNodes();
		int index = 0;

		while (true) {
			if (index >= subNodes.getLength())
				break;

			if ((subNodes.item(index).getNodeName().compareTo(VALUE_TAG) == 0)) {
				Node firstNode = subNodes.item(index).getFirstChild();
				// An empty VALUE_TAG child or text failing the pattern is skipped; with several
				// matches the last wins, and with none the value stays -1 and parsed stays false.
				if (subNodes.item(index).getFirstChild() != null) {
					String valStr = firstNode.getNodeValue().trim();
					if (valStr.matches(VALUE_PATTERN)) {
						value = Integer.parseInt(valStr);
						parsed = true;
					}
				}
			} else if (subNodes.item(index).getNodeType() != Node.TEXT_NODE) {
				// only text nodes may stand beside the value
				throw new InstantiationException(UNEXPECTED_NODE_TEXT);
			}
			index++;
		}
	}

	private static final String VALUE_PATTERN = decode("");
	private static final String UNEXPECTED_NODE_TEXT = decode("");
	private static final String VALUE_TAG = decode("");

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 90;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 126;
				break;
			default:
				mask = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public final int getValue() {
		return value;
	}

	public final boolean isParsed() {
		return parsed;
	}
}
