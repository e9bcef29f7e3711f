/*
 * Plain data holders for a movie or TV programme: a full record, a short record, and a record
 * describing an outside app or site that can play the programme. Each class only stores values
 * through getters and setters. Nothing is computed, checked or kept in sync between fields. An int
 * field that is never set reads as 0, and a String or List field reads as null.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/** 影片/电视 完整全字段节目信息 */
public class AssetInfo implements Serializable {

	/**
	 * Stored apart from assetName. The class never fills one from the other, so each must be set
	 * on its own.
	 */
	private String captionName;
	// 影片名称，这是节目显示的第一名称
	private String assetName;
	// 用于节目间对应，提个排序，查询结果
	private String mLName;
	// 原名称
	private String originName;
	// 影片类型，多个标签通过逗号分隔
	private String assetTypes;
	// 导演
	private String director;
	// 主演
	private String leadingActor;
	// 发行/首播时间
	private String publishDate;
	// 供应商id
	private String providerID;
	// 原供应商id
	private String originProviderID;

	// 节目id，在providerID不修改的情况下，assetID不会发生改变
	private String assetID;
	// 简介
	private String summaryLong;
	// 年代
	private String year;
	// 播放时长，单位分钟
	private int playTime;
	// 影片类型
	private int videoType;
	// 播放总次数
	private int playCount;

	/**
	 * May stay null when no posters were provided. The getter hands back the stored list itself,
	 * so changes the caller makes to that list are seen by this object.
	 */
	private List<PosterInfo> posterInfo;
	// 推荐指数
	private int recommendationLevel;

	/**
	 * Stored apart from videoType. Nothing here links the two values.
	 */
	private int type;

	/**
	 * With ints, 0 cannot be told apart from "not provided". For example, a series with 40
	 * episodes of which 12 are out reads totalChapters 40 and updateInfo 12. A record that was
	 * never filled reads 0 and 0.
	 */
	private int totalChapters;//总集数
	private int updateInfo;//更新集数

	/**
	 * Stored separately from assetID, and neither value is derived from the other.
	 */
	private String resourceCode;//节目id

	/**
	 * A String rather than a boolean, so callers test its text, and it is null when unset.
	 */
	private String isAuth;
	/**
	 * Reads as 0 when the data had no value.
	 */
	private int tryoutTime; //试看时长
	private String showId;//动漫，加载下一页的ID
	private String cats;//动漫分类目录

	private String otherUrl; //其他清晰度的地址
	private String showType; //页面展示类型，0默认情况，只展示名字图标；1只展示海报图片；
	/**
	 * The listed values are numbers, but the field is a String, so they must be compared as text
	 * such as "2".
	 */
	private String networkType; //搜索类型，1正常，2优酷网站搜索，3土豆网站搜索,4腾讯网站搜索，5优酷电视,6土豆电视,7腾讯电视
	/**
	 * setNetworkType does not copy the old value here, so callers must set this field themselves
	 * before they replace networkType.
	 */
	private String priorNetworkType;//上次点击video的network.
	private String customTypes; //影视ID
	
	/**
	 * Returns the stored code as it is, with no fallback. ChannelInfo.getResourceCode, by
	 * contrast, falls back to channelID.
	 */
	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * The accessor names keep the field name mLName as written, lower-case m included.
	 */
	public String getmLName() {
		return mLName;
	}

	public void setmLName(String mLName) {
		this.mLName = mLName;
	}

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getCaptionName() {
		return captionName;
	}

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
	}

	public String getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(String assetTypes) {
		this.assetTypes = assetTypes;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getOriginProviderID() {
		return originProviderID;
	}

	public void setOriginProviderID(String originProviderID) {
		this.originProviderID = originProviderID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public void setSummaryLong(String summaryLong) {
		this.summaryLong = summaryLong;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * Returns the same list reference that was stored, or null.
	 */
	public List<PosterInfo> getPosterInfo() {
		return posterInfo;
	}

	public void setPosterInfo(List<PosterInfo> posterInfo) {
		this.posterInfo = posterInfo;
	}

	public int getRecommendationLevel() {
		return recommendationLevel;
	}

	public void setRecommendationLevel(int recommendationLevel) {
		this.recommendationLevel = recommendationLevel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTotalChapters() {
		return totalChapters;
	}

	public void setTotalChapters(int totalChapters) {
		this.totalChapters = totalChapters;
	}

	/**
	 * Returns the stored updated-episode count, which is 0 when it was never set.
	 */
	public int getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(int updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public int getTryoutTime() {
		return tryoutTime;
	}

	public void setTryoutTime(int tryoutTime) {
		this.tryoutTime = tryoutTime;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getCats() {
		return cats;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public String getOtherUrl() {
		return otherUrl;
	}

	public void setOtherUrl(String otherUrl) {
		this.otherUrl = otherUrl;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * Replaces the value and leaves priorNetworkType untouched.
	 */
	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getPriorNetworkType() {
		return priorNetworkType;
	}

	/**
	 * Only this setter changes the previous network type.
	 */
	public void setPriorNetworkType(String priorNetworkType) {
		this.priorNetworkType = priorNetworkType;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}
	
	
}
