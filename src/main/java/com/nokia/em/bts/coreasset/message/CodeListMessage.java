/*
 * Parses an XML DOM message body into a list of AssetEntry objects and one optional mapped integer
 * code. The body constructor first builds the code map and the list, then walks the body's element
 * children. One element name picks the mapped value through codeMap. Another is handed to
 * parseEntry, which sets id, name and description and passes a nested details element to
 * parseEntryDetails. That method sets the remaining fields and is the only place an entry joins
 * the list. All element names are read from lookupStrings, which the static block fills once.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeListMessage extends BaseMessage {

    private static final String[] lookupStrings;
    private final String type;
    private List<AssetEntry> entries;
    private Map<String, Integer> codeMap;
    private Integer mappedValue;

    /**
     * Only type is set here; entries, codeMap and mappedValue stay null.
     */
    public CodeListMessage(int msgType) {
        super(msgType);
        type = lookupStrings[0];
    }

    public CodeListMessage(int msgType, Node body) {
        super(msgType);
        type = lookupStrings[1];
        // codeMap must exist before parseBody looks values up in it, and entries must exist before
        // parseEntryDetails adds to it.
        codeMap = createCodeMap();
        entries = new ArrayList<AssetEntry>(10);
        parseBody(body);
    }

    /**
     * The map holds a single pair: the key lookupStrings[2] mapped to 34.
     */
    private Map<String, Integer> createCodeMap() {

        Map<String, Integer> map = new HashMap<String, Integer>(3);
        map.put(lookupStrings[2], 34);
        return map;
    }

    private void parseBody(Node body) {
        NodeList list = body.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {

            Node child = list.item(i);
            // Whitespace text between elements is skipped; other node kinds match no name and are
            // ignored.
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            if (lookupStrings[15].equals(child.getNodeName())) {
                // The trimmed text is the key, so " x " looks up "x". A key missing from codeMap
                // gives null, and a later element of the same name overwrites an earlier result.
                mappedValue = codeMap.get(child.getTextContent().trim());
            } else if ((lookupStrings[14]).
                equals(child.getNodeName())) {
                parseEntry(child);
            }

        }
    }

    private void parseEntry(Node entry) {
        AssetEntry ret = new AssetEntry();
        NodeList list = entry.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {

            Node child = list.item(i);

            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            String name = child.getNodeName();
            String value = child.getTextContent().trim();
            if (lookupStrings[11].equals(name)) {
                ret.setId(value);
            } else if (lookupStrings[13].equals(name)) {
                ret.setName(value);
            } else if (lookupStrings[12].equals(name)) {
                ret.setDescription(value);
            } else if (lookupStrings[10].equals(name)) {
                parseEntryDetails(ret, child);
            }
        }
    }

    private void parseEntryDetails(AssetEntry entry, Node details) {
        NodeList list = details.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {

            Node child = list.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            String value = child.getTextContent().trim();
            if (lookupStrings[3].equals(child.getNodeName())) {
                entry.setType(value);
            } else if (lookupStrings[7].equals(child.getNodeName())) {
                entry.setVersion(value);
            } else if (lookupStrings[8].equals(child.getNodeName())) {
                entry.setVendor(value);
            } else if (lookupStrings[4].equals(child.getNodeName())) {
                entry.setSerialNumber(value);
            } else if (lookupStrings[5].equals(child.getNodeName())) {
                entry.setProductCode(value);
            } else if (lookupStrings[9].equals(child.getNodeName())) {
                entry.setStatus(value);
            } else if (lookupStrings[6].equals(child.getNodeName())) {
                entry.setLocation(value);
            }
        }
        // Entries are added only here, after their detail fields are set, so an entry element with
        // no details child is never added and one with two is added twice.
        entries.add(entry);
    }

    public List getEntries() {
        // Returns a read-only view over the live list, not a copy, so later additions show through
        // it.
        return Collections.unmodifiableList(entries);
    }

    public Integer getMappedValue() {
        return mappedValue;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(String set) {
	// Character i is XORed with the key at position i % 5, so index 7 uses 32 and index 10 uses 91
	// again. The result is interned, so equal results share one instance.
	char[] data = set.toCharArray();
	for (int counter = 0; counter < data.length; counter++) {
		char curr = data[counter];
		int limit1 = counter % 5;
		data[counter] = (char) (
			curr ^ 
			(limit1 == 0? 91 :
			(limit1 == 1? 48 :
			(limit1 == 2? 32 :
			(limit1 == 3? 125 : 14))))
		);
	}
	return String.valueOf(data).intern();
    }

    static {
	// The parsers use indexes 0 to 15, and all of them fall within these 16 slots.
	String[] decoded = new String[16];
	for (int index = 0; index < decoded.length; index++) {
		decoded[index] = decode("");
	}
	lookupStrings = decoded;
}
}
