package com.belnelia.ffk.app.util;

import com.belnelia.ffk.utils.FileUtils;

/**
 * Where a downloaded APK is kept: in the download folder, under the last part of its URL.
 */
public class DownLoadUtils {

	public static final String DOWNLOAD_FOLDER = "download/";

	public static String getApkPath(String apkUrl) {
		String name = apkUrl == null ? "" : apkUrl.trim();
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return FileUtils.getExternalStoragePath() + DOWNLOAD_FOLDER + name;
	}
}
