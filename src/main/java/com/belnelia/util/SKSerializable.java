package com.belnelia.util;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves one serializable object to a file and reads it back. A path without a folder names a
 * file in the app's own files folder.
 */
public class SKSerializable {

	/**
	 * Writes obj (null too) to the file, replacing what it held; false when it cannot be written.
	 */
	public static boolean writeObject(Object obj, String path) {
		ObjectOutputStream out = null;
		try {
			File file = getFile(path);
			SKDirUtil.newDir(file.getPath());
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			SKLog.e("writeObject " + path + ": " + e);
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
	}

	/**
	 * The object saved in the file, or null when there is none or it cannot be read.
	 */
	public static Object readObject(String path) {
		File file = getFile(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			SKLog.e("readObject " + path + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
	}

	private static File getFile(String path) {
		File file = new File(path);
		if (file.getParent() == null) {
			file = new File(BaseApplication.getContext().getFilesDir(), path);
		}
		return file;
	}
}
