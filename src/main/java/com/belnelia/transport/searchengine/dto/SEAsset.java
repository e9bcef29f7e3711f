/*
 * Holds one search-result asset as plain fields, every one a String, filled by the all-field
 * constructor or by setters. No accessor checks or converts its value, so a getter returns exactly
 * what was last set, or null if nothing was. Values that look numeric, such as year, playCount and
 * resourceRank, are kept as text, and any parsing is left to the code that reads them.
 */
package com.belnelia.transport.searchengine.dto;

public class SEAsset {
	/**
	 * Reached through get_name and set_name, which keep the underscore in the method names.
	 */
	private String _name;
	private String resourceCode;
	private String assetName;
	private String leadingActor;
	private String director;
	private String assetTag;
	private String assetTypes;
	private String originName;
	private String categorys;
	private String copyrightAreas;
	private String originProviderId;
	/**
	 * Kept as text with no format check, so it can hold an empty or non-numeric string.
	 */
	private String year;
	private String providerID;
	private String assetID;
	private String showId;
	private String cats;
	private String networkType;
	/**
	 * A string, so sorting by it compares text: "9" sorts after "10" unless the value is parsed
	 * first.
	 */
	private String resourceRank;
	/**
	 * Also a string; comparing or adding counts needs a parse to a number first.
	 */
	private String playCount;
	private String videoType;
	private String type;
	private String showType;
	private String posterServer;
	private String posterList;

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public SEAsset() {
		super();
	}

	/**
	 * All 24 parameters are positional strings in field order, so swapping two arguments still
	 * compiles and stores values in the wrong fields.
	 */
	public SEAsset(String _name, String resourceCode, String assetName, String leadingActor, String director,
			String assetTag, String assetTypes, String originName, String categorys, String copyrightAreas,
			String originProviderId, String year, String providerID, String assetID, String showId, String cats,
			String networkType, String resourceRank, String playCount, String videoType, String type, String showType,
			String posterServer, String posterList) {
		super();
		this._name = _name;
		this.resourceCode = resourceCode;
		this.assetName = assetName;
		this.leadingActor = leadingActor;
		this.director = director;
		this.assetTag = assetTag;
		this.assetTypes = assetTypes;
		this.originName = originName;
		this.categorys = categorys;
		this.copyrightAreas = copyrightAreas;
		this.originProviderId = originProviderId;
		this.year = year;
		this.providerID = providerID;
		this.assetID = assetID;
		this.showId = showId;
		this.cats = cats;
		this.networkType = networkType;
		this.resourceRank = resourceRank;
		this.playCount = playCount;
		this.videoType = videoType;
		this.type = type;
		this.showType = showType;
		this.posterServer = posterServer;
		this.posterList = posterList;
	}

	/**
	 * Returns the raw value, or null when it was never set.
	 */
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

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getAssetTag() {
		return assetTag;
	}

	public void setAssetTag(String assetTag) {
		this.assetTag = assetTag;
	}

	public String getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(String assetTypes) {
		this.assetTypes = assetTypes;
	}

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getCategorys() {
		return categorys;
	}

	public void setCategorys(String categorys) {
		this.categorys = categorys;
	}

	public String getCopyrightAreas() {
		return copyrightAreas;
	}

	public void setCopyrightAreas(String copyrightAreas) {
		this.copyrightAreas = copyrightAreas;
	}

	public String getOriginProviderId() {
		return originProviderId;
	}

	public void setOriginProviderId(String originProviderId) {
		this.originProviderId = originProviderId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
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

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getResourceRank() {
		return resourceRank;
	}

	public void setResourceRank(String resourceRank) {
		this.resourceRank = resourceRank;
	}

	/**
	 * Returns the count as text exactly as stored, with no parsing.
	 */
	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getPosterServer() {
		return posterServer;
	}

	public void setPosterServer(String posterServer) {
		this.posterServer = posterServer;
	}

	public String getPosterList() {
		return posterList;
	}

	/**
	 * Replaces the value without any check, as every setter in this class does.
	 */
	public void setPosterList(String posterList) {
		this.posterList = posterList;
	}

}
