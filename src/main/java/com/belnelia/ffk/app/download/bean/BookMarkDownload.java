/*
 * Wraps a bookmark with a DownloadInfo for display. Unlike the app store wrappers, it never looks
 * up existing download state, so every instance starts fresh. initAppInfoDownloads maps a bookmark
 * list to wrappers in the same order.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class BookMarkDownload {

	private static final String TAG = "BookMarkDownload";
	public BookMark appInfo;
	public DownloadInfo loadInfo;

	public BookMarkDownload(BookMark appInfo) {
		super();
		this.appInfo = appInfo;
		loadInfo = new DownloadInfo();
		// 102 is APP_DOWNLOAD_FAIL_URL_NULL_STATUS, so a new entry starts as having no usable
		// download address; updateLoadInfo copies the URL in but sets no status itself.
		loadInfo.setStatus(102);
	}
	
	public void updateLoadInfo() {
		DownloadInfo loadInfoTemp = null;;
		loadInfo.setDownloadInfo(loadInfoTemp);
		loadInfo.setUrl(appInfo.getApkFileUrl());
	}

	/**
	 * 初始化BookMark列表，为每个BookMark生成一个下载信息
	 */
	public static List<BookMarkDownload> initAppInfoDownloads(
			List<BookMark> apps) {

		List<BookMarkDownload> appInfoDownloads = new ArrayList<BookMarkDownload>();
		for (int i = 0; i < apps.size(); i++) {

			BookMarkDownload appInfoDownload = new BookMarkDownload(apps.get(i));
			SKLog.i(TAG, "initAppInfoDownloads :"
					+ appInfoDownload.loadInfo.getStatus() + " "
					+ appInfoDownload.loadInfo.getProgress() + " url:"
					+ appInfoDownload.loadInfo.getUrl());
			appInfoDownloads.add(appInfoDownload);
		}
		return appInfoDownloads;
	}
}
