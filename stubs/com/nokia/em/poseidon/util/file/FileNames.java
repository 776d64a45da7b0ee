// Stand-in for the maker's framework file name helpers; only the members this project calls.
package com.nokia.em.poseidon.util.file;

import java.io.File;

public final class FileNames {

	private FileNames() {
	}

	/** A folder for work files under the temp folder, created if need be. */
	public static File getWorkDirectory(String name) {
		File folder = new File(System.getProperty("java.io.tmpdir"), name);
		folder.mkdirs();
		return folder;
	}

	/** The name of the file without its folders. */
	public static String normalize(File file) {
		return file.getName();
	}

	/** Renames the file within its folder; returns the renamed file, or the file as it was if it can't be renamed. */
	public static File rename(File file, String name) {
		File target = new File(file.getAbsoluteFile().getParentFile(), name);
		return file.renameTo(target) ? target : file;
	}
}
