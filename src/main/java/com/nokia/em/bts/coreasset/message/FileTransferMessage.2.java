package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

	private int messageType;

	private FileInfo fileTransfer;
	
	private static final String textConstantH;
	private static final String textConstantI;
	private static final String textConstantJ;
	private static final String textConstantK;
	private static final String textConstantL;
	private static final String textConstantM;
	private static final String textConstantN;
	private static final String textConstantO;
	private static final String textConstantP;
	
	private static final String[] tagNames;
	
	public FileTransferMessage(int seqNumber, int operationType) {
		super(seqNumber);
		messageType = operationType;
	}

	public FileTransferMessage(int seqNumber, Node doc) throws Exception {
		super(seqNumber);
		boolean flag = AssetFlags.controlFlag;
		messageType = -1;
		NodeList nl = doc.getOwnerDocument().getElementsByTagName(tagNames[0]);
		try {
			if (nl.getLength() > 0 && nl.item(0).hasChildNodes()) {
				label0: {
					String msgType = nl.item(0).getFirstChild().getNodeValue().trim();
					try {
						if (msgType.equalsIgnoreCase(tagNames[2])) {
							messageType = 34;
							if (!flag) {
								break label0;
							}
						}
					} catch (Exception e1) {
						throw e1;
					}
					try {
						if (msgType.equalsIgnoreCase(tagNames[5])) {
							messageType = 42;
							if (!flag) {
								break label0;
							}
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (msgType.equalsIgnoreCase(tagNames[6])) {
							messageType = 41;
							if (!flag) {
								break label0;
							}
						}
					} catch (Exception e) {
						throw e;
					}
					messageType = -1;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		nl = doc.getOwnerDocument().getElementsByTagName(tagNames[3]);
		try {
			if (nl.getLength() <= 0 || !nl.item(0).hasChildNodes()) {
				return;
			}
		} catch (Exception e) {
			throw e;
		}
		nl = nl.item(0).getChildNodes();
		fileTransfer = new FileInfo();
		int idx = 0;
		do {
			// with the flag set, the first child is read before any bounds check
			if (idx > 0 || !flag) {
				if (idx >= nl.getLength()) {
					return;
				}
			}
			org.w3c.dom.Node fileInfoElement = nl.item(idx);
			label1: {
				if (fileInfoElement.hasChildNodes()) {
					String nodeName = fileInfoElement.getNodeName();
					try {
						if (nodeName.equalsIgnoreCase(tagNames[4])) {
							fileTransfer.setHost(fileInfoElement.getFirstChild().getNodeValue().trim());
							if (!flag) {
								break label1;
							}
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (nodeName.equalsIgnoreCase(tagNames[8])) {
							fileTransfer.setUserName(fileInfoElement.getFirstChild().getNodeValue().trim());
							if (!flag) {
								break label1;
							}
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (nodeName.equalsIgnoreCase(tagNames[1])) {
							fileTransfer.setPath(fileInfoElement.getFirstChild().getNodeValue().trim());
							if (!flag) {
								break label1;
							}
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (nodeName.equalsIgnoreCase(tagNames[7]))
							fileTransfer.setPassword(fileInfoElement.getFirstChild().getNodeValue().trim().toCharArray());
					} catch (Exception e1) {
						throw e1;
					}
				}
			}
			idx++;
		} while (true);
	}

	public final FileInfo getFileTransfer() {
		return fileTransfer;
	}

	public final int getMessageType() {
		return messageType;
	}

	static {
		tagNames = new String[9];
		textConstantJ = decode("");
		textConstantL = decode("");
		textConstantM = decode("");
		textConstantK = decode("");
		textConstantN = decode("");
		textConstantH = decode("");
		textConstantI = decode("");
		textConstantO = decode("");
		textConstantP = decode("");
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
		tagNames[5] = decode("");
		tagNames[6] = decode("");
		tagNames[7] = decode("");
		tagNames[8] = decode("");
	}

	// XORs each character with a key cycling through five values; the first character is always processed
	private static String decode(String temp) {
		char[] buf = temp.toCharArray();
		int len = buf.length;
		int ctr = 0;
		do {
			char c = buf[ctr];
			byte i;
			switch (ctr % 5) {
				case 0:
					i = 100;
					break;

				case 1:
					i = 41;
					break;

				case 2:
					i = 32;
					break;

				case 3:
					i = 101;
					break;

				default:
					i = 55;
					break;
			}
			buf[ctr] = (char)(c ^ i);
			ctr++;
		} while (ctr < len);
		return (new String(buf)).intern();
	}
}
