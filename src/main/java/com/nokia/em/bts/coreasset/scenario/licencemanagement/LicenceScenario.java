/*
 * Represents one licence-fetch request to a BTS and also takes part in snapshots. start() hands
 * the work to a FetchTask, which fills scenarioId and licenceData and reports to the listener; in
 * snapshot mode the licences are read back from the XML file that save() wrote earlier. As a
 * SnapshotCallback it saves licenceData to a file on its own worker thread and reports progress
 * through SnapshotProgress. Fields are package-private because FetchTask reads and writes them.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotCallback {
	BtsConnection connection;
	LicenceStatusListener callback;
	String licenceKey;
	long requestId;
	/**
	 * Set by start() and cleared by FetchTask.cleanup, so only one fetch can run per instance at a
	 * time.
	 */
	boolean started = false;
	/**
	 * Replaced only by a successful fetch in FetchTask; save() writes whatever value it holds when
	 * called.
	 */
	String licenceData = "";

	private static final String FILE_NAME;
	private static final String DIR_NAME;
	/**
	 * Passed as the total to sp.begin when a snapshot write starts.
	 */
	private static final int MAX_PROGRESS = 10000;

	/**
	 * Two minutes (120000 ms) for FetchTask's single receive from the BTS.
	 */
	protected static final long RECEIVE_TIMEOUT_MS = 120000;

	int scenarioId;
	Logger logger = Logger.getLogger(this.getClass());
	Message.MessageTarget destination = Message.MessageTarget.BTS;

	public LicenceScenario(BtsConnection connection, LicenceStatusListener callback, String licenceKey, long id) {
		this.connection = connection;
		this.callback = callback;
		this.licenceKey = licenceKey;
		this.requestId = id;
		if (guard != 0)
			CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
	}

	/**
	 * Delegates first, then overrides the default BTS destination.
	 */
	public LicenceScenario(BtsConnection connection, LicenceStatusListener callback, String licenceKey, long id, Message.MessageTarget destination) {
		this(connection, callback, licenceKey, id);
		this.destination = destination;
	}

	/**
	 * Builds the file path from the file part of the server URL, with DEFAULT_KEY between fixed
	 * name parts; a missing or unparsable file, or a failure building entries from it, ends in
	 * loadingFailed(10) after a 200 ms pause.
	 */
	final void loadLicences() {
		String licenceFileName = CoreAssetFactory.getServerUrl().getFile();
		Element licenceElement = FileUtils.parseXml(licenceFileName + CoreAssetFactory.DEFAULT_KEY + strings[25] + CoreAssetFactory.DEFAULT_KEY + strings[22] + strings[24]);
		if (licenceElement == null) {
			logger.error(strings[23]);
			try { Thread.sleep(200); } catch (Exception ignore) {}
			callback.loadingFailed(10);
		} else {
			try {
	        	LicenceMessage licenceMessage = new LicenceMessage(0, licenceElement);
	        	LicenceEntry[] licences = licenceMessage.getLicences();
	        	callback.licencesLoaded(licences);
			} catch (Exception e) {
				logger.error(strings[21], e);
				try { Thread.sleep(200); } catch (Exception ignore) {}
				callback.loadingFailed(10);
			}
		}
	}

	/**
	 * Registers for snapshots and sets started before the worker starts, so a second call made
	 * while the fetch runs throws.
	 */
	@Override
	public void start() {
		if (started)
			throw new IllegalStateException(strings[26]);
		
		CoreAssetFactory.registerSnapshotCallback(this);

		started = true;
		new FetchTask(this).start();
	}

	@Override
	public boolean stop() {
		// The listener is swapped before the interrupt, so any result the worker reports
		// afterwards goes to the InterruptedListener and not to the caller's listener.
		callback = new InterruptedListener(this);
		if (connection != null) {
			logger.debug(strings[20]);
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
	
	public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
		List list = new ArrayList();
		list.add(strings[0]);
		return list;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Returns at once; the write runs on its own worker thread, and completion is reported through
	 * sp.finished.
	 */
	public void save(final String targetPath, SnapshotService.SnapshotLevel level, final SnapshotProgress sp) {
		new WorkerThread() {
			protected Object execute() {
				writeLicenceFile(targetPath, sp);
				return null;
			}
		}.start();
	}

	private void writeLicenceFile(String destPath, SnapshotProgress sp) {
		sp.begin(strings[5], 7, MAX_PROGRESS, isLocalisationRequired());

		new File(destPath + CoreAssetFactory.DEFAULT_KEY + strings[14]).mkdir();
		File file = new File(destPath + CoreAssetFactory.DEFAULT_KEY + strings[9] + CoreAssetFactory.DEFAULT_KEY + strings[15] + strings[19]);
		OutputStreamWriter writer = null;
		boolean written = false;

		// Each outcome (written, write failed, unexpected error) reports its own messages when closing;
		// a file that could not be opened has nothing to close.
		try {
			try {
				// Opened with append false, so an existing licence file from an earlier snapshot
				// is overwritten.
				writer = new OutputStreamWriter(new FileOutputStream(file, false));
				writer.write(licenceData);
				written = true;
			} catch (IOException e) {
				sp.report(strings[10], 4, isLocalisationRequired());
				logger.error(strings[18]);
			}
		} catch (Throwable t) {
			try {
				if (writer != null)
					writer.close();
				sp.report(strings[13], 8, isLocalisationRequired());
				logger.debug(strings[17]);
			} catch (Exception e) {
				sp.report(strings[4], 4, isLocalisationRequired());
				logger.error(strings[11]);
			}
			throw t;
		}
		// written is true only after the writer opened and wrote, so writer is not null here; a
		// successful close reports 8 and a failed close reports 4.
		if (written) {
			try {
				writer.close();
				sp.report(strings[8], 8, isLocalisationRequired());
				logger.debug(strings[6]);
			} catch (Exception e) {
				sp.report(strings[16], 4, isLocalisationRequired());
				logger.error(strings[1]);
			}
		} else {
			try {
				if (writer != null)
					writer.close();
				sp.report(strings[3], 8, isLocalisationRequired());
				logger.debug(strings[7]);
			} catch (Exception e) {
				sp.report(strings[12], 4, isLocalisationRequired());
				logger.error(strings[2]);
			}
		}
		sp.finished(this);
	}

	/**
	 * Only tells the progress object the task was cancelled; a write already started by save keeps
	 * running.
	 */
	public void cancel(SnapshotProgress sp) {
		sp.cancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	public void stopProcess(int processId) {
	}

	public Message.MessageTarget getDestination() {
		return destination;
	}

	/**
	 * FetchTask reads destination when it builds the request, so a change affects only fetches
	 * started afterwards.
	 */
	public void setDestination(Message.MessageTarget destination) {
		this.destination = destination;
	}

	public String getLicenceData() {
		return licenceData;
	}

	
    public static int guard;
    private static final String[] strings;

	static {
		DIR_NAME = decode("");
		FILE_NAME = decode("");
		String[] as = new String[27];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		as[8] = decode("");
		as[9] = decode("");
		as[10] = decode("");
		as[11] = decode("");
		as[12] = decode("");
		as[13] = decode("");
		as[14] = decode("");
		as[15] = decode("");
		as[16] = decode("");
		as[17] = decode("");
		as[18] = decode("");
		as[19] = decode("");
		as[20] = decode("");
		as[21] = decode("");
		as[22] = decode("");
		as[23] = decode("");
		as[24] = decode("");
		as[25] = decode("");
		as[26] = decode("");
		strings = as;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Same position-keyed XOR as FetchTask.decode, with this class's own five keys.
		char[] ac = s.toCharArray();
		int l = 0;
		while (l < ac.length) {
			int key;
			switch (l % 5) {
			case 0:
				key = 84;
				break;

			case 1:
				key = 52;
				break;

			case 2:
				key = 63;
				break;

			case 3:
				key = 81;
				break;

			default:
				key = 2;
				break;
			}
			ac[l] = (char) (ac[l] ^ key);
			l++;
		}
		return new String(ac).intern();
	}
}
