package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * An app on the box that can play a channel.
 */
public class ChannelSource implements Serializable {
    private String name;
    private String logo;
    private String pkgName;
    private ChannelSourcePushInfo data;
    private boolean installed;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public ChannelSourcePushInfo getData() {
        return data;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
