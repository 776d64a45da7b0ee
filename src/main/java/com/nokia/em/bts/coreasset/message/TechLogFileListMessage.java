/*
 * Turns an XML node into a list of TechLogFile objects, read back with getTechLogFiles. The
 * constructor first stores the node's XML text as the message content, then walks three levels of
 * children: list elements named tagNames[7], file elements named tagNames[4] inside them, and the
 * fields of each file, from which a name and a size are taken. A file is added only if a name was
 * found. A failure inside one list element is logged and ends only that element. The tag texts
 * come from decode, run once in the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileUtils;

/**
 * Everything this message knows is built in the constructor; afterwards only the live list
 * returned by getTechLogFiles can change it.
 */
public class TechLogFileListMessage extends BaseMessage
{
	private static final String tagA;

	private static final String tagB;

	private static final String tagC;

	private static final String tagD;

	/**
	 * Eight texts read by index: 7 names a list element, 4 a file element, 3 the name field, 1 the
	 * size field; 6, 5, 0 and 2 are parts of log messages.
	 */
	private static final String[] tagNames;

	/**
	 * Instance logger named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(getClass());

	static {
		tagB = decode("");
		tagD = decode("");
		tagC = decode("");
		tagA = decode("");

		String[] arrayOfString = new String[8];
		arrayOfString[0] = decode("");
		arrayOfString[1] = decode("");
		arrayOfString[2] = decode("");
		arrayOfString[3] = decode("");
		arrayOfString[4] = decode("");
		arrayOfString[5] = decode("");
		arrayOfString[6] = decode("");
		arrayOfString[7] = decode("");
		tagNames = arrayOfString;
	}

	// Undoes the XOR scrambling of the string constants.
	private static String decode(String str1) {
		char[] arrayOfChar = str1.toCharArray();
		int i2 = arrayOfChar.length;
		int i3 = 0;

		while (i2 > i3) {
			// The key cycles through five fixed chars by position modulo 5, so positions 0 and 5
			// share a key; XOR with the same key twice gives back the input.
			arrayOfChar[i3] = 
				(char)(arrayOfChar[i3]^
						(i3%5==0?'\034':
						 (i3%5==1?'O':
						  (i3%5==2?',':
							  	(i3%5==3)?'g':'7'))));
			++i3;
		}

		// Interned, so equal texts share one String instance.
		return new String(arrayOfChar).intern();
	}

	/**
	 * Instance initializers run after super(messageId) and before the constructor body, so this
	 * list and the logger exist before parsing starts.
	 */
	private List<TechLogFile> techLogFiles = new ArrayList();

	public TechLogFileListMessage(int messageId, Node xmlNode) throws Exception
	{
		super(messageId);

		// Read once per message, so a change to AssetFlags.enabled during parsing does not affect
		// this message.
		boolean enabled = AssetFlags.enabled;
		// Content is set before any parsing, so it holds the full XML text even if parsing later
		// fails; an exception from toXmlString itself escapes the constructor.
		setContent(FileUtils.toXmlString(xmlNode));

		NodeList children = xmlNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// Several list elements may match; each is parsed inside its own try, so one bad
			// element does not stop the next.
			if (child.getNodeName()
					.equals(tagNames[7]))
			{
				try
				{
					NodeList files = child.getChildNodes();
					for (int j = 0; j < files.getLength(); j++)
					{
						Node file = files.item(j);
						if (file.getNodeName()
								.equals(tagNames[4]))
						{
							// Reset for each file: size stays 0.0 when no size field is present,
							// and a second name field overwrites the first.
							String fileName = null;
							double size = 0.0D;

							NodeList fields = file.getChildNodes();
							for (int k = 0; k < fields.getLength(); k++)
							{

								Node field = fields.item(k);
								// Fields without children, such as empty elements, are skipped
								// without any log.
								if (field.hasChildNodes()) {
									if (field
											.getNodeName()
											.equals(tagNames[3])) {
										fileName = field
												.getFirstChild()
												.getNodeValue().trim();
										// When enabled is false a recognised field skips the error
										// log below; when it is true the field still reaches that
										// log after its value has been read.
										if (!enabled)
											continue;
									}
									if (field
											.getNodeName()
											.equals(tagNames[1])) {
										// Text that is not a number throws NumberFormatException,
										// caught below, which drops this file and the rest of this
										// list element.
										size = Double
												.valueOf(
														field
																.getFirstChild()
																.getNodeValue().trim())
												.doubleValue();
										if (!enabled)
											continue;
									}
									this.logger
											.error(tagNames[6]
													+ field
															.getNodeName());
								}
							}
							// A file with no name field is dropped, whatever its size.
							if (fileName != null) {
								this.logger
										.trace(tagNames[5]
												+ fileName
												+ tagNames[0]
												+ size);

								// Example: a name field with text " a.log " and a size field
								// "12.5" give TechLogFile("a.log", 12.5), since both values are
								// trimmed first.
								this.techLogFiles.add(new TechLogFile(fileName,
										size));
							}
						}
					}
				} catch (Exception e) {
					// Files already added from this list element stay in the list.
					this.logger
							.error(tagNames[2],
									e);
				}
			}
		}
	}

	public List<TechLogFile> getTechLogFiles() {
		return this.techLogFiles;
	}
}
