/*
 * Builds a message carrying a FileInfo from an XML node. It looks for direct children named
 * lookupTable[2] and, inside each one, reads the path, user, host and password from grandchildren
 * whose names match other lookupTable entries. The static initializer fills lookupTable once
 * through decode, so the table is ready before the constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileMessage extends BaseMessage {
	
	private FileInfo fileTransfer;

	public CoreAssetFileMessage(int messageType, Node xmlMessage) throws Exception {
		super(messageType);

		NodeList xmlMessageParameters = xmlMessage.getChildNodes();
		fileTransfer = new FileInfo();
		// The path starts as an empty string, so it is set even when no matching element appears.
		// User, host and password are set only when found.
		fileTransfer.setPath("");
		for (int index = 0; index < xmlMessageParameters.getLength(); index++) {
			// Only direct children named lookupTable[2] are searched, and the match is
			// case-sensitive. If several such children exist, values from later ones overwrite
			// earlier ones.
			if (xmlMessageParameters.item(index).getNodeName()
					.compareTo(lookupTable[2]) == 0) {
				NodeList xmlMorePar = xmlMessageParameters.item(index)
						.getChildNodes();
				for (int moreIndex = 0; moreIndex < xmlMorePar.getLength(); moreIndex++) {
					Node node = xmlMorePar.item(moreIndex);
					// Reading only nodes with content keeps getFirstChild from returning null. The
					// else-if chain means each node sets at most one field.
					if (node.hasChildNodes()) {
						if (node.getNodeName().compareTo(lookupTable[1]) == 0) {
							fileTransfer.setPath(node.getFirstChild()
									.getNodeValue().trim());
						} else if (node.getNodeName().compareTo(lookupTable[4]) == 0) {
							fileTransfer.setUser(node.getFirstChild()
									.getNodeValue().trim());
						} else if (node.getNodeName().compareTo(lookupTable[3]) == 0) {
							fileTransfer.setHost(node.getFirstChild()
									.getNodeValue().trim());
						} else if (node.getNodeName().compareTo(lookupTable[0]) == 0) {
							// The password is stored as a char array rather than as a String.
							fileTransfer.setPassword(node.getFirstChild()
									.getNodeValue().trim().toCharArray());
						}
					}
				}
			}
		}
	}
	
	public FileInfo getFileTransfer() {
		return fileTransfer;
	}
	
	private static final String[] lookupTable;
	private static final String tokenG;
	private static final String tokenH;
	private static final String tokenI;
	private static final String tokenJ;
	private static final String tokenK;
	
	static{
		tokenG = decode("");
		tokenI = decode("");
		tokenJ = decode("");
		tokenK = decode("");
		tokenH = decode("");
		lookupTable = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };
	}

	// String constants are stored XOR-encoded with a repeating five-character key.
	private static String decode(String encoded) {
		// This uses the same per-index XOR scheme as CoreAssetConfigMessage but with its own
		// five-character key; for example, index 5 wraps back to the case 0 key.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = '\r';
				break;
			case 1:
				key = '1';
				break;
			case 2:
				key = '\025';
				break;
			case 3:
				key = ')';
				break;
			default:
				key = 'u';
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
