/*
 * Parses an XML message node into two numeric codes and one fragment string, matching element
 * names and text against a string table that the static initializer builds when the class loads,
 * before any constructor runs. The constructor scans the node's direct children in document order.
 * Children matching one table entry by name set firstCode from their trimmed text, and children
 * matching another set secondCode. A third name has the whole element passed through
 * FileUtils.nodeToString into value. The getters return the results.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage {

	/**
	 * Stays -1 unless a child named as table entry 0 is found; it is separate from the code handed
	 * to the superclass constructor.
	 */
	private int firstCode = -1;
	/**
	 * Stays -1 unless an element named as table entry 11 has text equal to one of five known
	 * entries; text that matches none of them leaves the earlier value in place.
	 */
	private int secondCode = -1;

	private String value = "";

	public CoreAssetMessage(int firstCode, Node messageNode) throws Exception {
		super(firstCode);
		// Read once, so every child in this scan sees the same setting. When it is false, an
		// element that already matched entry 0 is not also tested against entry 11.
		boolean flag = AssetFlags.enabled;

		NodeList elements = messageNode.getChildNodes();

		for (int i = 0; i < elements.getLength(); i++) {

			Node element = elements.item(i);

			// Only elements whose first child has a non-null node value can set the two codes,
			// because both branches below trim that value.
			if (element.hasChildNodes()
					&& element.getFirstChild() != null
					&& element.getFirstChild().getNodeValue() != null) {

				boolean isMessageId = element.getNodeName().equals(lookupStrings[0]);

				if (isMessageId) {

					String data = element.getFirstChild().getNodeValue().trim();

					// Text matching none of the six entries falls through to 28, so a matching
					// element always sets firstCode. When several such elements appear, the last
					// one wins.
					if (data.equals(lookupStrings[9])) {
						this.firstCode = 36;
					} else if (data.equals(lookupStrings[8])) {
						this.firstCode = 37;
					} else if (data.equals(lookupStrings[7])) {
						this.firstCode = 66;
					} else if (data.equals(lookupStrings[4])) {
						this.firstCode = 88;
					} else if (data.equals(lookupStrings[12])) {
						this.firstCode = 89;
					} else if (data.equals(lookupStrings[6])) {
						this.firstCode = 27;
					} else {
						this.firstCode = 28;
					}

				}

				if ((flag || !isMessageId) && element.getNodeName().equals(lookupStrings[11])) {

					String data = element.getFirstChild().getNodeValue().trim();

					if (data.equals(lookupStrings[2])) {
						secondCode = 90;
					} else if (data.equals(lookupStrings[10])) {
						secondCode = 91;
					} else if (data.equals(lookupStrings[5])) {
						secondCode = 92;
					} else if (data.equals(lookupStrings[3])) {
						secondCode = 93;
					} else if (data.equals(lookupStrings[13])) {
						secondCode = 94;
					}

				}

			}

			// Tested for every child, including one without text, so any element with this name
			// replaces value with its FileUtils.nodeToString result, and the last such element
			// wins.
			if (element.getNodeName().equals(lookupStrings[1])) {

				value = FileUtils.nodeToString(element);
			}

		}

	}

	/**
	 * Returns -1 when no matching element was seen.
	 */
	public int getFirstCode() {
		return this.firstCode;
	}

	public int getSecondCode() {
		return this.secondCode;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Each of these fourteen fields is assigned exactly once by the static initializer, before the
	 * lookup table is built.
	 */
	private static String tagNameI;
	private static String tagNameJ;
	private static String tagNameK;
	private static String tagNameL;
	private static String tagNameM;
	private static String tagNameN;
	private static String tagNameO;
	private static String tagNameP;
	private static String tagNameQ;
	private static String tagNameR;
	private static String tagNameS;
	private static String tagNameT;
	private static String tagNameU;
	private static String tagNameV;

	/**
	 * Holds fourteen entries at indexes 0 to 13. The static block assigns it only after all
	 * entries are filled, and the constructor reads it by fixed index.
	 */
	private static String[] lookupStrings;

	static {
		String[] decoded = new String[14];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = 13;
		// Each pass produces one string. Step starts at 13, and steps 13 to 26 set the tag name
		// fields. Step -1 reaches the default branch, which fills entry 0, and steps 0 to 12 fill
		// entries 1 to 13.
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// The state alternates between XOR work (0) and an end check (1). A one-character
			// string starts with the XOR, and a longer one starts with the check, which routes it
			// to the XOR while pos is below limit.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						// The key repeats every five positions, chosen by the character's index.
						switch (pos % 5) {
						case 0:
							key = 105;
							break;

						case 1:
							key = 30;
							break;

						case 2:
							key = 110;
							break;

						case 3:
							key = 11;
							break;

						default:
							key = 28;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						// Limit is nonzero whenever this branch runs, so one character is
						// transformed per visit before control goes back to the end check.
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					// Once pos reaches limit, the string is interned and stored in the slot or
					// field that the current step selects.
					String result = new String(buffer).intern();
					switch (current) {
					case 0:
						target[index] = result;
						target = decoded;
						index = 2;
						encoded = "";
						step = 1;
						continue decode;

					case 1:
						target[index] = result;
						target = decoded;
						index = 3;
						encoded = "";
						step = 2;
						continue decode;

					case 2:
						target[index] = result;
						target = decoded;
						index = 4;
						encoded = "";
						step = 3;
						continue decode;

					case 3:
						target[index] = result;
						target = decoded;
						index = 5;
						encoded = "";
						step = 4;
						continue decode;

					case 4:
						target[index] = result;
						target = decoded;
						index = 6;
						encoded = "";
						step = 5;
						continue decode;

					case 5:
						target[index] = result;
						target = decoded;
						index = 7;
						encoded = "";
						step = 6;
						continue decode;

					case 6:
						target[index] = result;
						target = decoded;
						index = 8;
						encoded = "";
						step = 7;
						continue decode;

					case 7:
						target[index] = result;
						target = decoded;
						index = 9;
						encoded = "";
						step = 8;
						continue decode;

					case 8:
						target[index] = result;
						target = decoded;
						index = 10;
						encoded = "";
						step = 9;
						continue decode;

					case 9:
						target[index] = result;
						target = decoded;
						index = 11;
						encoded = "";
						step = 10;
						continue decode;

					case 10:
						target[index] = result;
						target = decoded;
						index = 12;
						encoded = "";
						step = 11;
						continue decode;

					case 11:
						target[index] = result;
						target = decoded;
						index = 13;
						encoded = "";
						step = 12;
						continue decode;

					case 12:
						// Entry 13 is the last one, so the finished array is published and the
						// outer loop exits.
						target[index] = result;
						lookupStrings = decoded;
						break decode;

					case 13:
						tagNameO = result;
						encoded = "";
						step = 14;
						continue decode;

					case 14:
						tagNameP = result;
						encoded = "";
						step = 15;
						continue decode;

					case 15:
						tagNameQ = result;
						encoded = "";
						step = 16;
						continue decode;

					case 16:
						tagNameJ = result;
						encoded = "";
						step = 17;
						continue decode;

					case 17:
						tagNameS = result;
						encoded = "";
						step = 18;
						continue decode;

					case 18:
						tagNameU = result;
						encoded = "";
						step = 19;
						continue decode;

					case 19:
						tagNameL = result;
						encoded = "";
						step = 20;
						continue decode;

					case 20:
						tagNameR = result;
						encoded = "";
						step = 21;
						continue decode;

					case 21:
						tagNameM = result;
						encoded = "";
						step = 22;
						continue decode;

					case 22:
						tagNameN = result;
						encoded = "";
						step = 23;
						continue decode;

					case 23:
						tagNameI = result;
						encoded = "";
						step = 24;
						continue decode;

					case 24:
						tagNameK = result;
						encoded = "";
						step = 25;
						continue decode;

					case 25:
						tagNameT = result;
						encoded = "";
						step = 26;
						continue decode;

					case 26:
						tagNameV = result;
						encoded = "";
						step = -1;
						continue decode;

					default:
						target[index] = result;
						target = decoded;
						index = 1;
						encoded = "";
						step = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}
}
