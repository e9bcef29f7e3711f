/*
 * Holds one bookmark, favourite, history or recommendation entry in a single serializable record
 * that the app can build from many sources. Each constructor copies one source type (app detail,
 * favourite, bookmark, another entry, VOD asset, asset list item, channel, live program) into a
 * subset of the fields. Fields a constructor does not touch keep their defaults, apart from time
 * and versionCode, which every instance gets at creation. Setters fill or change the rest
 * afterwards. Custom serialization leaves the Bitmap icon out of the stream while keeping it in
 * memory, and getAssetListVo turns an entry back into a minimal VOD list item.
 */
package com.belnelia.transport.usercenter.dto;

import android.graphics.Bitmap;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.SKTextUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 书签/收藏的dto类
 */
public class BookMarkAndFavorite implements Serializable {

    private String command;
    private String id;
    /** 媒体资产或频道资产的资产编码 */
    private String objId;
    private String name;
    private String logoUrl;
    // 添加时间
    private long time = BaseApplication.getCurrentTimeMills();
    private int rank;
    private String objDesc;
    private String data;

    private long messageTime;
    private boolean haveRed;
    private int networkID;
    private int tsID;
    private int serviceID;
    private String iconUrl;

    /**
     * Taken from the running application when the object is constructed; a deserialized entry
     * keeps the value it was saved with.
     */
    private int versionCode = BaseApplication.getVersionType().getValue();

    private String terminalType;

    private String appScheme;
    private String apkFileUrl;

    private boolean isUpdate;
    private int appDownLoadStatus;

    private String appFilePackage;

    /**
     * Always null after deserialization, because writeObject clears it while the object is
     * written.
     */
    private Bitmap icon;

    private String channelHistoryType;

    private String versionType;

    private String customTypes;

    /** 记录播放器播放时间 */
    private int playTime;

    private String userId;

    private String historyType;

    /**
     * 内容类型，如 vod、app、channel。
     * */
    private String type;
    /**
     * 当前书签在第几集。
     */
    private String currentChapters;

    /**
     * 当前书签所观看时长信息
     * */
    private String currentTimes;
    /**
     * 当前书签的观看日期
     * */
    private String currentDate;

    private String logicNumber;

    private boolean isSelected;
    private boolean isOffine;
    private ProgramInfo programInfo;

    public BookMarkAndFavorite() {

    }

    // ===app推荐===
    public BookMarkAndFavorite(AppDetail appDetail, String type) {
        // When the source is null, every constructor of this kind returns an entry with only time
        // and versionCode set.
        if (!SKTextUtil.isNull(appDetail)) {
            this.objId = appDetail.getAppId();
            this.name = appDetail.getName();
            // The kind is fixed to app, and the caller's type argument goes into historyType
            // instead.
            this.type = "app";
            this.historyType = type;
            this.command = appDetail.getCommand();
            // opMode and opFileUrl are declared further down the class, next to their accessors.
            this.opMode = appDetail.getOpMode();
            this.opFileUrl = appDetail.getOpFileUrl();
            // 服务器有可能返回 appDesc ，有可能是desc，所以这里判断下
            if (!SKTextUtil.isNull(appDetail.getAppDesc())) {
                this.objDesc = appDetail.getAppDesc();
            } else {
                this.objDesc = appDetail.getDescription();
            }
            // Only the first logo is used. When SKTextUtil.isNull reports no logos, the URL
            // becomes an empty string rather than null, so callers get a non-null value.
            if (!SKTextUtil.isNull(appDetail.getAppLogos())) {
                this.logoUrl = appDetail.getAppLogos()[0];
            } else {
                this.logoUrl = "";
            }

            // Same first-entry-or-empty rule as the logo, applied to the icon array.
            if (!SKTextUtil.isNull(appDetail.getAppIcons())) {
                this.iconUrl = appDetail.getAppIcons()[0];
            } else {
                this.iconUrl = "";
            }
        }
    }

