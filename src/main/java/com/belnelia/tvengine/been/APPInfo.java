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

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getApkFileDir() {
        return apkFileDir;
    }
}
