/*
 * Holds the data needed to hand a channel over to a partner app: the partner's channel id, a
 * command string and download links for Android and iOS.
 */
package com.belnelia.transport.iepg.dto;

public class ChannelSourcePushInfo {

	//安卓下载地址
	private String androidDownloadUrl;
	//ios下载地址
	private String iosDownloadUrl;
	//合作方需要定制的影片ID
	private String srcChannelID;
	//影片查询基础接口获取影片名称
	private String cmd;
	
	/**
	 * Leaves all four strings null.
	 */
	public ChannelSourcePushInfo(){
		
	}
	/**
	 * The parameter order differs from the order of the fields: id, cmd, then the Android and iOS
	 * links. All four are Strings, so a swapped argument compiles without error.
	 */
	public ChannelSourcePushInfo(String srcChannelID,String cmd,
	        String androidDownloadUrl,String iosDownloadUrl){
		this.srcChannelID = srcChannelID;
		this.cmd = cmd;
		this.androidDownloadUrl = androidDownloadUrl;
		this.iosDownloadUrl = iosDownloadUrl;
	}
	public String getSrcChannelID() {
		return srcChannelID;
	}
	public void setSrcChannelID(String srcChannelID) {
		this.srcChannelID = srcChannelID;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getAndroidDownloadUrl() {
		return androidDownloadUrl;
	}
	public void setAndroidDownloadUrl(String androidDownloadUrl) {
		this.androidDownloadUrl = androidDownloadUrl;
	}
	public String getIosDownloadUrl() {
		return iosDownloadUrl;
	}
	public void setIosDownloadUrl(String iosDownloadUrl) {
		this.iosDownloadUrl = iosDownloadUrl;
	}
}
