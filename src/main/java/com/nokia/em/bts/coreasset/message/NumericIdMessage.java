/*
 * Carries one long value, either passed in directly or parsed from the text of a child element
 * named names[0]. The parsing constructor starts at -1 and checks every child that has a first
 * child. It parses each matching child, so the last match wins. A parse failure is rethrown as a
 * plain Exception whose message puts the offending text between names[1] and names[3].
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class NumericIdMessage extends BaseMessage 
{

	public NumericIdMessage( final int id , final long value )
	{
		super( id ); 
		this.value = value;
	}
	
	final public long getValue() { return value; }
	
	public NumericIdMessage( final int id , final Node idNode ) throws Exception
	{

		super( id );
		String valueElement = names[2];
		// -1 stays as the result when no child matches.
		value = -1L;
		
		NodeList children = idNode.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) 
		{
			// Children without content are skipped, which also excludes whitespace text nodes.
			if (children.item(i).getFirstChild() != null) {
				if (children.item(i).getNodeName()
						.equals(names[0])) {
					try {
						valueElement = children.item(i).getFirstChild()
								.getNodeValue().trim();
						value = Long.parseLong(valueElement);
					} catch (Exception ex) {
						// valueElement holds the trimmed text if reading succeeded; otherwise it
						// holds names[2] or the text of an earlier match.
						throw new Exception(names[1]
								+ valueElement + names[3]);
					}
				} // if
			}

		} // for
	
	}
	
	
	private long value;
	private static final String valueTag;
	
	
	
    private static final String names[];
    static
    {
        valueTag = unmask("");
        String asPlain[] = new String[4];
        asPlain[0] = unmask("");
        asPlain[1] = unmask("");
        asPlain[2] = unmask("");
        asPlain[3] = unmask("");
        names = asPlain;
    }

    // Removes the XOR mask (cycling over five values) from an encoded string constant.
    private static String unmask(String rawRdeo)
    {
        char src[] = rawRdeo.toCharArray();
        for(int i = 0; i < src.length; i++)
        {
            int m00 = i % 5;
            int mask;
            if(m00 != 0)
            {
                if(m00 != 1)
                {
                    if(m00 != 2)
                    {
                        if(m00 != 3)
                            mask = 70;
                        else
                            mask = 102;
                    } else
                    {
                        mask = 61;
                    }
                } else
                {
                    mask = 29;
                }
            } else
            {
                mask = 86;
            }
            // Each character is XORed with a mask chosen by its index modulo 5, and the cycle
            // repeats every five characters.
            src[i] = (char)(src[i] ^ mask);
        }
        return (new String(src)).intern();
    }
}
