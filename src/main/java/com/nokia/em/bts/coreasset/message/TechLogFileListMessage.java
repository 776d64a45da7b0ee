package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileUtils;

public class TechLogFileListMessage extends BaseMessage
{
	private static final String tagA;

	private static final String tagB;

	private static final String tagC;

	private static final String tagD;

	private static final String[] tagNames;

	private Logger logger = Logger.getLogger(super.getClass());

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
			arrayOfChar[i3] = 
				(char)(arrayOfChar[i3]^
						(i3%5==0?'\034':
						 (i3%5==1?'O':
						  (i3%5==2?',':
							  	(i3%5==3)?'g':'7'))));
			++i3;
		}

		return new String(arrayOfChar).intern();
	}

	private List<TechLogFile> techLogFiles = new ArrayList();

	public TechLogFileListMessage(int messageId, Node xmlNode) throws Exception
	{
		super(messageId);

		boolean bool = AssetFlags.enabled;
		String str = FileUtils.toXmlString(xmlNode);
		setContent(str);

		NodeList localNodeList1 = xmlNode.getChildNodes();
		for (int i = 0; i < localNodeList1.getLength(); i++)
		{
			Node localNode1 = localNodeList1.item(i);
			if (localNode1.getNodeName()
					.equals(tagNames[7]))
			{
				try
				{
					NodeList localNodeList2 = localNode1.getChildNodes();
					for (int j = 0; j < localNodeList2.getLength(); j++)
					{
						Node localNode2 = localNodeList2.item(j);
						if (localNode2.getNodeName()
								.equals(tagNames[4]))
						{
							String fileName = null;
							double size = 0.0D;

							NodeList localNodeList3 = localNode2.getChildNodes();
							for (int k = 0; k < localNodeList3.getLength(); k++)
							{

								Node localNode3 = localNodeList3.item(k);
								if (localNode3.hasChildNodes()) {
									if (localNode3
											.getNodeName()
											.equals(tagNames[3])) {
										fileName = localNode3
												.getFirstChild()
												.getNodeValue().trim();
										if (!bool)
											continue;
									}
									if (localNode3
											.getNodeName()
											.equals(tagNames[1])) {
										size = Double
												.valueOf(
														localNode3
																.getFirstChild()
																.getNodeValue().trim())
												.doubleValue();
										if (!bool)
											continue;
									}
									this.logger
											.error(tagNames[6]
													+ localNode3
															.getNodeName());
								}
							}
							if (fileName != null) {
								this.logger
										.trace(tagNames[5]
												+ fileName
												+ tagNames[0]
												+ size);

								this.techLogFiles.add(new TechLogFile(fileName,
										size));
							}
						}
					}
				} catch (Exception localException) {
					this.logger
							.error(tagNames[2],
									localException);
				}
			}
		}
	}

	public List<TechLogFile> getTechLogFiles() {
		return this.techLogFiles;
	}
}
