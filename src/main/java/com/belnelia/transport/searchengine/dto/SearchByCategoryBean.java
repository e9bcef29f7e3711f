package com.belnelia.transport.searchengine.dto;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.util.SKDateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A result of a category search: an app, a video, a channel or a programme, each filling its
 * own fields.
 */
public class SearchByCategoryBean implements Serializable {
    private String id;
    private String appName;
    private String appDesc;
    private String appFilePackage;
    private String apkFileUrl;
    private String apkFileSize;
    private String versionCode;
    private String logoUrl;
    private String iconUrl;
    private String command;
    private int opMode;
    private String opFileUrl;
    private int status;
    private int progress;
    private String resourceCode;
    private String assetName;
    private String assetTypes;
    private String director;
    private String leadingActor;
    private String year;
    private String totalChapters;
    private String updateInfo;
    private String posterServer;
    private List<PosterBean> posterList;
    private List<PosterBean> poster;
    private String programId;
    private String eventName;
    private String beginTime;
    private String endTime;
    private int btvSupport;
    private String channelName;
    private String channelResourceCode;
    private String channelLogoUrl;
    private String channelIconUrl;
    private String networkID;
    private String tsID;
    private String serviceID;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getApkFileSize() {
        return apkFileSize;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCommand() {
        return command;
    }

    public int getOpMode() {
        return opMode;
    }

    public String getOpFileUrl() {
        return opFileUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetTypes() {
        return assetTypes;
    }

    public String getDirector() {
        return director;
    }

    public String getLeadingActor() {
        return leadingActor;
    }

    public String getYear() {
        return year;
    }

    public String getTotalChapters() {
        return totalChapters;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getPosterServer() {
        return posterServer;
    }

    public List<PosterBean> getPosterList() {
        return posterList;
    }

    public List<PosterBean> getPoster() {
        return poster;
    }

    public String getProgramId() {
        return programId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getBtvSupport() {
        return btvSupport;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public String getNetworkID() {
        return networkID;
    }

    public String getTsID() {
        return tsID;
    }

    public String getServiceID() {
        return serviceID;
    }

    /**
     * The time from now to the programme's begin, in milliseconds: negative once it has begun.
     */
    public long getBalanceTime() {
        return SKDateUtil.dealTimeToMillis(beginTime) - BaseApplication.getCurrentTimeMills();
    }

    /**
     * The app of this result as an AppDetail; a search reply carries none, so it is built from
     * the result's own fields.
     */
    public AppDetail getAppDetail() {
        AppDetail appDetail = new AppDetail();
        appDetail.setAppId(id);
        appDetail.setName(appName);
        appDetail.setMemo(appDesc);
        appDetail.setCommand(command);
        appDetail.setOpMode(opMode);
        appDetail.setOpFileUrl(opFileUrl);
        appDetail.setAppLogos(new String[]{logoUrl});
        appDetail.setAppIcons(new String[]{iconUrl});
        return appDetail;
    }
}
