// Stand-in for the maker's framework file server through which the BTS fetches a file from this side; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves a local folder to the BTS under an account of its own while it is open. The BTS fetches a file with fetch(),
 * which copies it into the BTS's folder (see FileTransfer.btsFolder()).
 */
public class FileTransfer2 {

	/** The port the files are served on. */
	public static final int PORT = 21;

	private static final Map<String, FileTransfer2> OPEN = new ConcurrentHashMap<>();

	private final String user = UUID.randomUUID().toString();
	private final String password = UUID.randomUUID().toString();
	private File folder;
	private FileTransferListener listener;

	/** Starts serving the files of folder; the listener hears of the files the BTS fetches. */
	public void open(FileTransferListener listener, String folder) {
		this.listener = listener == null ? new FileTransferCallback() : listener;
		this.folder = new File(folder);
		OPEN.put(user, this);
	}

	/** Same as open. */
	public void init(FileTransferCallback callback, String folder) {
		open(callback, folder);
	}

	/** Returns the port the BTS is to fetch from. */
	public int transfer() {
		return PORT;
	}

	public int getPort() {
		return PORT;
	}

	public String getUserName() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/** Stops serving. */
	public void close() {
		OPEN.remove(user);
	}

	/**
	 * What the BTS does when it fetches: copies the file that info names (by its name, else its path) from the open
	 * transfer whose account info carries into the BTS's folder, and returns the copy.
	 */
	public static File fetch(FileInfo info) throws FileTransferException {
		FileTransfer2 served = OPEN.get(String.valueOf(info.getUser()));
		if (served == null || !new String(info.getPassword()).equals(served.password)) {
			throw new FileTransferException(FileTransferException.NOT_FOUND, info.getUser(), null);
		}
		String name = new File(info.getName() != null ? info.getName() : info.getPath()).getName();
		File target = new File(FileTransfer.btsFolder(), name);
		served.listener.transferStarted();
		try {
			Files.copy(new File(served.folder, name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			served.listener.transferFailed(FileTransferException.NOT_FOUND);
			throw new FileTransferException(FileTransferException.NOT_FOUND, name, e);
		}
		served.listener.transferFinished(target.getPath());
		return target;
	}
}
