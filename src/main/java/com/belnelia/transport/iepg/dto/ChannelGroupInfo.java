/*
 * Holds one channel group entry: area code, rank, video type id and name, and one poster.
 */
package com.belnelia.transport.iepg.dto;

public class ChannelGroupInfo {

	private String areaCode;
	private int rank;
	private String videoTypeId;
	private String videoTypeName;
	private PosterInfo posterInfo;

	/**
	 * Leaves the Strings and posterInfo null and rank at 0.
	 */
	public ChannelGroupInfo(){
		
	}
	/**
	 * Stores each argument as given, including the posterInfo reference, with no checks.
	 */
	public ChannelGroupInfo(String areaCode,int rank,
	        String videoTypeId,String videoTypeName,
	        PosterInfo posterInfo){
		
		this.areaCode = areaCode;
		this.rank = rank;
		this.videoTypeId = videoTypeId;
		this.videoTypeName = videoTypeName;
		this.posterInfo = posterInfo;
	}
	public PosterInfo getPosterInfo() {
		return posterInfo;
	}
	public void setPosterInfo(PosterInfo posterInfo) {
		this.posterInfo = posterInfo;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	/**
	 * Returns the stored rank. This class does no sorting by it.
	 */
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getVideoTypeId() {
		return videoTypeId;
	}
	public void setVideoTypeId(String videoTypeId) {
		this.videoTypeId = videoTypeId;
	}
	public String getVideoTypeName() {
		return videoTypeName;
	}
	public void setVideoTypeName(String videoTypeName) {
		this.videoTypeName = videoTypeName;
	}
}
