package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwItemListMessage extends BaseMessage {
	private List<HwItem> hwItems;
	// Decoded string constants
	private static final String tagNameF;
	private static final String tagNameG;
	private static final String tagNameH;
	
	/**
	 * Parametric constructor
	 * @param messageId
	 */
	public HwItemListMessage(final int messageId) {
		super(messageId);
	}
	
	/**
	 * Builds the hardware item list from the item nodes of the owner document.
	 * @param messageId
	 * @param node
	 * @throws Exception
	 */
	public HwItemListMessage(final int messageId, Node node) throws Exception {
		super(messageId);
		final boolean controlFlag = AssetFlags.controlFlag;
		// Hardware list
		final NodeList nodes = node.getOwnerDocument().getElementsByTagName(HwItemListMessage.tagNames[1]);
		this.hwItems = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node hwListItem = nodes.item(i);
			final NodeList hwNodes = hwListItem.getChildNodes();
			int code = -1;
			float hwVersion = -1;
			for (int j = 0; j < hwNodes.getLength(); j++) {
				final Node hwNode = hwNodes.item(j);
				if (!hwNode.hasChildNodes()) {
					continue;
				}
				final String nodeName = hwNode.getNodeName();
				final String nodeValue = hwNode.getFirstChild().getNodeValue().trim();
				if (HwItemListMessage.tagNames[0].equalsIgnoreCase(nodeName)) {
					code = Integer.valueOf(nodeValue);
					if (!controlFlag) {
						continue;
					}
				}
				if (HwItemListMessage.tagNames[2].equalsIgnoreCase(nodeName)) {
					hwVersion = Float.valueOf(nodeValue);
				}
			}
			// Add the hardware item to the list
			this.hwItems.add(new HwItem(code, hwVersion));
		}
	}

	/**
	 * Returns the list of hardware items.
	 * @return the hwItems
	 */
	public final List<HwItem> getHwItems() {
		return hwItems;
	}
	
	// XML tag names
	private static final String[] tagNames;
	static {
		// Encoded values: the string constants first, then the XML tag names
		final String[] tmpTagNames = {"", "", "", "", "", ""};
		// Each value is XOR-decoded with a repeating five-value key
		for (int i = 0; i < tmpTagNames.length; i++) {
			final char[] chars = tmpTagNames[i].toCharArray();
			int j = 0;
			while (j < chars.length) {
				final int key;
				switch (j % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 6;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
				j++;
			}
			tmpTagNames[i] = new String(chars).intern();
		}
		
		tagNameH = tmpTagNames[0];
		tagNameF = tmpTagNames[1];
		tagNameG = tmpTagNames[2];
		
		final String[] decodedTagNames = new String[3];
		System.arraycopy(tmpTagNames, 3, decodedTagNames, 0, decodedTagNames.length);
		tagNames = decodedTagNames;
	}
}
