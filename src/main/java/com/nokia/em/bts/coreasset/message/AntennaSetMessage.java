/*
 * Parses a DOM element that describes antenna setting groups into a map from an integer index to a
 * set of RaeSetting entries. It also stores text and raw node data in fields inherited from
 * AssetMessage. The constructor checks the root node name against names[6], and only on a match
 * does it create the map and descend through parseChildren, parseSetGroups, parseSetGroup and
 * parseEntry, each handling one nesting level. currentSets is shared across those calls and
 * replaced for every group. Tag names come from the names array, filled once by the static
 * initializer through unmask.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetting;
import com.nokia.em.bts.rp.master.tool.FileUtils;

public class AntennaSetMessage extends AssetMessage 
{

	private Map<Integer, Set<RaeSetting>> setsByIndex;

	private Set<RaeSetting> currentSets;

	public AntennaSetMessage(int a_transId, Node raeSetsNode) {
		super(a_transId);
		// When the root name does not match, the constructor returns before setsByIndex is
		// created, so getSetsByIndex then returns null.
		if (!names[6].equals(raeSetsNode.getNodeName())) {
			return;
		}
		setsByIndex = new HashMap<Integer, Set<RaeSetting>>();
		parseChildren(raeSetsNode);		
	}

	private void parseChildren(Node raeParams) {
		NodeList paramNodes = raeParams.getChildNodes();
		for (int i = 0; i < paramNodes.getLength(); i++) {
			Node child = paramNodes.item(i);
			String nodeName = child.getNodeName();
			// Children with any other name, including whitespace text nodes, match no branch and
			// are ignored.
			if (names[7].equals(nodeName)) {
				textValue = parseText(child.getTextContent());
				continue;
			} else if (names[9].equals(nodeName)) {
				parseSetGroups(child);
				continue;
			} else if (names[8].equals(nodeName)) {
				nodeData = FileUtils.readNode(child);
				continue;
			}
		}
		
	}

	private void parseSetGroups(Node setNode) {
		NodeList setChildren = setNode.getChildNodes();
		for (int i = 0; i < setChildren.getLength(); i++) {
			Node child = setChildren.item(i);
			String nodeName = child.getNodeName();
			// Only children named names[0] are treated as groups; each group adds or replaces one
			// map entry.
			if (names[0].equals(nodeName)) {
				parseSetGroup(child);
			}
		}
	}

	private void parseSetGroup(Node groupNode) {
		NodeList children = groupNode.getChildNodes();
		// setIndex starts at 0, so a group without an index element is stored under key 0. If a
		// group has several index elements, the last one wins. Integer.valueOf throws
		// NumberFormatException on non-numeric text, which aborts construction.
		int setIndex = 0;
		currentSets = new HashSet<RaeSetting>();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String nodeName = child.getNodeName();
			RaeSetting raeSetting = new RaeSetting();
			if (names[1].equals(nodeName)) {
				setIndex = Integer.valueOf(child.getTextContent());
			} else if (names[2].equals(nodeName)) {
				parseEntry(child, raeSetting);
				currentSets.add(raeSetting);
			}
		}
		// put replaces any earlier group with the same index, so if two groups are both indexed 3,
		// only the later set is kept.
		setsByIndex.put(setIndex, currentSets);
	}
	
	/**
	 * Fills the given setting from the entry's children: names[4] sets the first value, names[5]
	 * the second and names[3] the third. A repeated tag overwrites the earlier value.
	 */
	private void parseEntry(Node entry, RaeSetting raeSetting) {
		NodeList children = entry.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String nodeName = child.getNodeName();
			String value = child.getTextContent();
			if (names[4].equals(nodeName)) {
				raeSetting.setFirstValue(value);
			} else if (names[5].equals(nodeName)) {
				raeSetting.setSecondValue(value);
			} else if (names[3].equals(nodeName)) {
				raeSetting.setThirdValue(value);
			}
		}
		
	}

	/**
	 * Returns the field itself, so callers see and can change the parsed map.
	 */
	public Map<Integer, Set<RaeSetting>> getSetsByIndex() {
		return setsByIndex;
	}
	
	private static final String[] names;
	private static final String xmlTagA;
	private static final String xmlTagB;
	private static final String xmlTagC;
	private static final String xmlTagD;
	private static final String xmlTagE;
	private static final String xmlTagF;
	private static final String xmlTagG;
	private static final String xmlTagH;
	private static final String xmlTagI;
	private static final String xmlTagJ;
	/**
	 * Runs once at class load and assigns every xmlTag field and each slot of names that the parse
	 * methods index into.
	 */
	static 
	{
		xmlTagE = unmask("");
		xmlTagG = unmask("");
		xmlTagF = unmask("");
		xmlTagC = unmask("");
		xmlTagB = unmask("");
		xmlTagD = unmask("");
		xmlTagI = unmask("");
		xmlTagH = unmask("");
		xmlTagA = unmask("");
		xmlTagJ = unmask("");
		String[] asPlain = new String[10];
		asPlain[0] = unmask("");
		asPlain[1] = unmask("");
		asPlain[2] = unmask("");
		asPlain[3] = unmask("");
		asPlain[4] = unmask("");
		asPlain[5] = unmask("");
		asPlain[6] = unmask("");
		asPlain[7] = unmask("");
		asPlain[8] = unmask("");
		asPlain[9] = unmask("");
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
							mask = 7;
						else
							mask = 9;
					} else
						mask = 5;
				} else
					mask = 111;
			} else
				mask = 115;
			// Each character is XORed with a mask chosen by its position modulo 5, so positions 0
			// and 5 share a mask. XOR with the same mask again restores the input.
			src[i] = (char) (src[i] ^ mask);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(src).intern();
	}
}
