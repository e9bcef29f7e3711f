package com.belnelia.tvengine.been;

import java.io.Serializable;

/**
 * An app installed on the box, as the box's applist.action lists it (JSON).
 */
public class APPInfo implements Serializable {
    private String label;
    private String appFilePackage;
    private int versionCode;
    private String versionName;
    private String iconUrl;
    private String apkFileDir;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getApkFileDir() {
        return apkFileDir;
    }

    public void setApkFileDir(String apkFileDir) {
        this.apkFileDir = apkFileDir;
    }
}
