package com.belnelia.ffk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: logs, saved data and downloaded updates go under one folder of
 * the external storage; the disk cache is the app's own cache folder. Both paths end in "/".
 */
public class FileUtils {

	private static final String APP_FOLDER = "ffk";

	public static String getExternalStoragePath() {
		File root = Environment.getExternalStorageDirectory();
		return new File(root, APP_FOLDER).getAbsolutePath() + File.separator;
	}

	public static String getDiskCachePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
