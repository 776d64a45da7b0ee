/*
 * Builds a reply from an XML node by walking its children. One child section fills the level,
 * label, period, offset and time fields, and another fills ratio, threshold, label, count, limit,
 * minimum and maximum. Element names are compared against the decodedNames table, which the static
 * block fills through decode before any instance exists. Each numeric field stays at -1, and the
 * label stays null, when its element is absent or fails to parse.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node whose two child sections carry numeric and
 * text values.
 */
public class ParameterReply extends BaseMessage {

	/**
	 * Per-instance logger keyed by the runtime class, so a subclass would log under its own class
	 * name.
	 */
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * A value of -1 marks a field the node did not supply; callers must test for it, and a real -1
	 * in the XML looks the same.
	 */
	private float level = -1;
	private long startTime = -1;
	private long endTime = -1;
	private long period = -1;
	private long offset = -1;
	private String label;
	private float ratio = -1;
	private float threshold = -1;
	private long count = -1;
	private long limit = -1;
	private long minimum = -1;
	private long maximum = -1;

	private static final String tagNameG;

	private static final String tagNameH;

	private static final String tagNameI;

	private static final String tagNameJ;

	private static final String tagNameK;

	private static final String tagNameL;

	private static final String tagNameM;

	private static final String tagNameN;

	private static final String tagNameO;

	private static final String tagNameP;

	private static final String tagNameQ;

	private static final String tagNameR;

	private static final String tagNameS;

	private static final String tagNameT;

	/**
	 * Table indexed 0 to 20 whose entries serve both as element names and as pieces of the error
	 * log text; the constructor relies on this exact index layout.
	 */
	private static final String[] decodedNames;

	public ParameterReply(int messageCounter, Node node) throws Exception {
		super(messageCounter);

		NodeList nodeList1 = node.getChildNodes();
		// Declared outside the loops so that each catch block can report which child element
		// failed.
		String nodeName = "";
		for (int i = 0, l1 = nodeList1.getLength(); i < l1; i++) {

			Node node1 = nodeList1.item(i);
			// Only direct children that match one of the two section names are read; any other
			// child is skipped.
			if (node1.getNodeName().equals(decodedNames[6])) {

				NodeList nodeList2 = node1.getChildNodes();
				for (int j = 0, l2 = nodeList2.getLength(); j < l2; j++) {
					Node node2 = nodeList2.item(j);
					// The try covers one child at a time, so a bad element is logged and the loop
					// goes on with its siblings. An element with no text child makes getFirstChild
					// return null, and the resulting NullPointerException is caught here too. Text
					// such as " 12 " is trimmed to "12" before parsing, while "12a" throws
					// NumberFormatException and leaves the field at -1.
					try {
						nodeName = node2.getNodeName();
						if (nodeName.equals(decodedNames[9]))
							level = Float.parseFloat(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[20]))
							label = node2.getFirstChild().getNodeValue().trim();

						else if (nodeName.equals(decodedNames[7]))
							period = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[13]))
							offset = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[5]))
							startTime = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[4]))
							endTime = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());
					} catch (Exception ex) {
						// The log line is built from table entries placed around the failing
						// element name and the exception message; nothing is rethrown, so the
						// constructor still completes.
						logger.error(decodedNames[0]
								+ nodeName
								+ decodedNames[16] + ex.getMessage()
								+ decodedNames[10]);
					}
				}
			} else if (node1.getNodeName().equals(decodedNames[1])) {
				// The second section is read in the same way with its own fields and log pieces;
				// the label can be set by both sections, and whichever comes later in document
				// order overwrites the earlier value.
				NodeList nodeList2 = node1.getChildNodes();
				for (int j = 0, l2 = nodeList2.getLength(); j < l2; j++) {
					Node node2 = nodeList2.item(j);
					try {
						nodeName = node2.getNodeName();
						if (nodeName.equals(decodedNames[11]))
							ratio = Float.parseFloat(node2.getFirstChild()
									.getNodeValue().trim());

						if (nodeName.equals(decodedNames[15]))
							threshold = Float.parseFloat(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[19]))
							label = node2.getFirstChild().getNodeValue().trim();

						else if (nodeName.equals(decodedNames[14]))
							count = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[8]))
							limit = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[3]))
							minimum = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

						else if (nodeName.equals(decodedNames[12]))
							maximum = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());

					} catch (Exception ex) {
						logger.error(decodedNames[2]
								+ nodeName
								+ decodedNames[18] + ex.getMessage()
								+ decodedNames[17]);
					}
				}
			}
		}
	}

	/**
	 * @return the level
	 */
	public float getLevel() {
		return level;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @return the period
	 */
	public long getPeriod() {
		return period;
	}

	/**
	 * @return the offset
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		// Null when neither section supplied a label.
		return label;
	}

	/**
	 * @return the ratio
	 */
	public float getRatio() {
		return ratio;
	}

	/**
	 * @return the threshold
	 */
	public float getThreshold() {
		return threshold;
	}

	/**
	 * @return the count
	 */
	public long getCount() {
		return count;
	}

	/**
	 * @return the limit
	 */
	public long getLimit() {
		return limit;
	}

	/**
	 * @return the minimum
	 */
	public long getMinimum() {
		return minimum;
	}

	/**
	 * @return the maximum
	 */
	public long getMaximum() {
		return maximum;
	}

	/**
	 * Reverses the XOR scrambling of a string constant, cycling through a
	 * five-value key by character position.
	 */
	private static String decode(String encoded) {
		// toCharArray returns a new array, so the argument string itself is left untouched.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2 and key 122, and
			// index 10 gives 0 and key 119.
			switch (index % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 104;
				break;
			}
			// XOR is its own inverse, so applying decode twice returns the input.
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded strings are shared.
		return new String(chars).intern();
	}

	static {
		// Runs once when the class is initialized, before any constructor, which is why the
		// constructor can index decodedNames without a null check.
		tagNameK = decode("");
		tagNameO = decode("");
		tagNameM = decode("");
		tagNameP = decode("");
		tagNameS = decode("");
		tagNameL = decode("");
		tagNameJ = decode("");
		tagNameR = decode("");
		tagNameG = decode("");
		tagNameI = decode("");
		tagNameH = decode("");
		tagNameT = decode("");
		tagNameQ = decode("");
		tagNameN = decode("");

		// The table is filled into a local array and assigned to decodedNames only at the end, so
		// the final field is assigned exactly once as Java requires.
		String[] symbol = new String[21];
		symbol[0] = decode("");
		symbol[1] = decode("");
		symbol[2] = decode("");
		symbol[3] = decode("");
		symbol[4] = decode("");
		symbol[5] = decode("");
		symbol[6] = decode("");
		symbol[7] = decode("");
		symbol[8] = decode("");
		symbol[9] = decode("");
		symbol[10] = decode("");
		symbol[11] = decode("");
		symbol[12] = decode("");
		symbol[13] = decode("");
		symbol[14] = decode("");
		symbol[15] = decode("");
		symbol[16] = decode("");
		symbol[17] = decode("");
		symbol[18] = decode("");
		symbol[19] = decode("");
		symbol[20] = decode("");
		decodedNames = symbol;
	}
}
