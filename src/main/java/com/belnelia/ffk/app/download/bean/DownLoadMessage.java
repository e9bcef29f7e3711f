/*
 * Plain message holder for a download view, carrying an APK's address and id together with a
 * current and a total count.
 */
package com.belnelia.ffk.app.download.bean;

/**应用下载的视图消息
 */
public class DownLoadMessage {
	
	private String apkUrl;
	
	
	public String getApkUrl() {
		return apkUrl;
	}


	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}


	public void setTotal(long total) {
		this.total = total;
	}


	private long total;
	
	
	public long getTotal() {
		return total;
	}


	private String apkId;
	
	
	public String getApkId() {
		return apkId;
	}


	public void setApkId(String apkId) {
		this.apkId = apkId;
	}


	public long getCurrent() {
		return current;
	}


	public void setCurrent(long current) {
		this.current = current;
	}


	private long current;
	

}
