package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * An app of the store, as its replies give it; the arrays hold image URLs.
 */
public class AppDetail implements Serializable {
    private String appId;
    private String name;
    private String appDesc;
    private String description;
    private String memo;
    private String command;
    private int opMode;
    private String opFileUrl;
    private String apkFileUrl;
    private String appFilePackage;
    private String[] appLogos;
    private String[] appIcons;
    private String[] appImages;
    private String appType;
    private int size;
    private String subjectPoster;
    private String tags;
    private String version;
    private int versionCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public String[] getAppLogos() {
        return appLogos;
    }

    public void setAppLogos(String[] appLogos) {
        this.appLogos = appLogos;
    }

    public String[] getAppIcons() {
        return appIcons;
    }

    public void setAppIcons(String[] appIcons) {
        this.appIcons = appIcons;
    }

    public String[] getAppImages() {
        return appImages;
    }

    public String getAppType() {
        return appType;
    }

    public int getSize() {
        return size;
    }

    public String getSubjectPoster() {
        return subjectPoster;
    }

    public String getTags() {
        return tags;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