    // ===收藏构造 把Favorite转化成Book===
    public BookMarkAndFavorite(Favorite collect, String currentChapters,
            String type, String ty) {
        if (!SKTextUtil.isNull(collect)) {
            this.name = collect.getName();
            this.objId = collect.getObjId();
            // The parameter named type fills historyType and ty fills type, so callers must pass
            // them in that order.
            this.historyType = type;
            this.type = ty;
            this.currentChapters = currentChapters;
            this.logoUrl = collect.getLogoUrl();
            this.customTypes = collect.getCustomTypes();
            // A missing logic number is stored as an empty string, so entries built here never
            // hold null in logicNumber.
            this.logicNumber = collect.getLogicNumber() == null ? "" : collect.getLogicNumber();

            // The three DVB-style ids are copied together; a favourite for a non-channel item just
            // carries whatever the source holds.
            this.serviceID = collect.getServiceID();
            this.networkID = collect.getNetworkID();
            this.tsID = collect.getTsID();
            this.iconUrl = collect.getIconUrl();
        }
    }

    // ===书签构造 ===
    public BookMarkAndFavorite(BookMark bookMark, String type, String ty) {
        if (!SKTextUtil.isNull(bookMark)) {
            this.name = bookMark.getName();
            this.objId = bookMark.getObjId();
            this.historyType = type;
            this.type = ty;
            // The episode position comes from the bookmark itself, unlike the favourite
            // constructor, which takes it as an argument.
            this.currentChapters = bookMark.getChapters();
            this.logoUrl = bookMark.getLogoUrl();
            this.customTypes = bookMark.getCustomTypes();
            this.logicNumber = bookMark.getLogicNumber() == null ? "" : bookMark.getLogicNumber();

            this.serviceID = bookMark.getServiceID();
            this.networkID = bookMark.getNetworkID();
            this.tsID = bookMark.getTsID();
            this.iconUrl = bookMark.getIconUrl();
        }
    }

    // ===复制构造 由另一个 BookMarkAndFavorite 生成===
    public BookMarkAndFavorite(BookMarkAndFavorite collect, String type,
                               String ty) {
        if (!SKTextUtil.isNull(collect)) {
            this.name = collect.getName();
            // Only the fields listed here are copied. id, command, rank, playTime, time and the
            // app fields are not carried over, and time gets the moment of this copy.
            this.objId = collect.getObjId();
            this.historyType = type;
            this.type = ty;
            this.currentChapters = collect.getCurrentChapters();
            this.logoUrl = collect.getLogoUrl();
            this.customTypes = collect.getCustomTypes();
            this.logicNumber = collect.getLogicNumber() == null ? "" : collect.getLogicNumber();

            this.serviceID = collect.getServiceID();
            this.networkID = collect.getNetworkID();
            this.tsID = collect.getTsID();
            this.iconUrl = collect.getIconUrl();
        }
    }

    // ===点播===
    public BookMarkAndFavorite(AssetInfo assetInfo, String currentChapters,
            String type) {
        if (!SKTextUtil.isNull(assetInfo)) {
            this.objId = assetInfo.getResourceCode();
            this.name = assetInfo.getAssetName();
            // currentChapters comes from the caller and not from the asset, because the asset does
            // not say which episode was watched.
            this.currentChapters = currentChapters;
            this.type = "vod";
            this.historyType = type;
            // The first poster's local path serves as both logo and icon. If that first entry is
            // null, both URLs stay null.
            if (!SKTextUtil.isNull(assetInfo.getPosterInfo())) {
                PosterInfo poster = assetInfo.getPosterInfo().get(0);
                if(poster != null){
                    this.logoUrl = assetInfo.getPosterInfo().get(0)
                            .getLocalPath();
                    this.iconUrl = assetInfo.getPosterInfo().get(0)
                            .getLocalPath();
                }
            }
            this.customTypes = assetInfo.getCustomTypes();
        }
    }

    // ===点播列表===
    public BookMarkAndFavorite(AssetListVo assetListVo, String currentChapters,
            String type) {
        if (!SKTextUtil.isNull(assetListVo)) {
            // Mirrors the AssetInfo constructor field for field, so either source yields the same
            // kind of VOD entry.
            this.objId = assetListVo.getResourceCode();
            this.name = assetListVo.getAssetName();
            this.currentChapters = currentChapters;
            this.type = "vod";
            this.historyType = type;
            if (!SKTextUtil.isNull(assetListVo.getPosterInfo())) {
                PosterInfo poster = assetListVo.getPosterInfo().get(0);
                if(poster != null){
                    this.logoUrl = assetListVo.getPosterInfo().get(0)
                            .getLocalPath();
                    this.iconUrl = assetListVo.getPosterInfo().get(0)
                            .getLocalPath();
                }
            }
            this.customTypes = assetListVo.getCustomTypes();
        }
    }

