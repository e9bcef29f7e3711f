/*
 * Couples an AppCheckInfo with its download state, taken from the DownLoadManager singleton when
 * that manager already holds an entry for the same package. Because the manager returns its stored
 * object, later updateDownloadInfo calls on that package show up in this wrapper's loadInfo too.
 * initAppInfoDownloads wraps a list one to one, logging each entry's status, progress and URL.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.transport.appstore.dto.AppCheckInfo;
import com.belnelia.util.log.SKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckInfoDownload implements Serializable {

	private static final String TAG = CheckInfoDownload.class.getName();

	public AppCheckInfo appCheckInfo;
	public DownloadInfo loadInfo;

	
	public CheckInfoDownload(AppCheckInfo appCheckInfo) {
		super();
		this.appCheckInfo = appCheckInfo;
		DownloadInfo loadInfoTemp = null;
		loadInfoTemp = DownLoadManager.getInstance().findDownLoadInfo(appCheckInfo.getAppFilePackage());
		if (loadInfoTemp != null) {
			loadInfo = loadInfoTemp;
		} else {
			// With no tracked entry, a new one starts in state 102 (no valid download address)
			// with the package set, but it is not added to the manager here.
			loadInfo = new DownloadInfo();
			// 设置下载信息
			loadInfo.setStatus(102);
			loadInfo.setAppFilePackage(appCheckInfo.getAppFilePackage());
		}
	}

	public void updateLoadInfo() {
		DownloadInfo loadInfoTemp = null;;
		loadInfo.setDownloadInfo(loadInfoTemp);
		loadInfo.setUrl(appCheckInfo.getApkFileUrl());
	}

	/**
	 * 初始化AppCheckInfo列表，为每个AppCheckInfo生成一个下载信息
	 */
	public static List<CheckInfoDownload> initAppInfoDownloads(
			List<AppCheckInfo> apps) {

		List<CheckInfoDownload> checkInfoDownloads = new ArrayList<CheckInfoDownload>();
		for (int i = 0; i < apps.size(); i++) {

			CheckInfoDownload checkInfoDownload= new CheckInfoDownload(apps.get(i));
			SKLog.i(TAG, "initAppInfoDownloads :"
					+ checkInfoDownload.loadInfo.getStatus() + " "
					+ checkInfoDownload.loadInfo.getProgress() + " url:"
					+ checkInfoDownload.loadInfo.getUrl());
			checkInfoDownloads.add(checkInfoDownload);
		}
		return checkInfoDownloads;
	}
}
