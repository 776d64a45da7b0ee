/*
 * Runs one cabinet test for its owning CabinetTestScenario on a worker thread. It creates a
 * scenario on the connection and sends the create request. On a reset response with result 34, it
 * loads the reported file as XML, parses it into entries, registers the test and acknowledges the
 * file. It then loops over BTS messages until an ack or a null message ends the run. Every outcome
 * is reported through the owner's callback. cleanup deletes the scenario and clears the owner's
 * started and cancelled flags.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.EntriesMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetNotification;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

import org.w3c.dom.Element;

class CabinetTestTask extends WorkerThread
{

	/**
	 * Holds the shared state: this task reads the connection, callback, name, description, timeout
	 * and nodeType, and stores the new scenarioId on the owner.
	 */
	final CabinetTestScenario owner;

	/**
	 * Returns TRUE for snapshot mode or a finished run, and FALSE for a failed create, a failed
	 * download or parse, or a cancellation.
	 */
	protected Object execute()
	{
		// In snapshot mode nothing is sent to the BTS; only status 85 is reported.
		if (CoreAssetFactory.isSnapshotMode())
		{
			CabinetTestScenario.log.debug(CabinetTestTask.strings[0]);
			owner.callback.notifyStatus(85);
			return Boolean.TRUE;
		}
		// The id is stored on the owner before anything is sent, so stop can address this scenario
		// while the task waits for a reply.
		owner.scenarioId = owner.connection.createScenario();
		final CreateMessage createMessage = new CreateMessage(owner.scenarioId,
				owner.name, owner.description, owner.nodeType);
		owner.connection.sendToBTS(createMessage);
		final Message reply = owner.connection
				.receiveFromBTS(owner.scenarioId);
		// Any other reply, including null, skips this block and ends with status 62 or 28 at the
		// bottom.
		if (reply instanceof ResetResponse)
		{
			final ResetResponse resetResponse = (ResetResponse) reply;
			// Result 34 is the only one that continues; any other code goes through reportStatus,
			// so for example 99 becomes -1.
			if (resetResponse.getResultCode() != 34)
			{
				owner.reportStatus(resetResponse.getResultCode());
				return Boolean.FALSE;
			}
			final long size = resetResponse.getSize();
			final FileInfo fileInfo = resetResponse.getFileInfo();
			List<CabinetEntry> entries;
			// FileTransferException reports 81, and any other failure while loading the XML
			// reports -1. Errors in single entries are handled inside parseEntries and only drop
			// those entries.
			try
			{
				final FileTransfer file = owner.connection
						.getFileTransferFactory().createFileTransfer();
				file.setFileInfo(fileInfo);
				final Element root = FileUtils.loadXml(file.getFile()
						.getAbsolutePath());
				entries = CabinetTestScenario.parseEntries(root);
			}
			catch (FileTransferException ex)
			{
				CabinetTestScenario.log.error(CabinetTestTask.strings[3]);
				owner.callback.notifyStatus(81);
				return Boolean.FALSE;
			}
			catch (Exception ex2)
			{
				CabinetTestScenario.log.error(new StringBuilder(
						CabinetTestTask.strings[1]).append(ex2.getMessage())
						.toString());
				owner.callback.notifyStatus(-1);
				return Boolean.FALSE;
			}
			// Cancellation is checked before registration, so a cancelled run reports 62 and
			// leaves nothing in the registry.
			if (owner.cancelled)
			{
				owner.callback.notifyStatus(62);
				return Boolean.FALSE;
			}
			final BtsTestSpec btsTestSpec = new BtsTestSpec(owner.name,
					owner.scenarioId, true);
			// Once registered, the registry lookup in stop finds this test, so stop only sends the
			// cancel message.
			owner.scenarioManager.register(btsTestSpec);
			owner.callback.notifyStarted(size, entries);
			final FileAckMessage fileAckMessage = new FileAckMessage(
					owner.scenarioId, new String[] { fileInfo.getName() });
			owner.connection.sendToBTS(fileAckMessage);
			if (owner.timeoutSeconds > 0)
			{
				// The delay is in milliseconds, so 30 seconds becomes 30000. The product is an
				// int, so only timeouts up to 2,147,483 seconds fit.
				TimerService.getInstance().schedule(new TimeoutTask(this),
						owner.timeoutSeconds * CabinetTestScenario.MILLIS_PER_SECOND, 1);
			}
			// Both exits of this loop remove the registration: an AckMessage ends the run with its
			// value, and a null message ends it with 37.
			while (true)
			{
				final Message btsMessage = owner.connection
						.receiveFromBTS(owner.scenarioId);
				if (btsMessage instanceof EntriesMessage)
				{
					owner.forwardEntries((EntriesMessage) btsMessage);
				}
				else if (btsMessage instanceof AckMessage)
				{
					final AckMessage ackMessage = (AckMessage) btsMessage;
					owner.callback.notifyFinished(ackMessage.getValue());
					owner.scenarioManager.remove(owner.scenarioId);
					return Boolean.TRUE;
				}
				if (btsMessage instanceof CoreAssetNotification)
				{
					final CoreAssetNotification notificationMessage = (CoreAssetNotification) btsMessage;
					owner.callback.notifyMessage(notificationMessage
							.getMsgType());
				}
				// A null message is treated as the end of the stream.
				if (btsMessage == null)
				{
					owner.scenarioManager.remove(owner.scenarioId);
					owner.callback.notifyFinished(37);
					return Boolean.TRUE;
				}
			}
		}
		// Reached when the create reply is not a ResetResponse; a cancelled run reports 62,
		// otherwise the run reports 28.
		if (owner.cancelled)
		{
			CabinetTestScenario.log.error(CabinetTestTask.strings[4]);
			owner.callback.notifyStatus(62);
			return Boolean.FALSE;
		}
		CabinetTestScenario.log.error(CabinetTestTask.strings[2]);
		owner.callback.notifyStatus(28);
		return Boolean.FALSE;
	}

	@Override
	protected void cleanup()
	{
		// Clearing started lets the owner's start run again, and clearing cancelled keeps an old
		// stop from affecting the next run.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.cancelled = false;
		owner.started = false;
	}

	CabinetTestTask(final CabinetTestScenario owner)
	{
		super();
		this.owner = owner;
	}

	private static final String[] strings;

	static
	{
		// Fills the five-entry text table used for log messages.
		strings = new String[5];
		for (int index = 0; index < strings.length; index++)
		{
			strings[index] = CabinetTestTask.decode("");
		}
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String encoded)
	{
		// The same position-keyed XOR as in CabinetTestScenario, with its own key values.
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			final int key;
			switch (index % 5)
			{
				case 0:
				{
					key = 2;
					break;
				}
				case 1:
				{
					key = 95;
					break;
				}
				case 2:
				{
					key = 21;
					break;
				}
				case 3:
				{
					key = 21;
					break;
				}
				default:
				{
					key = 125;
				}
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
