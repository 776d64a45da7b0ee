/*
 * Builds a Vector of BtsTestSpec entries, either from a single label, priority and enabled triple
 * or by scanning XML for test elements. The DOM constructor searches the whole owner document, not
 * only the given node, for elements named names[2]. For each such element that has children, it
 * reads a label, priority and enabled flag, then appends a spec. The fields label, priority,
 * enabled and current keep the values of the last entry built. Tag and keyword strings come from
 * names, which the static initializer decodes.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class BtsTestListMessage extends BaseMessage {
	private final Vector items;
	private int priority;
	private BtsTestSpec current;
	private boolean enabled;
	private String label;

	public BtsTestListMessage( int a_transId , final String label , final int priority , final boolean enabled ) {
		super( a_transId );
		this.label = label;
		this.priority = priority;
		this.enabled = enabled;
		
		// This constructor always produces exactly one item.
		current = new BtsTestSpec( label , priority , enabled );
		items = new Vector( 10 );
		items.addElement( this.current );
	}
	

	public BtsTestListMessage(int a_transId, final Node bTE)
			throws Exception {
		super(a_transId);

		// These defaults remain when the document has no matching elements: label names[7],
		// priority -1, disabled, current null and an empty list.
		priority = -1;
		label = names[7];

		items = new Vector(10);
		enabled = false;
		current = null;

		NodeList list = bTE.getOwnerDocument().getElementsByTagName(names[2]);
		if (list.getLength() == 0)
			return;
		for (int i = 0; i < list.getLength(); ++i) {
			final Node n = list.item(i);
			// Elements without children add nothing.
			if (n.hasChildNodes()) {
				final NodeList nl = n.getChildNodes();
				// These are reset for each element so values do not carry over from the previous
				// entry. A missing tag leaves label names[6], priority -1 or disabled.
				current = null;
				priority = -1;
				enabled = false;
				label = names[6];

				for (int j = 0; j < nl.getLength(); ++j) {
					final Node n1 = nl.item(j);
					if (n1.getNodeName().equals(names[4])) {
						// The text is taken from the first child. If the element is empty,
						// getFirstChild returns null and the resulting NullPointerException leaves
						// the constructor.
						label = n1.getFirstChild().getNodeValue().trim();
						continue;
					}
					if (n1.getNodeName().equals(names[5])) {
						// parseInt throws NumberFormatException on non-numeric text, which
						// propagates out of the constructor.
						priority = Integer.parseInt(n1.getFirstChild()
								.getNodeValue().trim());
						continue;
					}
					if (n1.getNodeName().equals(names[1])) {
						// The comparison ignores case. A value equal to neither names[0] nor
						// names[3] leaves enabled as it was.
						if (n1.getFirstChild().getNodeValue().trim()
								.equalsIgnoreCase(names[0])) {
							enabled = true;
						} else if (n1.getFirstChild().getNodeValue().trim()
								.equalsIgnoreCase(names[3])) {
							enabled = false;
						}
					}
				}
				current = new BtsTestSpec(label, priority, enabled);
				items.addElement(current);
			}
		}
	}

	/**
	 * Returns the internal raw Vector itself; its elements are BtsTestSpec objects.
	 */
	public Vector getItems() {
		return items;
	}
	private static final String[] names;
	private static final String xmlTagA;
	private static final String xmlTagB;
	private static final String xmlTagC;
	private static final String xmlTagD;
	private static final String xmlTagE;
	private static final String xmlTagF;
	static 
	{
		xmlTagD = unmask("");
		xmlTagE = unmask("");
		xmlTagF = unmask("");
		xmlTagB = unmask("");
		xmlTagC = unmask("");
		xmlTagA = unmask("");
		String[] asPlain = new String[8];
		asPlain[0] = unmask("");
		asPlain[1] = unmask("");
		asPlain[2] = unmask("");
		asPlain[3] = unmask("");
		asPlain[4] = unmask("");
		asPlain[5] = unmask("");
		asPlain[6] = unmask("");
		asPlain[7] = unmask("");
		names = asPlain;
	}

	// Removes the XOR mask (cycling over five values) from an encoded string constant.
	private static String unmask(String rawRdeo) {
		char[] src = rawRdeo.toCharArray();
		for (int i = 0; i < src.length; i++) {
			int m00 = i % 5;
			int mask;
			if (m00 != 0) {
				if (m00 != 1) {
					if (m00 != 2) {
						if (m00 != 3)
							mask = 51;
						else
							mask = 1;
					} else
						mask = 10;
				} else
					mask = 49;
			} else
				mask = 54;
			src[i] = (char) (src[i] ^ mask);
		}
		return new String(src).intern();
	}
}
