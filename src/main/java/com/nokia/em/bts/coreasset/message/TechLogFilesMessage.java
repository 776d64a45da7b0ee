/*
 * Builds a message from an XML configuration node by pairing name elements with code elements
 * found two levels below the root, then reports whether the recorded codes match 0x24. The
 * constructor stores the root's own value and walks each child's children. It records a pair
 * whenever a code element follows a name within the same child, taking codes from a fixed
 * four-entry static table. Element names and log texts come from a static string table that the
 * static initializer fills by XOR-decoding literals, and the code table is built from that string
 * table afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage extends BaseMessage
{
    public TechLogFilesMessage (final int msgId,
                                final Node msgCfgRootNode) throws Exception
    {
        super (msgId);

        // initialize the logger
        logger = Logger.getLogger (getClass());

        setValue (FileUtils.readValue (msgCfgRootNode));

        final NodeList messageNodeList = msgCfgRootNode.getChildNodes();

        // go through all child nodes of the configuration root
        for (int i = 0; i < messageNodeList.getLength(); i++)
        {
            try
            {
                String lname = null;

                // get current node and its child nodes
                final Node currNode = messageNodeList.item (i);
                final NodeList nodeList = currNode.getChildNodes();

                // check every child item for a name or a code
                for (int j = 0; j < nodeList.getLength(); j++)
                {
                    // Reset for every grandchild, so a pair is stored only while handling the code
                    // element itself; the name carries over within the child, so a code that comes
                    // before its name is dropped.
                    lastValue = -1;
                    final Node currentNode = nodeList.item (j);

                    if (currentNode.hasChildNodes())
                    {
                        if (currentNode.getNodeName().equals (strings[2]))
                        {
                            lname = currentNode.getFirstChild().getNodeValue().trim();
                        }
                        else if (currentNode.getNodeName().equals (strings[5]))
                        {
                            // A code text missing from the table makes lookupCode throw, which the
                            // catch below logs, abandoning the rest of this child.
                            lastValue = lookupCode (currentNode);
                        }
                        else
                        {
                        	logger.error(strings[4] + currentNode.getNodeName());
                        }
                    }

                    if (lname != null && lastValue != -1)
                    {
                        logger.trace (strings[0] + lname +
                                         strings[3] + lastValue);
                        // A repeated name overwrites its code in the map while the list gains
                        // another entry, so the two can differ in size.
                        valuesByName.put (lname, lastValue);
                        entries.add (new TechLogEntry (lname, lastValue));
                    }
                }
            }
            catch (Exception cause)
            {
                // Logs and moves on to the next child, so one bad group does not stop parsing of
                // the others.
                logger.error (strings[1], cause);
            }
        }
    }

    /**
     * Returns the list itself in discovery order, so changes made by callers show in this message.
     */
    public List<TechLogEntry> getEntries()
    {
        return entries;
    }

    /**
     * True when nothing was recorded or any name maps to a code other than 0x24; for example,
     * codes {0x24, 0x7A} give true.
     */
    public boolean hasNonStandardCode()
    {
        if (entries.isEmpty())
        {
            return true;
        }

        for (String key : valuesByName.keySet())
        {
            if (valuesByName.get (key) != 0x24)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True when nothing was recorded or no name maps to 0x24; codes {0x24, 0x7A} give false, while
     * an empty message makes both checks true.
     */
    public boolean hasNoStandardCode()
    {
        if (entries.isEmpty())
        {
            return true;
        }

        for (String key : valuesByName.keySet())
        {
            if (valuesByName.get (key) == 0x24)
            {
                return false;
            }
        }

        return true;
    }

    private int lookupCode (final Node node)
    {
        final String key = node.getFirstChild().getNodeValue().trim();
        // Map.get returns null for a text not in the table, and unboxing that null throws
        // NullPointerException.
        return codeByName.get (key).intValue();
    }

    private static Map<String, Integer> buildCodeTable()
    {
        Map<String, Integer> ret = new HashMap<String, Integer>();

        ret.put (strings[9], 0x24);
        ret.put (strings[8], 0x25);
        ret.put (strings[7], 0x7A);
        ret.put (strings[6], 0x7B);

        // Read-only, so the shared static table cannot change after class loading.
        return Collections.unmodifiableMap (ret);
    }

    private List<TechLogEntry> entries = new ArrayList<TechLogEntry>();
    private static final Map<String, Integer> codeByName;
    private Logger logger;
    private int lastValue;
    private Map<String, Integer> valuesByName = new HashMap<String, Integer>();

    private static final String[] strings;
    private static final String firstKeyName;
    private static final String secondKeyName;
    private static final String thirdKeyName;
    private static final String fourthKeyName;
    private static final String fifthKeyName;
    private static final String sixthKeyName;

    // XOR every character with a repeating five-value key
    private static String decode (final String key)
    {
    	final char[] output = key.toCharArray();
    	final int indexOutput = output.length;
    	int indexKeyChar = 0;

    	while (indexKeyChar < indexOutput)
    	{
    		// The key cycles by position; for example, index 7 gives 7 % 5 = 2 and is XORed with
    		// 0x54.
    		switch ( indexKeyChar%5 )
    		{
    		case 0:
    			output[indexKeyChar] = (char) (output[indexKeyChar] ^ 0x08);
    			break;
    		case 1:
    			output[indexKeyChar] = (char) (output[indexKeyChar] ^ 0x3B);
    			break;
    		case 2:
    			output[indexKeyChar] = (char) (output[indexKeyChar] ^ 0x54);
    			break;
    		case 3:
    			output[indexKeyChar] = (char) (output[indexKeyChar] ^ 0x5A);
    			break;
    		default:
    			output[indexKeyChar] = (char) (output[indexKeyChar] ^ 0x71);
    			break;
    		}
    		indexKeyChar++;
    	}

    	// Interned, so equal decoded texts share one instance.
    	return new String(output).intern();
    }
    
    static
    {
    	secondKeyName = decode("");
    	firstKeyName = decode("");
    	fourthKeyName = decode("");
    	fifthKeyName = decode("");
    	thirdKeyName = decode("");
    	sixthKeyName = decode("");

    	String[] targetArray = new String[10];
    	targetArray[0] = decode("");
    	targetArray[1] = decode("");
    	targetArray[2] = decode("");
    	targetArray[3] = decode("");
    	targetArray[4] = decode("");
    	targetArray[5] = decode("");
    	targetArray[6] = decode("");
    	targetArray[7] = decode("");
    	targetArray[8] = decode("");
    	targetArray[9] = decode("");
    	// Assigned before buildCodeTable runs, because that method reads indexes 6 to 9 of this
    	// array.
    	strings = targetArray;

    	// populate static maps
    	codeByName = buildCodeTable();
    }
}
