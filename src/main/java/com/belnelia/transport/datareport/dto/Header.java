/*
 * Plain getter and setter holder for eight string fields such as appkey, user_id, dev_id and
 * package_name; no field is checked or given a default, so each stays null until set.
 */
package com.belnelia.transport.datareport.dto;

public class Header {

    /**
     * Under Gson's default naming, field names become JSON keys as written, so renaming a field
     * changes its key if this class is serialized that way.
     */
    private String appkey;
    private String user_id;
    private String terminalType;
    private String dev_id;
    private String app_ver;
    private String package_name;
    private String yuser_id;
    private String smartCardID;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getYuser_id() {
        return yuser_id;
    }

    public void setYuser_id(String yuser_id) {
        this.yuser_id = yuser_id;
    }

    public String getSmartCardID() {
        return smartCardID;
    }

    public void setSmartCardID(String smartCardID) {
        this.smartCardID = smartCardID;
    }
}
