/*
 * Holds a result code, a label and an optional FileInfo, set directly by the first two
 * constructors or read from the children of a DOM node by the third. The node constructor starts
 * from defaults and walks each child once. It maps a result element's text onto one of four
 * numeric codes, takes a label element's text, and hands a transfer element's children to
 * parseTransfer to build the FileInfo. Every tag name and result value it compares against comes
 * from a static table that a position-keyed XOR routine fills when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileAssetMessage extends BaseMessage {

    private String label;
    /**
     * In the parsing constructor this stays -1 when no result element is present or its text
     * matches none of the four known values.
     */
    private int code;
    /**
     * Stays null unless it is passed in or a transfer element with content is parsed.
     */
    private FileInfo transfer;

    /**
     * Constructor
     */
    public FileAssetMessage(int source, int code, String label) {
        // The label is never set on this path, so getLabel returns null.
        super(source);
        this.code = code;
        this.label = label;
    }

    /**
     * Constructor
     */
    public FileAssetMessage(int source, int code, FileInfo fileInfo) {
        // The transfer is never set on this path, so getTransfer returns null.
        super(source);
        this.code = code;
        transfer = fileInfo;
    }

    /**
     * Constructor
     *
     * @throws Exception
     */
    public FileAssetMessage(int source, Node element) throws Exception {
        super(source);

        // These defaults are what the getters return for any part the node does not supply.
        code = -1;
        label = decodedStrings[4];
        transfer = null;

        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Names are compared exactly and case-sensitively, and children with no first child
            // are skipped. If an element repeats, the last occurrence wins.
            if (childNodes.item(i).getNodeName().compareTo(decodedStrings[11]) == 0
                    && childNodes.item(i).getFirstChild() != null) {
                // result
                String value = childNodes.item(i).getFirstChild().getNodeValue().trim();
                // The trimmed text is checked against table entries 6, 9, 8 and 7 in turn. These
                // give 0x0A (10), 0x0B (11), 0x2B (43) and 0x36 (54) respectively, and any other
                // text leaves the code unchanged.
                if (value.compareTo(decodedStrings[6]) == 0) {
                    code = 0x0A;
                } else if (value.compareTo(decodedStrings[9]) == 0) {
                    code = 0x0B;
                } else if (value.compareTo(decodedStrings[8]) == 0) {
                    code = 0x2B;
                } else if (value.compareTo(decodedStrings[7]) == 0) {
                    code = 0x36;
                }
            } else if (childNodes.item(i).getNodeName().compareTo(decodedStrings[5]) == 0
                    && childNodes.item(i).getFirstChild() != null) {
                // label
                label = childNodes.item(i).getFirstChild().getNodeValue().trim();
            } else if (childNodes.item(i).getNodeName().compareTo(decodedStrings[10]) == 0) {
                // transfer
                if (childNodes.item(i).getFirstChild() != null) {
                    // Only entered when the transfer element has content, so an empty one leaves
                    // transfer null rather than producing an empty FileInfo.
                    transfer = parseTransfer(childNodes.item(i).getChildNodes());
                }
            }
        }
    }

    /**
     * Method for getting the value
     */
    public final int getCode() {
        return code;
    }

    /**
     * Method for getting the value
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Method for getting the value
     */
    public final FileInfo getTransfer() {
        return transfer;
    }

    /**
     * Parsing file
     */
    private FileInfo parseTransfer(NodeList childNodes) {
        FileInfo retVal = new FileInfo();
        // The name is set to null explicitly, so a transfer without a name child produces a
        // FileInfo whose name is null.
        retVal.setName(null);
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node elem = childNodes.item(i);
            // Children without text, such as empty elements, are skipped, so their FileInfo fields
            // stay unset.
            if ((elem.getFirstChild() != null) && (elem.getFirstChild().getNodeValue() != null)) {
                if (elem.getNodeName().compareTo(decodedStrings[2]) == 0) {
                    retVal.setName(elem.getFirstChild().getNodeValue().trim());
                } else if (elem.getNodeName().compareTo(decodedStrings[3]) == 0) {
                    retVal.setType(elem.getFirstChild().getNodeValue().trim());
                } else if (elem.getNodeName().compareTo(decodedStrings[1]) == 0) {
                    // The size is passed on as the trimmed text, not converted to a number here.
                    retVal.setSize(elem.getFirstChild().getNodeValue().trim());
                } else if (elem.getNodeName().compareTo(decodedStrings[0]) == 0) {
                    // The content is handed over as a char array of the trimmed text.
                    retVal.setContent(elem.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
        return retVal;
    }

    private static final String typeTag;
    private static final String valueTag;
    private static final String nameTag;
    private static final String flagTag;
    private static final String sizeTag;
    private static final String idTag;
    private static final String countTag;
    private static final String lengthTag;
    private static final String hostTag;
    private static final String portTag;
    // Decoded strings used as XML tag names and values
    private static final String[] decodedStrings;

    static {
        idTag = decode("");
        nameTag = decode("");
        typeTag = decode("");
        countTag = decode("");
        sizeTag = decode("");
        flagTag = decode("");
        lengthTag = decode("");
        valueTag = decode("");
        hostTag = decode("");
        portTag = decode("");

        // Entries 0–3 name the transfer child elements, 4 is the default label, 5, 10 and 11 name
        // the label, transfer and result elements, and 6–9 are the result values.
        String[] tempArray = new String[12];
        tempArray[0] = decode("");
        tempArray[1] = decode("");
        tempArray[2] = decode("");
        tempArray[3] = decode("");
        tempArray[4] = decode("");
        tempArray[5] = decode("");
        tempArray[6] = decode("");
        tempArray[7] = decode("");
        tempArray[8] = decode("");
        tempArray[9] = decode("");
        tempArray[10] = decode("");
        tempArray[11] = decode("");
        decodedStrings = tempArray;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5.
     */
    private static String decode(String encoded) {
        // The key cycles with position modulo 5. For example, the character at index 7 uses case 2
        // and is XORed with 0x5A. XOR undoes itself, so the same routine also produces the input
        // strings.
        char[] tempStr = encoded.toCharArray();
        for (int k = 0; k < tempStr.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 0x69;
                    break;
                case 1:
                    key = 0x50;
                    break;
                case 2:
                    key = 0x5A;
                    break;
                case 3:
                    key = 0x08;
                    break;
                default:
                    key = 0x5C;
                    break;
            }
            tempStr[k] = (char) (tempStr[k] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(tempStr).intern();
    }
}
