/*
 * Holds one channel from search results: 28 string fields plus a PosterInfo list, filled by the
 * all-field constructor or by setters. Accessors pass values through unchanged, so a getter
 * returns null until its field is set. Two fields, TSID and ChannelAlias, break the usual naming;
 * their constructor parameters and setters differ from them only in case, so those assignments
 * need no this prefix.
 */
package com.belnelia.transport.searchengine.dto;

import com.belnelia.transport.iepg.dto.PosterInfo;

import java.util.List;

public class SEChannel {

	private String _name;
	private String resourceCode;
	private String channelName;
	private String channelId;
	private String assetID;
	private String channelCode;
	/**
	 * The field is upper case, its accessors are getTSID and setTSID, and the parameter is tSID.
	 */
	private String TSID;
	private String serviceid;
	private String networkId;
	private String videoType;
	private String resourceOrder;
	private String channelType;
	private String channelTypes;
	private String cityCode;
	private String gradeCode;
	private String providerID;
	private String description;
	private String feeType;
	private String transcribeAreas;
	private String dvbSupport;
	private String ottSupport;
	private String channelTypeName;
	/**
	 * The accessors keep the lower-case c: getcTypes and setcTypes.
	 */
	private String cTypes;
	/**
	 * Kept as text; nothing here parses it or checks its format.
	 */
	private String brandLastUpdateTime;
	private String brandHotPlay;
	/**
	 * The field starts with a capital letter, while its accessors are getChannelAlias and
	 * setChannelAlias.
	 */
	private String ChannelAlias;
	/**
	 * Held as one string, not a collection; poster is the only list-typed field.
	 */
	private String channelAreaInfoList;
	/**
	 * The list is stored as passed, without a copy, so this object and the caller share one
	 * instance.
	 */
	private List<PosterInfo> poster;
	private String resourceCodeList;

	public SEChannel() {
		super();
	}

	/**
	 * Takes 29 positional parameters in field order. Every one except poster is a String, so a
	 * misplaced string argument still compiles.
	 */
	public SEChannel(String _name, String resourceCode, String channelName, String channelId, String assetID,
			String channelCode, String tSID, String serviceid, String networkId, String videoType,
			String resourceOrder, String channelType, String channelTypes, String cityCode, String gradeCode,
			String providerID, String description, String feeType, String transcribeAreas, String dvbSupport,
			String ottSupport, String channelTypeName, String cTypes, String brandLastUpdateTime,
			String brandHotPlay, String channelAlias, String channelAreaInfoList, List<PosterInfo> poster,
			String resourceCodeList) {
		super();
		this._name = _name;
		this.resourceCode = resourceCode;
		this.channelName = channelName;
		this.channelId = channelId;
		this.assetID = assetID;
		this.channelCode = channelCode;
		// The parameter tSID differs from the field TSID only in case, so the plain assignment
		// reaches the field.
		TSID = tSID;
		this.serviceid = serviceid;
		this.networkId = networkId;
		this.videoType = videoType;
		this.resourceOrder = resourceOrder;
		this.channelType = channelType;
		this.channelTypes = channelTypes;
		this.cityCode = cityCode;
		this.gradeCode = gradeCode;
		this.providerID = providerID;
		this.description = description;
		this.feeType = feeType;
		this.transcribeAreas = transcribeAreas;
		this.dvbSupport = dvbSupport;
		this.ottSupport = ottSupport;
		this.channelTypeName = channelTypeName;
		this.cTypes = cTypes;
		this.brandLastUpdateTime = brandLastUpdateTime;
		this.brandHotPlay = brandHotPlay;
		// Same pattern as TSID: the parameter channelAlias differs from the field ChannelAlias
		// only in case.
		ChannelAlias = channelAlias;
		this.channelAreaInfoList = channelAreaInfoList;
		this.poster = poster;
		this.resourceCodeList = resourceCodeList;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getTSID() {
		return TSID;
	}

	public void setTSID(String tSID) {
		TSID = tSID;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getResourceOrder() {
		return resourceOrder;
	}

	public void setResourceOrder(String resourceOrder) {
		this.resourceOrder = resourceOrder;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getChannelTypes() {
		return channelTypes;
	}

	public void setChannelTypes(String channelTypes) {
		this.channelTypes = channelTypes;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getTranscribeAreas() {
		return transcribeAreas;
	}

	public void setTranscribeAreas(String transcribeAreas) {
		this.transcribeAreas = transcribeAreas;
	}

	public String getDvbSupport() {
		return dvbSupport;
	}

	public void setDvbSupport(String dvbSupport) {
		this.dvbSupport = dvbSupport;
	}

	public String getOttSupport() {
		return ottSupport;
	}

	public void setOttSupport(String ottSupport) {
		this.ottSupport = ottSupport;
	}

	public String getChannelTypeName() {
		return channelTypeName;
	}

	public void setChannelTypeName(String channelTypeName) {
		this.channelTypeName = channelTypeName;
	}

	/**
	 * Returns cTypes unchanged, or null if never set.
	 */
	public String getcTypes() {
		return cTypes;
	}

	public void setcTypes(String cTypes) {
		this.cTypes = cTypes;
	}

	public String getBrandLastUpdateTime() {
		return brandLastUpdateTime;
	}

	public void setBrandLastUpdateTime(String brandLastUpdateTime) {
		this.brandLastUpdateTime = brandLastUpdateTime;
	}

	public String getBrandHotPlay() {
		return brandHotPlay;
	}

	public void setBrandHotPlay(String brandHotPlay) {
		this.brandHotPlay = brandHotPlay;
	}

	public String getChannelAlias() {
		return ChannelAlias;
	}

	public void setChannelAlias(String channelAlias) {
		ChannelAlias = channelAlias;
	}

	public String getChannelAreaInfoList() {
		return channelAreaInfoList;
	}

	public void setChannelAreaInfoList(String channelAreaInfoList) {
		this.channelAreaInfoList = channelAreaInfoList;
	}

	/**
	 * Returns the held list itself, so changes made through it change this object's posters.
	 */
	public List<PosterInfo> getPoster() {
		return poster;
	}

	/**
	 * Stores the given list without copying; a null argument clears the posters.
	 */
	public void setPoster(List<PosterInfo> poster) {
		this.poster = poster;
	}

	public String getResourceCodeList() {
		return resourceCodeList;
	}

	/**
	 * Replaces the string as given; like every other setter here, it does no check.
	 */
	public void setResourceCodeList(String resourceCodeList) {
		this.resourceCodeList = resourceCodeList;
	}

}
