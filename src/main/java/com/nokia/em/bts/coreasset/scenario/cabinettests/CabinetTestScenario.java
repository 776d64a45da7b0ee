/*
 * Runs a cabinet test against a BTS connection and reports progress to a CabinetTestParams
 * callback. The constructor fixes the scenario name and builds a readable description from the
 * test parameters. start hands the work to a CabinetTestTask thread, and stop marks the run
 * cancelled and sends a cancel message. The fields connection, callback, name, description,
 * timeoutSeconds, nodeType, scenarioId, started, cancelled and scenarioManager are shared with
 * that task: it reads them, writes scenarioId, and resets started and cancelled when it ends. The
 * task uses parseEntries, reportStatus and forwardEntries to turn BTS replies into CabinetEntry
 * lists and callback calls.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.EntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario
{

	/**
	 * Fields without a modifier are package-private so CabinetTestTask can read and update them
	 * directly.
	 */
	BtsConnection connection;
	CabinetTestParams callback;
	String description;
	String name;
	int timeoutSeconds;
	boolean started;
	boolean cancelled;
	int scenarioId;
	ScenarioRegistry scenarioManager;
	static final int MILLIS_PER_SECOND = 1000;
	private static final String LABEL_A;
	private static final String LABEL_B;
	private static final String LABEL_C;
	private static final String LABEL_D;
	private static final String LABEL_E;
	private static final String LABEL_F;
	private static final String LABEL_G;
	private static final String LABEL_H;
	private static final String LABEL_I;
	Message.MessageTarget nodeType;
	static Logger log;

	/**
	 * Builds the description by appending fixed text around timeoutSeconds, width, height, depth,
	 * weight, batchSize, priority, stackSize and restart, in that order. Those parameters are used
	 * only in this text. nodeType starts as BTS and a new scenario is neither started nor
	 * cancelled.
	 */
	public CabinetTestScenario(BtsConnection connection,
			CabinetTestParams callback, int timeoutSeconds, boolean restart,
			int batchSize, int priority, int stackSize, int width, int height,
			int depth, int weight)
	{
		started = false;
		cancelled = false;
		nodeType = Message.MessageTarget.BTS;
		this.connection = connection;
		this.callback = callback;
		this.name = CabinetTestScenario.strings[0];
		this.timeoutSeconds = timeoutSeconds;
		final StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[18])
				.append(timeoutSeconds)
				.append(CabinetTestScenario.strings[17]).toString());
		stringBuffer.append(CabinetTestScenario.strings[22]);
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[6])
				.append(width).append(CabinetTestScenario.strings[13])
				.toString());
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[12])
				.append(height).append(CabinetTestScenario.strings[11])
				.toString());
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[9])
				.append(depth).append(CabinetTestScenario.strings[19])
				.toString());
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[20])
				.append(weight).append(CabinetTestScenario.strings[14])
				.toString());
		stringBuffer.append(CabinetTestScenario.strings[8]);
		stringBuffer.append(CabinetTestScenario.strings[3]);
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[4])
				.append(batchSize).append(CabinetTestScenario.strings[2])
				.toString());
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[10])
				.append(priority).append(CabinetTestScenario.strings[16])
				.toString());
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[1])
				.append(stackSize).append(CabinetTestScenario.strings[5])
				.toString());
		stringBuffer.append(CabinetTestScenario.strings[21]);
		stringBuffer.append(new StringBuilder(CabinetTestScenario.strings[15])
				.append(restart).append(CabinetTestScenario.strings[7])
				.toString());
		this.description = stringBuffer.toString();
		// The shared registry is used by stop to look the scenario up by name, and by the task to
		// register and remove it.
		this.scenarioManager = ScenarioRegistry.getInstance();
		if (CabinetTestScenario.callCount != 0)
		{
			CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
		}
	}

	/**
	 * Delegates to the other constructor first, so the given nodeType replaces its BTS default.
	 */
	public CabinetTestScenario(BtsConnection connection,
			CabinetTestParams callback, int timeoutSeconds, boolean restart,
			int batchSize, int priority, int stackSize, int width, int height,
			int depth, int weight, Message.MessageTarget nodeType)
	{
		this(connection, callback, timeoutSeconds, restart, batchSize,
				priority, stackSize, width, height, depth, weight);
		this.nodeType = nodeType;
	}

	/**
	 * Collects every element with the entry tag name anywhere under the given element and turns
	 * each one into a CabinetEntry. Child elements matched by name, ignoring case, supply the
	 * label, message ack and event as trimmed text. A fourth child sets a stack size code of 0 to
	 * 3 when its text matches one of four values. Children missing from an entry keep the
	 * defaults, and stackSize -1 means no value matched. An entry whose parsing throws is logged
	 * and left out of the list.
	 */
	public static List<CabinetEntry> parseEntries(final Element element)
	{
		final NodeList entryNodes = element
				.getElementsByTagName(CabinetTestScenario.strings[33]);
		final ArrayList list = new ArrayList();
		String label = CabinetTestScenario.strings[24];
		String messageAck = CabinetTestScenario.strings[25];
		String event = CabinetTestScenario.strings[39];
		int stackSize = -1;
		// with a non-zero callCount the first pass runs before the bounds check
		for (int i = 0; i < entryNodes.getLength()
				|| (i == 0 && CabinetTestScenario.callCount != 0); ++i)
		{
			try
			{
				final NodeList childNodes = entryNodes.item(i)
						.getChildNodes();
				// Defaults are reset for each entry so values from one entry never carry over into
				// the next.
				label = CabinetTestScenario.strings[34];
				messageAck = CabinetTestScenario.strings[26];
				event = CabinetTestScenario.strings[36];
				stackSize = -1;
				for (int j = 0; j < childNodes.getLength()
						|| (j == 0 && CabinetTestScenario.callCount != 0); ++j)
				{
					final Node item = childNodes.item(j);
					// Text nodes have no children, so whitespace between elements is skipped here;
					// only elements with content are examined.
					if (item.hasChildNodes())
					{
						final String nodeName = item.getNodeName();
						// If the first child is not a text node, getNodeValue returns null and
						// trim throws; the catch below drops the whole entry.
						final String trim = item.getFirstChild().getNodeValue()
								.trim();
						if (nodeName
								.equalsIgnoreCase(CabinetTestScenario.strings[40]))
						{
							label = trim;
							if (CabinetTestScenario.callCount == 0)
							{
								continue;
							}
						}
						if (nodeName
								.equalsIgnoreCase(CabinetTestScenario.strings[23]))
						{
							messageAck = trim;
							if (CabinetTestScenario.callCount == 0)
							{
								continue;
							}
						}
						if (nodeName
								.equalsIgnoreCase(CabinetTestScenario.strings[27]))
						{
							event = trim;
							if (CabinetTestScenario.callCount == 0)
							{
								continue;
							}
						}
						if (nodeName
								.equalsIgnoreCase(CabinetTestScenario.strings[38]))
						{
							if (trim
									.equalsIgnoreCase(CabinetTestScenario.strings[35]))
							{
								stackSize = 0;
								if (CabinetTestScenario.callCount == 0)
								{
									continue;
								}
							}
							if (trim
									.equalsIgnoreCase(CabinetTestScenario.strings[42]))
							{
								stackSize = 1;
								if (CabinetTestScenario.callCount == 0)
								{
									continue;
								}
							}
							if (trim
									.equalsIgnoreCase(CabinetTestScenario.strings[41]))
							{
								stackSize = 2;
								if (CabinetTestScenario.callCount == 0)
								{
									continue;
								}
							}
							if (trim
									.equalsIgnoreCase(CabinetTestScenario.strings[37]))
							{
								stackSize = 3;
							}
						}
					}
				}
				// Reached only when every child was read without an exception.
				list.add(new CabinetEntry(label, messageAck, event, stackSize));
			}
			catch (Exception ex)
			{
				// The log shows the values parsed before the failure, which helps locate the bad
				// entry.
				CabinetTestScenario.log.error(new StringBuilder(
						CabinetTestScenario.strings[30]).append(label)
						.append(CabinetTestScenario.strings[31])
						.append(messageAck)
						.append(CabinetTestScenario.strings[29]).append(event)
						.append(CabinetTestScenario.strings[32])
						.append(stackSize)
						.append(CabinetTestScenario.strings[28])
						.append(ex.getMessage()).toString());
			}
		}
		list.trimToSize();
		// The counter grows only while CoreAssetFactory.recordingEnabled is set.
		if (CoreAssetFactory.recordingEnabled)
		{
			++CabinetTestScenario.callCount;
		}
		return list;
	}

	@Override
	public void start()
	{
		// A second start before the task's cleanup has cleared started throws
		// IllegalStateException; after cleanup the scenario can be started again.
		if (started)
		{
			throw new IllegalStateException(CabinetTestScenario.strings[43]);
		}
		started = true;
		CabinetTestScenario.log.debug(CabinetTestScenario.strings[44]);
		// The task runs on its own thread, so start returns without waiting for any BTS reply.
		new CabinetTestTask(this).start();
	}

	@Override
	public boolean stop()
	{
		// Calling stop before start does nothing but log, and stop returns true in both cases.
		if (started)
		{
			// The task checks this flag after downloading the file and after a failed create, and
			// reports status 62.
			cancelled = true;
			// When the registry lookup by name finds nothing, for example before the task has
			// registered its BtsTestSpec, the connection is asked to interrupt the scenario as
			// well as receiving the cancel message.
			if (scenarioManager.get(0, name) == null)
			{
				connection.interruptScenario(scenarioId);
			}
			connection.sendToBTS(new CancelMessage(scenarioId, name));
			if (CabinetTestScenario.callCount == 0)
			{
				return true;
			}
		}
		CabinetTestScenario.log.debug(CabinetTestScenario.strings[50]);
		return true;
	}

	/**
	 * Passes the known result codes 42, 60, 62 and 27 to the callback unchanged and maps any other
	 * code to -1. For example, reportStatus(60) notifies 60 and reportStatus(99) notifies -1.
	 */
	void reportStatus(final int status)
	{
		// a non-zero callCount lets each case fall through to the next one
		switch (status)
		{
			case 42:
			{
				callback.notifyStatus(42);
				if (CabinetTestScenario.callCount == 0)
				{
					return;
				}
			}
			case 60:
			{
				callback.notifyStatus(60);
				if (CabinetTestScenario.callCount == 0)
				{
					return;
				}
			}
			case 62:
			{
				callback.notifyStatus(62);
				if (CabinetTestScenario.callCount == 0)
				{
					return;
				}
			}
			case 27:
			{
				callback.notifyStatus(27);
				if (CabinetTestScenario.callCount == 0)
				{
					return;
				}
			}
			default:
			{
				callback.notifyStatus(-1);
			}
		}
	}

	/**
	 * Passes each non-null entry of the message to callback.notifyEntry. If the callback throws,
	 * the entry's fields are logged and the loop continues with the next entry, so one bad entry
	 * does not stop the rest. Null entries are only logged at debug level.
	 */
	void forwardEntries(final EntriesMessage entriesMessage)
	{
		final Iterator<CabinetEntry> iterator = entriesMessage.getEntries()
				.iterator();
		// with a non-zero callCount the first entry is taken before hasNext() is checked
		boolean skipCheck = CabinetTestScenario.callCount != 0;
		while (skipCheck || iterator.hasNext())
		{
			skipCheck = false;
			final CabinetEntry cabinetEntry = iterator.next();
			if (cabinetEntry != null)
			{
				try
				{
					callback.notifyEntry(cabinetEntry);
				}
				catch (Exception ex)
				{
					CabinetTestScenario.log.error(new StringBuilder(
							CabinetTestScenario.strings[47])
							.append(cabinetEntry.getLabel())
							.append(CabinetTestScenario.strings[46])
							.append(cabinetEntry.getMessageAck())
							.append(CabinetTestScenario.strings[49])
							.append(cabinetEntry.getEvent())
							.append(CabinetTestScenario.strings[48])
							.append(cabinetEntry.getStackSize()).toString());
					if (CabinetTestScenario.callCount != 0)
					{
						CabinetTestScenario.log
								.debug(CabinetTestScenario.strings[45]);
					}
				}
			}
			else
			{
				CabinetTestScenario.log
						.debug(CabinetTestScenario.strings[45]);
			}
		}
	}

	/**
	 * Incremented by parseEntries and read by several methods to choose their control path.
	 */
	public static int callCount = 0;
	private static final String[] strings;

	/**
	 * The task reads nodeType when it builds the CreateMessage, so a change made after the task
	 * has sent that message has no effect on the run.
	 */
	public Message.MessageTarget getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(Message.MessageTarget nodeType)
	{
		this.nodeType = nodeType;
	}

	/**
	 * Fills the nine label constants and the 51-entry text table used by index throughout the
	 * class, then creates the logger.
	 */
	static
	{
		LABEL_A = CabinetTestScenario.decode("");
		LABEL_E = CabinetTestScenario.decode("");
		LABEL_I = CabinetTestScenario.decode("");
		LABEL_F = CabinetTestScenario.decode("");
		LABEL_H = CabinetTestScenario.decode("");
		LABEL_C = CabinetTestScenario.decode("");
		LABEL_B = CabinetTestScenario.decode("");
		LABEL_G = CabinetTestScenario.decode("");
		LABEL_D = CabinetTestScenario.decode("");
		strings = new String[51];
		for (int index = 0; index < strings.length; index++)
		{
			strings[index] = CabinetTestScenario.decode("");
		}
		log = Logger.getLogger(CabinetTestScenario.class);
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String encoded)
	{
		// Each character is XORed with a key chosen by its position modulo 5, so the key pattern
		// repeats every five characters. Because XOR is its own inverse, applying the same keys
		// again restores the input.
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			final int key;
			switch (index % 5)
			{
				case 0:
				{
					key = 6;
					break;
				}
				case 1:
				{
					key = 18;
					break;
				}
				case 2:
				{
					key = 82;
					break;
				}
				case 3:
				{
					key = 25;
					break;
				}
				default:
				{
					key = 113;
				}
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the canonical pooled instance of the string.
		return new String(chars).intern();
	}

}
