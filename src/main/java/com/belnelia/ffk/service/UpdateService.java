package com.belnelia.ffk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.FileUtils;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the new version's APK that UpdateAgent names (extra keyed by R.string.update_url) into
 * the update folder, then hands it to the package installer. BaseApplication.isUpdating is
 * cleared when the fetch ends, whether it worked or not.
 */
public class UpdateService extends Service {

	private static final String TAG = UpdateService.class.getName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra(getString(R.string.update_url));
		if (url == null || url.trim().length() == 0) {
			BaseApplication.isUpdating = false;
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = download(url.trim());
				BaseApplication.isUpdating = false;
				if (apk != null) {
					install(apk);
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Returns the fetched file, or null when the fetch failed. */
	File download(String url) {
		HttpURLConnection conn = null;
		try {
			File dir = new File(FileUtils.getExternalStoragePath() + "update/");
			if (!dir.exists() && !dir.mkdirs()) {
				return null;
			}
			String name = Uri.parse(url).getLastPathSegment();
			if (name == null || !name.endsWith(".apk")) {
				name = "update.apk";
			}
			File target = new File(dir, name);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return target;
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		try {
			startActivity(intent);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
}
