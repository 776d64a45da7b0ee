package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaCell;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaUnit;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AntennaConfigMessage extends BaseMessage {
	private List<AntennaUnit> antennaUnits = new ArrayList<AntennaUnit>();
	private String label;
	private String code;
	private String description;
	private String reference;
	private List<AntennaCell> cells = new ArrayList<AntennaCell>();
	// Decoded string constants
	private static final String tagNameF;
	private static final String tagNameG;
	private static final String tagNameH;
	private static final String tagNameL;
	private static final String tagNameM;
	private static final String tagNameO;
	private static final String tagNameK;
	private static final String tagNameI;
	private static final String tagNameN;
	private static final String tagNameS;
	private static final String tagNameT;
	private static final String tagNameQ;
	private static final String tagNameP;
	private static final String tagNameJ;
	private static final String tagNameR;

	/**
	 * Builds the message from the given node, if it is the antenna configuration node.
	 * @param messageId
	 * @param antennaUnitNode
	 */
	public AntennaConfigMessage(final int messageId, final Node antennaUnitNode) {
		super(messageId);
		
		if (!AntennaConfigMessage.tagNames[11].equals(antennaUnitNode.getNodeName())) {
			return;
		}
		parseChildren(antennaUnitNode);
	}

	/**
	 * Parses the children of the antenna configuration node: the header info (code, description,
	 * label and reference), the antenna units and the cells.
	 * @param parentNode
	 */
	private void parseChildren(final Node parentNode) {
		final boolean controlFlag = AssetFlags.controlFlag;
		final NodeList nodes = parentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			final String nodeName = node.getNodeName();
			if (AntennaConfigMessage.tagNames[4].equals(nodeName)) {
				parseAntennaUnits(node);
				if (controlFlag) {
					parseHeaderFields(node);
					parseCells(node);
				}
			} else if (AntennaConfigMessage.tagNames[5].equals(nodeName)) {
				parseHeaderFields(node);
				if (controlFlag) {
					parseCells(node);
				}
			} else if (AntennaConfigMessage.tagNames[6].equals(nodeName)) {
				parseCells(node);
			}
		}
	}
	
	/**
	 * Parses the node related to the configured antenna units.
	 * @param parentNode
	 */
	private void parseAntennaUnits(final Node parentNode) {
		final boolean controlFlag = AssetFlags.controlFlag;
		final NodeList nodes = parentNode.getChildNodes();
		this.antennaUnits = new ArrayList<AntennaUnit>();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			// Only antenna unit tags are read
			if (AntennaConfigMessage.tagNames[3].equals(node.getNodeName()) || controlFlag) {
				final AntennaUnit antennaUnit = new AntennaUnit();
				final NodeList unitNodes = node.getChildNodes();
				for (int j = 0; j < unitNodes.getLength(); j++) {
					final Node unitNode = unitNodes.item(j);
					final String id = unitNode.getNodeName();
					final String data = unitNode.getTextContent();
					if (AntennaConfigMessage.tagNames[2].equals(id)) {
						antennaUnit.setSerialNumber(data);
						if (!controlFlag) {
							continue;
						}
					}
					if (AntennaConfigMessage.tagNames[1].equals(id)) {
						antennaUnit.setModelCode(data);
						if (!controlFlag) {
							continue;
						}
					}
					if (AntennaConfigMessage.tagNames[0].equals(id)) {
						antennaUnit.setRole(data);
					}
				}
				antennaUnits.add(antennaUnit);
			}
		}
	}
	
	/**
	 * Parses the node related to the antenna configuration header fields.
	 * @param parentNode
	 */
	private void parseHeaderFields(final Node parentNode) {
		final boolean controlFlag = AssetFlags.controlFlag;
		final NodeList nodes = parentNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			final String nodeName = node.getNodeName();
			final String data = node.getTextContent();
			if (AntennaConfigMessage.tagNames[10].equals(nodeName)) {
				this.label = data;
				if (!controlFlag) {
					continue;
				}
			}
			if (AntennaConfigMessage.tagNames[9].equals(nodeName)) {
				this.code = data;
				if (!controlFlag) {
					continue;
				}
			}
			if (AntennaConfigMessage.tagNames[8].equals(nodeName)) {
				this.description = data;
				if (!controlFlag) {
					continue;
				}
			}
			if (AntennaConfigMessage.tagNames[7].equals(nodeName)) {
				this.reference = data;
			}
		}
	}
	
	/**
	 * Parses the node related to the configured antenna cells.
	 * @param parentNode
	 */
	private void parseCells(final Node parentNode) {
		final boolean controlFlag = AssetFlags.controlFlag;
		final NodeList nodes = parentNode.getChildNodes();
		this.cells = new ArrayList<AntennaCell>();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			// Only antenna cell tags are read
			if (AntennaConfigMessage.tagNames[14].equals(node.getNodeName()) || controlFlag) {
				final AntennaCell antennaCell = new AntennaCell();
				final NodeList cellNodes = node.getChildNodes();
				for (int j = 0; j < cellNodes.getLength(); j++) {
					final Node hwNode = cellNodes.item(j);
					final String id = hwNode.getNodeName();
					final String data = hwNode.getTextContent();
					if (AntennaConfigMessage.tagNames[12].equals(id)) {
						antennaCell.setSectorId(Integer.valueOf(data));
						if (!controlFlag) {
							continue;
						}
					}
					if (AntennaConfigMessage.tagNames[13].equals(id)) {
						antennaCell.setAntennaUnitId(Integer.valueOf(data));
					}
				}
				cells.add(antennaCell);
			}
		}
	}
	
	/**
	 * Returns the list of configured antenna units. @see AntennaUnit
	 * @return antenna units
	 */
	public List<AntennaUnit> getAntennaUnits() {
		return antennaUnits;
	}
	
	/**
	 * Returns the antenna configuration label.
	 * @return label
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns the antenna configuration code.
	 * @return antenna configuration code
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * Returns the antenna configuration description.
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the antenna configuration reference.
	 * @return reference
	 */
	public String getReference() {
		return reference;
	}
	
	/**
	 * Returns the list of configured antenna cells. @see AntennaCell
	 * @return antenna cells
	 */
	public List<AntennaCell> getCells() {
		return cells;
	}
	
	// XML tag names
	private static final String[] tagNames;
	static {
		// Encoded values: the string constants first, then the XML tag names
		final String[] tmpTagNames = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		// Each value is XOR-decoded with a repeating five-value key
		for (int i = 0; i < tmpTagNames.length; i++) {
			final char[] chars = tmpTagNames[i].toCharArray();
			int j = 0;
			while (j < chars.length) {
				final int key;
				switch (j % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 12;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
				j++;
			}
			tmpTagNames[i] = new String(chars).intern();
		}
		
		tagNameR = tmpTagNames[0];
		tagNameF = tmpTagNames[1];
		tagNameH = tmpTagNames[2];
		tagNameG = tmpTagNames[3];
		tagNameL = tmpTagNames[4];
		tagNameM = tmpTagNames[5];
		tagNameO = tmpTagNames[6];
		tagNameK = tmpTagNames[7];
		tagNameI = tmpTagNames[8];
		tagNameN = tmpTagNames[9];
		tagNameS = tmpTagNames[10];
		tagNameT = tmpTagNames[11];
		tagNameQ = tmpTagNames[12];
		tagNameP = tmpTagNames[13];
		tagNameJ = tmpTagNames[14];
		
		final String[] decodedTagNames = new String[15];
		System.arraycopy(tmpTagNames, 15, decodedTagNames, 0, decodedTagNames.length);
		tagNames = decodedTagNames;
	}
}
