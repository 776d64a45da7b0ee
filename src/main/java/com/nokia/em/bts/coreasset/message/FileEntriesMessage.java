/*
 * Turns a DOM node listing file entries into FileInfo objects, kept in document order and returned
 * by getEntries. The constructor walks the node's direct children. Every ENTRY_TAG child yields
 * one FileInfo filled from its path, owner, mode and label children, text children are passed
 * over, and any other child aborts with an InstantiationException. Tag names and the error text
 * are masked constants that decode unmasks at class initialisation.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileEntriesMessage extends BaseMessage {

	private List<FileInfo> entries = new ArrayList<FileInfo>();

	public FileEntriesMessage(int offset, Node entriesVec) throws Exception {
		super(offset);
		NodeList subNodes = entriesVec.getChildNodes();
		int index = 0;

		while (true) {
			if (index >= subNodes.getLength())
				break;

			if ((subNodes.item(index).getNodeName().compareTo(ENTRY_TAG) == 0)) {

				FileInfo fi = new FileInfo();
				// Setting the path to null first means an entry with no path child is still added,
				// carrying a null path.
				fi.setPath(null);

				NodeList subVec = subNodes.item(index).getChildNodes();
				int j = 0;

				while (true) {
					if (j >= subVec.getLength())
						break;

					Node crltNode = subVec.item(j);
					// Children with no children of their own, such as whitespace or empty
					// elements, are skipped; if a tag repeats, the later child overwrites the
					// earlier value.
					if (crltNode.hasChildNodes())

					{
						if (crltNode.getNodeName().compareTo(PATH_TAG) == 0) {
							fi.setPath(crltNode.getFirstChild().getNodeValue().trim());
						} else if (crltNode.getNodeName().compareTo(OWNER_TAG) == 0) {
							fi.setOwner(crltNode.getFirstChild().getNodeValue().trim());
						} else if (crltNode.getNodeName().compareTo(MODE_TAG) == 0) {
							fi.setMode(crltNode.getFirstChild().getNodeValue().trim());
						} else if (crltNode.getNodeName().compareTo(LABEL_TAG) == 0) {
							fi.setLabel(crltNode.getFirstChild().getNodeValue().trim().toCharArray());
						}
					}
					j++;
				}

				entries.add(fi);
			} else if (subNodes.item(index).getNodeType() != Node.TEXT_NODE) {
				// only text nodes may stand between the entries
				throw new InstantiationException(UNEXPECTED_NODE_TEXT);
			}
			index++;
		}
	}

	/**
	 * Returns the internal list itself, so changes a caller makes show up in this message.
	 */
	public final List<FileInfo> getEntries() {
		return entries;
	}

	private static final String UNEXPECTED_NODE_TEXT = decode("");
	private static final String LABEL_TAG = decode("");
	private static final String OWNER_TAG = decode("");
	private static final String PATH_TAG = decode("");
	private static final String MODE_TAG = decode("");
	private static final String ENTRY_TAG = decode("");

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 109;
				break;
			case 2:
				mask = 94;
				break;
			case 3:
				mask = 107;
				break;
			default:
				mask = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
