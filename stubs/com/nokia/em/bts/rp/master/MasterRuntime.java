// Stand-in for the maker's framework runtime of the BTS manager: connections, services, snapshots; only the members this project calls.
package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;

/**
 * Settings (Java system properties): SNAPSHOT_MODE_SETTING ("true": the manager shows a saved snapshot, without a
 * BTS) and SERVER_URL_SETTING (the URL of the manager's server).
 */
public final class MasterRuntime {

	/** The separator of the parts of a path. */
	public static final String DEFAULT_KEY = File.separator;
	public static final String SNAPSHOT_MODE_SETTING = "master.snapshotMode";
	public static final String SERVER_URL_SETTING = "master.serverUrl";

	private static final List<SnapshotCallback> callbacks = new CopyOnWriteArrayList<>();
	private static final List<SnapshotListener> listeners = new CopyOnWriteArrayList<>();
	private static volatile boolean snapshotEnabled;

	private MasterRuntime() {
	}

	/** A new, started connection: one without a BTS in snapshot mode, else one a BtsStandIn can connect to. */
	public static BtsConnection createConnection(boolean confirmTimeZoneChanges) {
		BTSConnectionImpl connection = isSnapshotMode() ? new SnapshotBTSConnectionImpl(null)
				: new BTSConnectionImpl(null, confirmTimeZoneChanges);
		connection.start();
		return connection;
	}

	public static boolean isSnapshotMode() {
		return Boolean.getBoolean(SNAPSHOT_MODE_SETTING);
	}

	/** The URL of the manager's server, or null if the setting is not there. */
	public static URL getServerUrl() {
		String url = System.getProperty(SERVER_URL_SETTING);
		try {
			return url == null ? null : new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The TimeService registered in the PoseidonRuntime, or null. */
	public static TimeService getTimeService() {
		return (TimeService) PoseidonRuntime.getInstance().getService(TimeService.class);
	}

	/** The FtpService registered in the PoseidonRuntime, or null. */
	public static FtpService getFtpService() {
		return (FtpService) PoseidonRuntime.getInstance().getService(FtpService.class);
	}

	public static void setFtpService(FtpService service) {
		PoseidonRuntime.getInstance().registerService(service, FtpService.class.getName(), true);
	}

	public static boolean isSnapshotEnabled() {
		return snapshotEnabled;
	}

	public static void setSnapshotEnabled(boolean enabled) {
		snapshotEnabled = enabled;
	}

	public static void registerSnapshotListener(SnapshotListener listener) {
		listeners.add(listener);
	}

	public static void registerSnapshotCallback(SnapshotCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void removeSnapshotCallback(SnapshotCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * If snapshots are enabled, asks each registered callback to save into folder, then tells the listeners;
	 * returns whether it did.
	 */
	public static boolean takeSnapshot(String folder, SnapshotLevel level, SnapshotProgress progress) {
		if (!snapshotEnabled) {
			return false;
		}
		for (SnapshotCallback callback : callbacks) {
			callback.save(folder, level, progress);
		}
		for (SnapshotListener listener : listeners) {
			listener.snapshotStarted(folder);
		}
		return true;
	}

	/** Ends the snapshots: drops the callbacks and listeners and disables snapshots. */
	public static void shutdown() {
		callbacks.clear();
		listeners.clear();
		snapshotEnabled = false;
	}
}
