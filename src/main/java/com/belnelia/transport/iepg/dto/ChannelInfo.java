/*
 * Holds one channel record: ids, names, transport identifiers, BTV/TTV support and order values,
 * versions and a poster list. Beyond storing values, it has three lookups. getResourceCode falls
 * back to channelID, and on that first fallback it writes the value into the field.
 * getChannelLogUrl and getChannelIconUrl each scan the poster list for the first poster whose type
 * is 1 or 2, and return its local path, or "" if none matches.
 */
package com.belnelia.transport.iepg.dto;

import com.belnelia.util.SKTextUtil;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable{

	/**影片id*/
	private String assetID;
	/**优先级*/
	private int btvOrder;
	/**支持Btv*/
	private int btvSupport;
	/**频道编码*/
	private String channelCode;
	/**频道id*/
	private String channelID;
	/**频道名字*/
	private String channelName;
	/**频道类型*/
	private int channelType;
	/**备注*/
	private String description;
	/**网络id*/
	private int networkId;
	/**网络类型*/
	private String networkType;
	/**原供应商ID*/
	private String originProviderId;
	/**封面海报*/
	private List<PosterInfo> poster;
	/**上次的网络类型*/
	private String priorNetworkType;
	/**运营商ID*/
	private String providerID;
	/**频道id*/
	private String ResourceCode;
	/**资源优先级*/
	private int resourceOrder;
	/**服务id*/
	private int serviceid;
	/**传输流id*/
	private int TSID;
	/**优先级*/
	private int ttvOrder;
	/**支持Ttv*/
	private int ttvSupport;
	/**视频类型*/
	private int videoType;
	/**自定义频道类型，与用户扫码分组相关*/
	private int customType;
	/**
	 * Stored and returned as is, and never checked here.
	 */
	private int strategy;
	private int dataVersion;
	/**
	 * Not a parameter of the full constructor, so it stays 0 until setProgramVersion is called.
	 */
	private int programVersion;
	private String customTypes;
	/**频道编号*/
	private String logicNumber;
	
	/**
	 * Leaves every field at its default: null for objects and 0 for ints.
	 */
	public ChannelInfo(){
		
	}
	/**
	 * Takes 25 values in this exact order and copies each into the field of the same name.
	 * programVersion and logicNumber are not parameters, so after this constructor they are 0 and
	 * null. poster is stored by reference, not copied.
	 */
	public ChannelInfo(String assetID,int btvOrder,
	        int btvSupport,String channelCode,
	        String channelID,String channelName,int channelType,
	        String description,int networkId,String networkType,
	        String originProviderId,List<PosterInfo> poster,String priorNetworkType,
	        String providerID,String ResourceCode,int resourceOrder,int serviceid,
	        int TSID,int ttvOrder,int ttvSupport,int videoType,int customType,
	        int strategy,int dataVersion,String customTypes){
		this.assetID = assetID;
		this.btvOrder = btvOrder;
		this.btvSupport = btvSupport;
		this.channelCode = channelCode;
		this.channelID = channelID;
		this.channelName = channelName;
		this.channelType = channelType;
		this.description = description;
		this.networkId = networkId;
		this.networkType = networkType;
		this.originProviderId = originProviderId;
		this.poster = poster;
		this.priorNetworkType = priorNetworkType;
		this.providerID = providerID;
		this.ResourceCode = ResourceCode;
		this.resourceOrder = resourceOrder;
		this.serviceid = serviceid;
		this.TSID = TSID;
		this.ttvOrder = ttvOrder;
		this.ttvSupport = ttvSupport;
		this.videoType = videoType;
		this.customType = customType;
		this.strategy = strategy;
		this.dataVersion = dataVersion;
		this.customTypes = customTypes;
	}
	public List<PosterInfo> getPoster() {
		return poster;
	}
	public void setPoster(List<PosterInfo> poster) {
		this.poster = poster;
	}
	public String getAssetID() {
		return assetID;
	}
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}
	public String getChannelID() {
		return channelID;
	}
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getVideoType() {
		return videoType;
	}
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
	public int getResourceOrder() {
		return resourceOrder;
	}
	public void setResourceOrder(int resourceOrder) {
		this.resourceOrder = resourceOrder;
	}
	/**
	 * This getter can change state. When SKTextUtil.isNull reports the stored code, it copies
	 * channelID into the field and returns it. For example, with ResourceCode null and channelID
	 * "101", the first call stores and returns "101". A later setChannelID("202") then leaves
	 * getResourceCode at "101", because the field is no longer null.
	 */
	public String getResourceCode() {
		if(SKTextUtil.isNull(ResourceCode)){
			ResourceCode = channelID;
		}
		return ResourceCode;
	}
	/**
	 * Setting a value that SKTextUtil.isNull reports turns the channelID fallback on again for the
	 * next get.
	 */
	public void setResourceCode(String resourceCode) {
		ResourceCode = resourceCode;
	}
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public int getNetworkId() {
		return networkId;
	}
	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}
	public int getTSID() {
		return TSID;
	}
	/**
	 * The parameter is tSID and the field is TSID, so the plain assignment reaches the field
	 * without this.
	 */
	public void setTSID(int tSID) {
		TSID = tSID;
	}
	public int getServiceid() {
		return serviceid;
	}
	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}
	public int getTtvSupport() {
		return ttvSupport;
	}
	public void setTtvSupport(int ttvSupport) {
		this.ttvSupport = ttvSupport;
	}
	public int getBtvSupport() {
		return btvSupport;
	}
	public void setBtvSupport(int btvSupport) {
		this.btvSupport = btvSupport;
	}
	public int getTtvOrder() {
		return ttvOrder;
	}
	public void setTtvOrder(int ttvOrder) {
		this.ttvOrder = ttvOrder;
	}
	public int getBtvOrder() {
		return btvOrder;
	}
	public void setBtvOrder(int btvOrder) {
		this.btvOrder = btvOrder;
	}
	public String getNetworkType() {
		return networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getPriorNetworkType() {
		return priorNetworkType;
	}
	public void setPriorNetworkType(String priorNetworkType) {
		this.priorNetworkType = priorNetworkType;
	}
	public String getProviderID() {
		return providerID;
	}
	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}
	public String getOriginProviderId() {
		return originProviderId;
	}
	public void setOriginProviderId(String originProviderId) {
		this.originProviderId = originProviderId;
	}
	public int getCustomType() {
		return customType;
	}
	public void setCustomType(int customType) {
		this.customType = customType;
	}
	public int getStrategy() {
		return strategy;
	}
	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}
	public int getDataVersion() {
		return dataVersion;
	}
	public void setDataVersion(int dataVersion) {
		this.dataVersion = dataVersion;
	}
	public int getProgramVersion() {
		return programVersion;
	}
	public void setProgramVersion(int programVersion) {
		this.programVersion = programVersion;
	}
	public String getCustomTypes() {
		return customTypes;
	}
	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}
	
	/**
	 * Walks the poster list in order and returns the local path of the first poster whose type is
	 * 1. For example, posters [type 2 "a", type 1 "b", type 1 "c"] give "b". It returns "" when
	 * SKTextUtil.isNull reports the list or no type matches. If the matched poster's path is null,
	 * it returns null.
	 */
	public String getChannelLogUrl() {
        String logurl = "";
        if(!SKTextUtil.isNull(poster)){
            for (PosterInfo posterInfo : poster) {
                if(posterInfo.getType() == 1){
                    logurl = posterInfo.getLocalPath();
                    return logurl;
                }
            }
        }
        return logurl;
    }

	/**
	 * Works the same way as getChannelLogUrl, but matches type 2. With the posters [type 2 "a",
	 * type 1 "b"], it returns "a".
	 */
	public String getChannelIconUrl() {
		String logurl = "";
		if(!SKTextUtil.isNull(poster)){
			for (PosterInfo posterInfo : poster) {
				if(posterInfo.getType() == 2){
					logurl = posterInfo.getLocalPath();
					return logurl;
				}
			}
		}
		return logurl;
	}

	/**
	 * Only setLogicNumber fills this, because the full constructor does not take it.
	 */
	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

}
