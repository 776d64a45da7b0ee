/*
 * Builds a message from an XML node by scanning its direct children and mapping their text to a
 * numeric mode code, a numeric mode type and a label; the other constructor takes the mode code
 * directly. Child names and accepted values are compared against lookupTable, which the static
 * initializer fills once through decode. Text that matches no accepted value leaves the default in
 * place.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends BaseMessage {
	
	private int modeCode;
	private int modeType;
	private String label;

	/**
	 * Sets only modeCode, so modeType keeps the int default 0 and label stays null, unlike the -1
	 * defaults of the XML constructor.
	 */
	public CoreAssetConfigMessage(int messageType, int modeCode) {
		super(messageType);
		this.modeCode = modeCode;
	}

	public CoreAssetConfigMessage(int messageType,Node xmlMessage) throws Exception  {
		super(messageType);
		// The value -1 means nothing was found. For example, a matching child whose text equals
		// neither lookupTable[6] nor lookupTable[4] leaves modeCode at -1.
		modeCode = -1;
		modeType = -1;
		NodeList xmlMessageParameters = xmlMessage.getChildNodes();
		// The three checks are independent ifs, not an else-if chain, and a later matching child
		// overwrites an earlier value, so the last match wins.
		for (int index = 0; index < xmlMessageParameters.getLength(); index++) {
			// This name match is case-sensitive, while the next two checks ignore case.
			if (xmlMessageParameters.item(index).getNodeName()
					.compareTo(lookupTable[0]) == 0) {
				if (xmlMessageParameters.item(index).getFirstChild() != null) {
					String operation = xmlMessageParameters.item(index)
							.getFirstChild().getNodeValue().trim();
					if (operation.compareTo(lookupTable[6]) == 0) {
						modeCode = 36;
					} else if (operation.compareTo(lookupTable[4]) == 0) {
						modeCode = 37;
					}
				}
			} 
			if(xmlMessageParameters.item(index).getNodeName().equalsIgnoreCase(lookupTable[3])){
				if (xmlMessageParameters.item(index).getFirstChild() != null) {
					String type = xmlMessageParameters.item(index)
							.getFirstChild().getNodeValue().trim();
					if (type.equalsIgnoreCase(lookupTable[2]))
						modeType = 2;
					else if (type.equalsIgnoreCase(lookupTable[5]))
						modeType = 1;
					else if (type.equalsIgnoreCase(lookupTable[7]))
						modeType = 3;
					else if (type.equalsIgnoreCase(lookupTable[1]))
						modeType = 4;					
				}			
			}
			// label stays null unless a child named lookupTable[8], in any case, has content.
			if(xmlMessageParameters.item(index).getNodeName().equalsIgnoreCase(lookupTable[8])){
				if (xmlMessageParameters.item(index).getFirstChild() != null) {
					label = xmlMessageParameters.item(index)
							.getFirstChild().getNodeValue().trim();
				}
			}
		}
	}
	
	public final int getModeCode() {
		return modeCode;
	}

	public final int getModeType() {
		return modeType;
	}

	public final String getLabel() {
		return label;
	}
	
	
	private static final String[] lookupTable;
	private static final String tokenI;
	private static final String tokenJ;
	private static final String tokenK;
	private static final String tokenL;
	private static final String tokenM;
	private static final String tokenN;
	private static final String tokenO;
	private static final String tokenP;
	private static final String tokenQ;
	
	static{
		// Runs once when the class loads, so lookupTable is filled before either constructor
		// compares names against it.
		tokenQ = decode("");
		tokenK = decode("");
		tokenM = decode("");
		tokenI = decode("");
		tokenL = decode("");
		tokenP = decode("");
		tokenJ = decode("");
		tokenO = decode("");
		tokenN = decode("");
		lookupTable = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };
	}

	// String constants are stored XOR-encoded with a repeating five-character key.
	private static String decode(String encoded) {
		// Each character is XORed with one of five key characters chosen by index % 5; for
		// example, index 7 uses the case 2 key. Applying the same XOR again restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 'k';
				break;
			case 1:
				key = '.';
				break;
			case 2:
				key = '%';
				break;
			case 3:
				key = '1';
				break;
			default:
				key = 'n';
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
