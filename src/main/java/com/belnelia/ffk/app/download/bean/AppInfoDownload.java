/*
 * Pairs an app store AppDetail with the DownloadInfo that tracks its download, so list views can
 * show both from one object. The constructor reuses the entry keyed by the app's package in
 * BaseApplication.appDownloads, sharing its state with any other holder of that entry, and
 * otherwise creates a fresh one. initAppInfoDownloads builds one such pair per app, in order.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfoDownload  implements Serializable {

	private static final String TAG = AppInfoDownload.class.getName();

	public AppDetail appInfo;
	public DownloadInfo loadInfo;

	
	public AppInfoDownload(AppDetail appInfo) {
		super();
		this.appInfo = appInfo;
		DownloadInfo loadInfoTemp = null;
		// The shared map is consulted only when SKTextUtil.isNull reports it as present; otherwise
		// a new entry is always made.
		if (!SKTextUtil.isNull(BaseApplication.appDownloads)) {
			loadInfoTemp = BaseApplication.appDownloads
					.get(appInfo.getAppFilePackage());
		}
		if (loadInfoTemp != null) {
			loadInfo = loadInfoTemp;
		} else {
			loadInfo = new DownloadInfo();
			// 设置下载信息
			loadInfo.setAppFilePackage(appInfo.getAppFilePackage());
		}
	}

	public void updateLoadInfo() {
		DownloadInfo loadInfoTemp = null;;
		loadInfo.setDownloadInfo(loadInfoTemp);
		loadInfo.setUrl(appInfo.getApkFileUrl());
	}

	/**
	 * 初始化AppDetails，为每个AppDetail生成一个下载信息
	 */
	public static List<AppInfoDownload> initAppInfoDownloads(
			List<AppDetail> apps) {

		List<AppInfoDownload> appInfoDownloads = new ArrayList<AppInfoDownload>();
		for (int i = 0; i < apps.size(); i++) {

			AppInfoDownload appInfoDownload = new AppInfoDownload(apps.get(i));
			SKLog.i(TAG, "initAppInfoDownloads :"
					+ appInfoDownload.loadInfo.getStatus() + " "
					+ appInfoDownload.loadInfo.getProgress() + " url:"
					+ appInfoDownload.loadInfo.getUrl());
			appInfoDownloads.add(appInfoDownload);
		}
		return appInfoDownloads;
	}
	
	
}