    // ===频道===
    public BookMarkAndFavorite(ChannelInfo channelinfo, String type) {
        if (!SKTextUtil.isNull(channelinfo)) {
            this.objId = channelinfo.getResourceCode();
            this.name = channelinfo.getChannelName();
            this.logoUrl = channelinfo.getChannelLogUrl();
            this.serviceID = channelinfo.getServiceid();
            this.networkID = channelinfo.getNetworkId();
            this.tsID = channelinfo.getTSID();
            this.iconUrl = channelinfo.getChannelIconUrl();
            // The logic number is copied as-is, so a channel entry can hold null here, unlike the
            // entries built by the other constructors.
            this.logicNumber = channelinfo.getLogicNumber();
            this.historyType = type;
            // The kind is fixed to channel, and no episode or time position is recorded.
            this.type = "channel";
            this.customTypes = channelinfo.getCustomTypes();
        }
    }

    // ===直播回看===
    public BookMarkAndFavorite(LiveProgramsRelate live, String type) {
        if (!SKTextUtil.isNull(live)) {
            this.name = live.getChannelName();
            // objId holds the channel id, not a program id, so a catch-up entry points at its
            // channel. type is set to channel as well.
            this.objId = live.getChannelId();
            this.historyType = type;
            this.type = "channel";
            this.logoUrl = live.getChannelLogo();
            this.customTypes = live.getCustomTypes();
            this.logicNumber = live.getLogicNumber() == null ? "" : live.getLogicNumber();
        }
    }

    /**
     * get the assetListVo
     */
    public AssetListVo getAssetListVo() {
        AssetListVo assetListVo = new AssetListVo();
        assetListVo.setResourceCode(this.objId);
        assetListVo.setAssetName(this.name);
        return assetListVo;
    }

    public boolean isOffine() {
        return isOffine;
    }

    public void setOffine(boolean offine) {
        isOffine = offine;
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
     * Overload for int arguments. The value is widened to long and stored the same way as
     * setTime(long).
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

    /**
     * Set only by the app constructor and by the setters below.
     */
    private int opMode;
    private String opFileUrl;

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

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** Bitmap is not serializable, so the icon is written as null and kept in memory. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Bitmap kept = icon;
        icon = null;
        try {
            out.defaultWriteObject();
        } finally {
            icon = kept;
        }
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getCurrentChapters() {
        return currentChapters;
    }

    public void setCurrentChapters(String currentChapters) {
        this.currentChapters = currentChapters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentTimes() {
        return currentTimes;
    }

    public void setCurrentTimes(String currentTimes) {
        this.currentTimes = currentTimes;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected rather than setSelected, which matters for any tool that
     * maps properties by bean naming.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Labelled BookMark and lists only part of the state. App fields, logicNumber,
        // programInfo, isOffine and the icon are not printed.
        return "BookMark{" + "command='" + command + '\'' + ", id='" + id + '\''
                + ", objId='" + objId + '\'' + ", name='" + name + '\''
                + ", logoUrl='" + logoUrl + '\'' + ", time=" + time + ", rank="
                + rank + ", objDesc='" + objDesc + '\'' + ", data='" + data
                + '\'' + ", messageTime=" + messageTime + ", haveRed="
                + haveRed + ", networkID=" + networkID + ", tsID=" + tsID
                + ", serviceID=" + serviceID + ", iconUrl=" + iconUrl + ", customTypes=" + customTypes + ", playTime=" + playTime
                + ", userId=" + userId + ", historyType=" + historyType
                + ", type=" + type + ", currentChapters=" + currentChapters
                + ", currentTimes=" + currentTimes + ", currentDate="
                + currentDate + ", isSelected=" + isSelected + '}';
    }
}
