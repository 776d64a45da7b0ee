// Stand-in for the maker's framework file transfer between this side and the BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Fetches the BTS file that a FileInfo names (its path, else its name, below the BTS's folder) into a local file, and
 * serves a local folder to the BTS by a FileTransfer2 (open, start, close).
 * The BTS's folder is a local folder named by the system property FOLDER_PROPERTY, by default one in the temp folder.
 */
public class FileTransfer {

	public static final String FOLDER_PROPERTY = "bts.folder";

	private final FileTransfer2 server = new FileTransfer2();
	private FileInfo info;
	private String localPath;
	private volatile boolean cancelled;

	/** The folder that stands for the BTS's file system. */
	public static File btsFolder() {
		File folder = new File(System.getProperty(FOLDER_PROPERTY, new File(System.getProperty("java.io.tmpdir"), FOLDER_PROPERTY).getPath()));
		folder.mkdirs();
		return folder;
	}

	public void setFileInfo(FileInfo info) {
		this.info = info;
	}

	/** Same as setFileInfo. */
	public void setFile(FileInfo info) {
		setFileInfo(info);
	}

	/** Where the file is to be put; by default a new temp folder, under the file's own name. */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/** Fetches the file into a local file and returns it; the listener, if any, hears how it went. */
	public File receive(FileTransferListener listener) throws FileTransferException {
		FileTransferListener events = listener == null ? new FileTransferCallback() : listener;
		String remote = info.getPath() != null ? info.getPath() : info.getName();
		File source = new File(btsFolder(), remote);
		try {
			if (cancelled) {
				events.transferCancelled();
				throw new FileTransferException(FileTransferException.FAILED, remote, null);
			}
			if (!source.isFile()) {
				events.transferFailed(FileTransferException.NOT_FOUND);
				throw new FileTransferException(FileTransferException.NOT_FOUND, remote, null);
			}
			File target = localPath != null ? new File(localPath)
					: new File(Files.createTempDirectory(null).toFile(), source.getName());
			events.transferStarted();
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			events.transferFinished(target.getPath());
			return target;
		} catch (IOException e) {
			events.transferFailed(FileTransferException.FAILED);
			throw new FileTransferException(FileTransferException.FAILED, remote, e);
		}
	}

	/** Fetches the file into folder. */
	public File download(File folder) throws FileTransferException {
		String remote = info.getPath() != null ? info.getPath() : info.getName();
		setLocalPath(new File(folder, new File(remote).getName()).getPath());
		return receive(null);
	}

	/** Same as receive. */
	public File download(FileTransferListener listener) throws FileTransferException {
		return receive(listener);
	}

	/** Same as receive. */
	public File execute(FileTransferListener listener) throws FileTransferException {
		return receive(listener);
	}

	/** Same as receive. */
	public File transfer(FileTransferListener listener) throws FileTransferException {
		return receive(listener);
	}

	/** Same as receive without a listener. */
	public File receive() throws FileTransferException {
		return receive(null);
	}

	/** Same as receive without a listener. */
	public File transfer() throws FileTransferException {
		return receive(null);
	}

	/** Same as receive without a listener. */
	public File getFile() throws FileTransferException {
		return receive(null);
	}

	/** Fetches the file on a thread of its own; the listener hears how it goes. */
	public void setListener(FileTransferListener listener) throws FileTransferException {
		Thread fetch = new Thread(() -> {
			try {
				receive(listener);
			} catch (FileTransferException e) {
				// the listener has heard of it
			}
		});
		fetch.setDaemon(true);
		fetch.start();
	}

	/** A fetch that has not begun yet will not take place. */
	public void cancel() {
		cancelled = true;
	}

	/** Same as cancel. */
	public void abort() {
		cancel();
	}

	/** Serves folder to the BTS, see FileTransfer2.open. */
	public void open(FileTransferListener listener, String folder) {
		server.open(listener, folder);
	}

	/** Returns the port the BTS is to fetch from. */
	public int start() {
		return server.transfer();
	}

	public String getUser() {
		return server.getUserName();
	}

	public String getPassword() {
		return server.getPassword();
	}

	/** Stops serving. */
	public void close() {
		server.close();
	}
}
