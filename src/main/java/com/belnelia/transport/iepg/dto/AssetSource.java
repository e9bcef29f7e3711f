/*
 * Describes one outside app or site that can play a programme: its name, logo, package, the kind
 * of player action, episode counts, push data and per-episode data. isInstalled and
 * androidDownloadUrl are set by the client, not taken from the programme data.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every instance that gets written also writes its data and episodes objects.
 */
public class AssetSource implements Serializable{

	//影片名称
	private String name;
	
	//影片来源（视频属性为优酷-》网站搜索，推荐-》tv应用）
	private String source;
	
	//合作伙伴的合作应用logo
	private String logo;
	
	//合作应用的包名（安卓）
	private String pkgName;
	
	//跳转IEPG视频播放层的action类型{
	//  xunleivod(比如迅雷点播，优酷，土豆等播放应用),
    //  xunleiTV(比如现在腾讯和暴风层叠播放),
    //  other(新增类型，用于后期应用扩展参数)
	private String type;
	
	//该节目集数
	private Integer totalChapters;
	/**
	 * An Integer, so it can be null when unknown, unlike the int counts in AssetInfo. Unboxing a
	 * null from getUpdateInfo or getTotalChapters into an int throws NullPointerException.
	 */
	private Integer updateInfo;
	
	//定制push ,跳转IEPG中优酷等播放应用进行播放所携带的信息
	private AssetSourcePushInfo data;
	
	//合作应用专有的影片信息。比如影片名，图片，url，播放方式（正片，预览片...）等。请参考腾讯播放信息。
	private List<AssetSourceEpisodesPushInfo> episodes;
	
	//供客户端使用的，用来表示是否安装了对应的合作streamTrans cmp包
	private boolean isInstalled = false;
	//供客户端使用的，合作streamTrans apk的下载地址
	private String androidDownloadUrl;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	

	public Integer getTotalChapters() {
		return totalChapters;
	}

	public void setTotalChapters(Integer totalChapters) {
		this.totalChapters = totalChapters;
	}

	public Integer getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(Integer updateInfo) {
		this.updateInfo = updateInfo;
	}

	public AssetSourcePushInfo getData() {
		return data;
	}

	public void setData(AssetSourcePushInfo data) {
		this.data = data;
	}

	/**
	 * Returns the stored list or null. The list is not copied.
	 */
	public List<AssetSourceEpisodesPushInfo> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<AssetSourceEpisodesPushInfo> episodes) {
		this.episodes = episodes;
	}

	/**
	 * Starts false and changes only through setInstalled.
	 */
	public boolean isInstalled() {
		return isInstalled;
	}

	/**
	 * Stores the flag as given. Nothing here checks whether the package is really installed.
	 */
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public String getAndroidDownloadUrl() {
		return androidDownloadUrl;
	}

	public void setAndroidDownloadUrl(String androidDownloadUrl) {
		this.androidDownloadUrl = androidDownloadUrl;
	}
	

}
