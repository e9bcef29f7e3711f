/*
 * Short programme record with name, episode counts, video type, large image path and programme id.
 * It holds only getters and setters, and an unset count reads as 0.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/** 影片/电视 精简字段节目信息 */
public class AssetSimple implements Serializable {
	// 影片名称，这是节目显示的第一名称
	private String assetName;
	// 总集数
	private int totalChapters;
	/**
	 * Unset, this reads as 0, the same as a real 0.
	 */
	private int videoType;
	// 更新集数
	private int updateInfo;
	// 展示图片路径，这里主要显示详情大图和推荐位图
	private String bigImg;
	//节目id
	private String resourceCode;
	/**
	 * Returns the stored code as given and derives nothing from other fields.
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

	public int getTotalChapters() {
		return totalChapters;
	}

	public void setTotalChapters(int totalChapters) {
		this.totalChapters = totalChapters;
	}

	public int getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(int updateInfo) {
		this.updateInfo = updateInfo;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * Returns the stored path, or null if none was set.
	 */
	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}
	

}
