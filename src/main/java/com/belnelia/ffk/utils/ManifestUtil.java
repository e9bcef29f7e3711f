/*
 * Reads the app's channel name, either from application meta-data through PackageManager or from a
 * marker entry inside the installed APK. getChannel scans the APK's zip entries and caches a found
 * name in the static channel field; getUmengChannel only delegates to it.
 */
package com.belnelia.ffk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <pre>
 *     desc   : AndroidManifest 工具类
 * </pre>
 */
public class ManifestUtil {

	public static String channel;

	/**
	 * 获取渠道号
	 */
	public static String getChannelName(Activity activity) {
		if (activity == null) {
			return null;
		}
		String channelValue = null;
		// Missing package info or meta-data leaves the result null; NameNotFoundException is
		// printed and also yields null.
		try {
			PackageManager pm = activity.getPackageManager();
			if (pm != null) {
				ApplicationInfo appInfo = pm.getApplicationInfo(
						activity.getPackageName(),
						PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					channelValue = appInfo.metaData.getString("");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelValue;
	}

	/**
	 * 获取 application中指定的meta-data
	 *
	 * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
	 */
	public static String getAppMetaData(final Context ctx, final String key) {
		// A null context or empty key returns null without touching PackageManager; a key absent
		// from meta-data also gives null.
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm != null) {
				ApplicationInfo appInfo = pm.getApplicationInfo(
						ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					channelName = appInfo.metaData.getString(key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}

	// ------------------------------------ 打包工具 channel ---------
	public static String getUmengChannel(Context context) {
		return getChannel(context);
	}

	public static String getChannel(Context context) {
		// A non-empty cached channel is returned without reopening the APK.
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		} else {
			ApplicationInfo appinfo = context.getApplicationInfo();
			String sourceDir = appinfo.sourceDir;
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();
					// The first entry whose name contains the marker wins; e.g.
					// "META-INF/channel_abc" yields "abc", which is cached.
					if (entryName.contains("META-INF/channel_")) {
						channel = entryName.replaceAll("META-INF/channel_", "");
						return channel;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally, so the zip is released even after the early return of a found
				// channel.
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// No match and an IOException both end here without caching, so the next call scans
			// the APK again.
			return "";
		}
	}
}
