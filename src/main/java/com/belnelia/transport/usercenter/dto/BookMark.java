/*
 * Serializable record of a bookmark entry that holds display data such as the name, URLs and icon,
 * plus network, TS and service IDs, app install and download details, and per-user state such as
 * the red dot and play time. Every value sits in a plain field behind a getter and setter. No
 * method checks or derives anything, so keeping the fields consistent with each other is up to
 * callers. The icon bitmap is the only transient field, so it alone is kept out of Java
 * serialization.
 */
package com.belnelia.transport.usercenter.dto;

import android.graphics.Bitmap;

import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.io.Serializable;

public class BookMark implements Serializable {
    private String iconUrl;

    // 判断是否是下载状态
    private boolean isOffine;

    // 判断是否打开了课后茂物
    private boolean mark;

    /**
     * If this is non-null, Java serialization writes it too, and it throws
     * NotSerializableException unless ProgramInfo implements Serializable.
     */
    private ProgramInfo programInfo;

    private String logicNumber;

    // 判断该书签是不是最新版本
    private boolean isUpdate;

    private String command;
    private String id;
    private String objId;
    private String name;
    private String logoUrl;
    private long time;
    private int rank;
    private String objDesc;
    private String data;
    /**
     * networkID, tsID and serviceID are ints that default to 0, so a stored 0 cannot be told apart
     * from a value that was never set.
     */
    private int networkID;
    private int tsID;
    private int serviceID;
    /**
     * versionCode, versionType and isUpdate are independent fields, and nothing in this class
     * compares them.
     */
    private int versionCode;
    private String terminalType;// 终端分类： 3 手持 0 浏览器.
    private String appScheme;
    private String apkFileUrl;
    private int appDownLoadStatus;
    private String appFilePackage;

    /**
     * 自定义栏目类型.
     */
    private String customTypes;
    /**
     * 课管 播放到第几分钟
     */
    private int playTime;

    /**
     * 课管 选中的选项
     */
    private String chapters;

    private long messageTime;// 消息时间
    private boolean haveRed;// 是否有小红点
    
    /**
     * opMode 操作类型 0：不改变; 1：替换当前page; 2：覆盖整个屏幕; 3.:加入平板栏目.
     */
    private int opMode;
    private String opFileUrl;

    /**
     * Defaults to false, as do mark and isUpdate, so a newly created bookmark reports none of
     * these states.
     */
    public boolean isOffine() {
        return isOffine;
    }

    public void setOffine(boolean offine) {
        isOffine = offine;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public void setLogicNumber(String logicNumber) {
        this.logicNumber = logicNumber;
    }

    public boolean isHaveRed() {
        return haveRed;
    }

    public void setHaveRed(boolean haveRed) {
        this.haveRed = haveRed;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getObjDesc() {
        return objDesc;
    }

    public void setObjDesc(String objDesc) {
        this.objDesc = objDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Overload for int callers: the value is widened to long, so it keeps its sign and cannot
     * overflow.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getNetworkID() {
        return networkID;
    }

    public void setNetworkID(int networkID) {
        this.networkID = networkID;
    }

    public int getTsID() {
        return tsID;
    }

    public void setTsID(int tsID) {
        this.tsID = tsID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    /**
     * Paired with setIsUpdate rather than setUpdate, and it stays false until that setter runs.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getAppDownLoadStatus() {
        return appDownLoadStatus;
    }

    public void setAppDownLoadStatus(int appDownLoadStatus) {
        this.appDownLoadStatus = appDownLoadStatus;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    /**
     * Declared after most accessors but serialized like the other fields.
     */
    private String channelHistoryType;

    private String versionType;

    /**
     * The icon is drawn here, not sent: it stays out of the JSON and the serialized state.
     */
    private transient Bitmap icon;

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * After a BookMark is deserialized, icon is null until this setter runs again, so drawing code
     * must handle a null bitmap.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getChannelHistoryType() {
        return channelHistoryType;
    }

    public void setChannelHistoryType(String channelHistoryType) {
        this.channelHistoryType = channelHistoryType;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    /**
     * Values outside the 0 to 3 range listed on the field are stored without any check.
     */
    public int getOpMode() {
		return opMode;
	}

	public void setOpMode(int opMode) {
		this.opMode = opMode;
	}

	public String getOpFileUrl() {
		return opFileUrl;
	}

	public void setOpFileUrl(String opFileUrl) {
		this.opFileUrl = opFileUrl;
	}

	/**
	 * Prints only part of the state: isOffine, mark, isUpdate, programInfo, logicNumber, the app,
	 * version and op fields, and icon are left out. Two bookmarks that differ only in those fields
	 * therefore print the same. Null fields print as null, and iconUrl, customTypes and chapters
	 * appear without quotes.
	 */
	@Override
    public String toString() {
        return "BookMark{" +
                "command='" + command + '\'' +
                ", id='" + id + '\'' +
                ", objId='" + objId + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", time=" + time +
                ", rank=" + rank +
                ", objDesc='" + objDesc + '\'' +
                ", data='" + data + '\'' +
                ", messageTime=" + messageTime +
                ", haveRed=" + haveRed +
                ", networkID=" + networkID +
                ", tsID=" + tsID +
                ", serviceID=" + serviceID +
                ", iconUrl=" + iconUrl +
                ", customTypes=" + customTypes +
                ", playTime=" + playTime +
                ", chapters=" + chapters + "}";
    }

}
