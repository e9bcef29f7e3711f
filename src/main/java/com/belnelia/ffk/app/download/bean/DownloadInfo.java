package com.belnelia.ffk.app.download.bean;

import java.io.Serializable;

/**
 * Download state of one app, keyed by its package name: status (a DownLoadStatus code),
 * progress in percent and the APK's URL.
 */
public class DownloadInfo implements Serializable {

	private String appFilePackage;
	private String name;
	private String url;
	private int versionCode;
	private int status = DownLoadStatus.APP_DOWNLOAD_NULL_STATUS;
	private int progress;

	/**
	 * Takes the state of another record; null clears it back to the initial state.
	 * The package name stays, as records are looked up by it.
	 */
	public void setDownloadInfo(DownloadInfo other) {
		if (other == null) {
			status = DownLoadStatus.APP_DOWNLOAD_NULL_STATUS;
			progress = 0;
			url = null;
		} else {
			status = other.status;
			progress = other.progress;
			url = other.url;
			name = other.name;
			versionCode = other.versionCode;
		}
	}

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
