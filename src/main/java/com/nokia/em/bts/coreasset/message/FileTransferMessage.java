/*
 * Holds a FileInfo that describes a file transfer, an enabled flag and an operation type for a
 * BaseMessage. Three constructors only store the values they are given. The Node constructor
 * parses a body instead: flag elements set or clear enabled, and the children of a container
 * element fill address, user, directory and password. It then calls readTypeAndTransfer, which
 * searches the whole owner document. That method maps a type element to 34, 42 or 41 (otherwise
 * -1) and reads a second element whose children set host, user, path and password. Because it runs
 * last, its user and password replace the ones from the body.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

    private FileInfo fileTransfer;
    private boolean enabled;
    /**
     * -1 means no recognised operation type. It stays -1 for constructors that never set it.
     */
    private int messageType = -1;
    private final static String nameTagA;
    private final static String nameTagB;
    private final static String nameTagC;
    private final static String nameTagD;
    private final static String nameTagE;
    private final static String nameTagF;
    private final static String nameTagG;
    private final static String nameTagH;
    private static final String[] lookupStrings;
    private static final String[] tagNames;

public FileTransferMessage (int message, FileInfo fileInfo, boolean containsInMasterCldMetaInfo){
	super(message);
	this.fileTransfer = fileInfo;
	this.enabled = containsInMasterCldMetaInfo;
}

	/**
	 * fileTransfer stays null here and enabled stays false.
	 */
	public FileTransferMessage(int seqNumber, int operationType) {
		super(seqNumber);
		messageType = operationType;
	}

	/** A message of the given type about the given file, as the BTS sends it. */
	public FileTransferMessage(int seqNumber, int operationType, FileInfo fileInfo) {
		this(seqNumber, operationType);
		fileTransfer = fileInfo;
	}
    
    
    public FileTransferMessage(int message, Node bodyElement) throws Exception{
        super(message);
        Node thisElement;
        fileTransfer = new FileInfo();
        enabled = false;
        NodeList list = bodyElement.getChildNodes();
        for(int i=0; i<list.getLength();i++){
            // Each body child is either a flag element, the container element or skipped.
            // getFirstChild is read without a null check, so flag and field elements must have a
            // text child.
            if (list.item(i).getNodeName().
                compareTo(lookupStrings[7])==0 &&
                list.item(i).getFirstChild().
                getNodeValue().trim().
                compareTo(lookupStrings[6])==0)
            {
                // A flag whose text equals lookupStrings[6] turns enabled on. Flags are read in
                // order, so a later flag can undo an earlier one.
                this.enabled = true;
                continue;
            }
            // a flag element is never treated as a file transfer element
            if (list.item(i).getNodeName().
                compareTo(lookupStrings[7])==0)
            {
                // Only the text lookupStrings[5] turns enabled off; any other flag text leaves it
                // unchanged.
                if (list.item(i).getFirstChild().
                    getNodeValue().trim().
                    compareTo(lookupStrings[5])==0)
                {
                    this.enabled = false;
                }
                continue;
            }
                // Only the container named lookupStrings[1] is read. If there are several, each
                // later one overwrites the fields set by earlier ones.
                if (list.item(i).getNodeName().
                    compareTo(lookupStrings[1])!=0){
                    continue;
                } else {
                    thisElement = list.item(i);
                }
                
                NodeList fileTransferList = thisElement.getChildNodes();
                    
                    for (int n=0; n<fileTransferList.getLength(); n++){
                        thisElement = fileTransferList.item(n);
                        if (thisElement.getNodeName().
                            compareTo(lookupStrings[0])==0){
                            this.fileTransfer.setAddress(
                                thisElement.
                                getFirstChild().
                                getNodeValue().trim());
                            continue;
                        }
                        if (thisElement.getNodeName().
                            compareTo(lookupStrings[2])==0){
                            this.fileTransfer.setUser(
                                thisElement.
                                getFirstChild().
                                getNodeValue().trim());
                            continue;
                        }
                        if (thisElement.getNodeName().
                            compareTo(lookupStrings[4])==0){
                            this.fileTransfer.setDirectory(
                                thisElement.
                                getFirstChild().
                                getNodeValue().trim());
                            continue;
                        }
                        if (thisElement.getNodeName().
                            compareTo(lookupStrings[3])==0){
                            // The password is stored as a char array rather than a String.
                            this.fileTransfer.setPassword(
                                thisElement.
                                getFirstChild().
                                getNodeValue().trim().
                                toCharArray());
                            continue;
                        }
                    }
            }
        // This runs after the body loop, so any host, user, path or password it finds replaces
        // what the loop set.
        readTypeAndTransfer(bodyElement);
    }
    
    public final boolean isEnabled(){
        return this.enabled;
    }
    
    public final FileInfo getFileTransfer(){
        return this.fileTransfer;
    }

	// reads the message type and the file transfer element from the owner document
	private void readTypeAndTransfer(Node doc) throws Exception {
		boolean flag = AssetFlags.controlFlag;
		// getElementsByTagName searches the entire owner document in document order, not just this
		// body, and only the first match is read.
		NodeList nl = doc.getOwnerDocument().getElementsByTagName(tagNames[0]);
		if (nl.getLength() > 0 && nl.item(0).hasChildNodes()) {
			// Names are compared ignoring case. With controlFlag false, the first matching name
			// sets the type and leaves the block; for example, a match on tagNames[5] gives 42.
			typeFound: {
				String msgType = nl.item(0).getFirstChild().getNodeValue().trim();
				if (msgType.equalsIgnoreCase(tagNames[2])) {
					messageType = 34;
					if (!flag) {
						break typeFound;
					}
				}
				if (msgType.equalsIgnoreCase(tagNames[5])) {
					messageType = 42;
					if (!flag) {
						break typeFound;
					}
				}
				if (msgType.equalsIgnoreCase(tagNames[6])) {
					messageType = 41;
					if (!flag) {
						break typeFound;
					}
				}
				// An unmatched type text ends here as -1.
				messageType = -1;
			}
		}
		nl = doc.getOwnerDocument().getElementsByTagName(tagNames[3]);
		// With no such element, or one with no children, the fields from the body constructor
		// remain as they were.
		if (nl.getLength() <= 0 || !nl.item(0).hasChildNodes()) {
			return;
		}
		nl = nl.item(0).getChildNodes();
		int idx = 0;
		// The loop ends only through the return once idx reaches the child count.
		do {
			// with the flag set, the first child is read before any bounds check
			if (idx > 0 || !flag) {
				if (idx >= nl.getLength()) {
					return;
				}
			}
			Node fileInfoElement = nl.item(idx);
			nextField: {
				// Elements with no children, such as an empty tag, are skipped, which keeps
				// getFirstChild from returning null.
				if (fileInfoElement.hasChildNodes()) {
					String nodeName = fileInfoElement.getNodeName();
					if (nodeName.equalsIgnoreCase(tagNames[4])) {
						fileTransfer.setHost(fileInfoElement.getFirstChild().getNodeValue().trim());
						if (!flag) {
							break nextField;
						}
					}
					if (nodeName.equalsIgnoreCase(tagNames[8])) {
						fileTransfer.setUser(fileInfoElement.getFirstChild().getNodeValue().trim());
						if (!flag) {
							break nextField;
						}
					}
					if (nodeName.equalsIgnoreCase(tagNames[1])) {
						fileTransfer.setPath(fileInfoElement.getFirstChild().getNodeValue().trim());
						if (!flag) {
							break nextField;
						}
					}
					// With controlFlag false, only one setter runs per child.
					if (nodeName.equalsIgnoreCase(tagNames[7]))
						fileTransfer.setPassword(fileInfoElement.getFirstChild().getNodeValue().trim().toCharArray());
				}
			}
			idx++;
		} while (true);
	}

	public final int getMessageType() {
		return messageType;
	}

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(String set) {
	// Uses the same cycling XOR as CodeListMessage with a different key, so index 8 uses 26. The
	// result is interned.
	char[] data = set.toCharArray();
	for (int counter = 0; counter < data.length; counter++) {
		char curr = data[counter];
		int limit1 = counter % 5;
		data[counter] = (char) (
			curr ^ 
			(limit1 == 0? 107 :
			(limit1 == 1? 73 :
			(limit1 == 2? 43 :
			(limit1 == 3? 26 : 18))))
		);
	}
	return String.valueOf(data).intern();
    }

	static {
	nameTagD = decode("");
	nameTagE = decode("");
	nameTagA = decode("");
	nameTagB = decode("");
	nameTagG = decode("");
	nameTagH = decode("");
	nameTagC = decode("");
	nameTagF = decode("");
	String[] decoded = new String[8];
	for (int index = 0; index < decoded.length; index++) {
		decoded[index] = decode("");
	}
	lookupStrings = decoded;
	// readTypeAndTransfer reads indexes 0 to 8, all within these nine slots.
	tagNames = new String[9];
	tagNames[0] = decodeTag("");
	tagNames[1] = decodeTag("");
	tagNames[2] = decodeTag("");
	tagNames[3] = decodeTag("");
	tagNames[4] = decodeTag("");
	tagNames[5] = decodeTag("");
	tagNames[6] = decodeTag("");
	tagNames[7] = decodeTag("");
	tagNames[8] = decodeTag("");
}

	// XORs each character with a key cycling through five values
	private static String decodeTag(String temp) {
		// Character i is XORed with the key at position i % 5, so index 4 uses 55 and index 6 uses
		// 41.
		char[] buf = temp.toCharArray();
		int len = buf.length;
		int ctr = 0;
		while (ctr < len) {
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
		}
		return (new String(buf)).intern();
	}
}
