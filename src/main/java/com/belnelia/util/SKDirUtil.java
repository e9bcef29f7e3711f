package com.belnelia.util;

import java.io.File;

/**
 * Folder helpers for files the app writes.
 */
public class SKDirUtil {

	/**
	 * Creates the folders that the file at filePath lies in, so the file can be written there.
	 */
	public static void newDir(String filePath) {
		File dir = new File(filePath).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}
}
