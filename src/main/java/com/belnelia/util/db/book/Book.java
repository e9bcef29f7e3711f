/*
 * Holds one program booking. It combines channel identifiers, name and logo URL from a ChannelInfo
 * with a program's date, times, name, description and ids from a ProgramInfo. The two-argument
 * constructor fills both groups through the private init methods. Each init method leaves its
 * fields at their defaults (0 or null) when its argument is null. The no-argument constructor and
 * the setters are for code that fills fields one at a time, for example when reading a stored row.
 * isShow starts true in every instance.
 */
package com.belnelia.util.db.book;

import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;

import java.util.Date;

/**
 * 节目预约实体类
 */
public class Book {

    /**
     * 频道资源码
     */
    private String resourceCode;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * 频道CHANNEL_ID（如果有）
     */
    private int channelID;
    /**
     * 网络ID
     */
    private int networkId;
    /**
     * 传输流ID
     */
    private int TSID;
    /**
     * 服务ID
     */
    private int serviceId;
    /**
     * 频道Path
     */
    private String channelPath;

    /**
     * 频道名称
     */
    private String channelName;
    /**
     * 日期
     */
    private String eventDate;
    /**
     * 开始时间
     */
    private String beginTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 事件名称
     */
    private String eventName;
    /**
     * 事件描述
     */
    private String eventDesc;
    /**
     * 资产ID
     */
    private String assetID;
    /**
     * 预约ID
     */
    private int id;

    /**
     * 节目ID
     */
    private int programId;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Defaults to true for both constructors.
     */
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public Book() {
    }

    /**
     * Either argument may be null, which leaves that group of fields unset. The order of the two
     * init calls does not matter, because they write different fields.
     */
    public Book(ChannelInfo channelInfo, ProgramInfo programInfo) {
        // The id is the current time in milliseconds, cast to int, so only the low 32 bits are
        // kept. For example, 1,700,000,000,000 ms becomes -807,049,216. Ids repeat about every
        // 49.7 days of clock time, and two bookings made in the same millisecond get the same id.
        this.id = (int) new Date().getTime();
        initBookChannelInfoData(channelInfo);
        initBookProgramData(programInfo);
    }

    //初始化预约的用户数据（空实现）
    private void initBookUserData(User userInfo) {

    }

    /**
     * 初始化频道信息
     *
     * @param channelInfo
     */
    private void initBookChannelInfoData(ChannelInfo channelInfo) {
        // A null ChannelInfo leaves every channel field at its default.
        if (channelInfo != null) {
            String channelResourceCode = channelInfo.getResourceCode();
            int serviceId = channelInfo.getServiceid();
            String channelName = channelInfo.getChannelName();
            int tsId = channelInfo.getTSID();
            int networkId = channelInfo.getNetworkId();
            String logoUrl = channelInfo.getChannelLogUrl();
            this.resourceCode = channelResourceCode;
            this.channelName = channelName;
            this.serviceId = serviceId;
            this.TSID = tsId;
            this.networkId = networkId;
            // channelPath is filled with the channel's logo URL.
            this.channelPath = logoUrl;
        }
    }

    /**
     * 初始化节目信息
     *
     * @param programInfo
     */
    private void initBookProgramData(ProgramInfo programInfo) {
        // channelID is taken from the ProgramInfo, not from the ChannelInfo.
        if (programInfo != null) {
            String assetID = programInfo.getAssetID();
            String beginTime = programInfo.getBeginTime();
            int channelID = programInfo.getChannelID();
            String endTime = programInfo.getEndTime();
            String eventDate = programInfo.getEventDate();
            String eventDesc = programInfo.getEventDesc();
            String eventName = programInfo.getEventName();
            String programId = programInfo.getProgramId();
            this.assetID = assetID;
            this.beginTime = beginTime;
            this.channelID = channelID;
            this.endTime = endTime;
            this.eventDate = eventDate;
            this.eventDesc = eventDesc;
            this.eventName = eventName;
            // programId is parsed only when SKTextUtil.isNull does not flag it. Integer.valueOf
            // throws NumberFormatException for non-numeric text such as "A12", and the constructor
            // does not catch it. A skipped programId stays 0.
            if (!SKTextUtil.isNull(programId)) {
                this.programId = Integer.valueOf(programId);
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public void setChannelPath(String channelPath) {
        this.channelPath = channelPath;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public void setTSID(int TSID) {
        this.TSID = TSID;
    }

    /**
     * Only the channel name and date are included, and there is no separator after the first
     * label. For example, name "News" and date "d" give "channelNameNews,eventDate:d".
     */
    public String toString() {
        return ("channelName" + channelName + ",eventDate:" + eventDate);
    }


}
