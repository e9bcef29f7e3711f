/*
 * Shared string and int constants for the TV engine: device-type tags, action and callback names,
 * status codes, package, APK and asset names, and key strings. Every member is a public static
 * final compile-time constant, so its value is inlined into callers and changing one needs those
 * callers rebuilt.
 */
package com.belnelia.tvengine.constant;

public class Constant {

    /***
     * device type
     */
    public static final String DEVICETYPE_TIANMAO = "www.yunos.com";
    public static final String DEVICETYPE_XIAOMI = "Xiaomi";
    public static final String DEVICETYPE_ADB = "adb devtype";

    /**
     * Action names: each value is the constant's name in lower camel case, for example PLAYVOD is
     * "playVod".
     */
    public static final String STARTINSTALL = "startInstall";
    public static final String ACCEPTCONNECTION = "acceptConnection";
    public static final String CONNECTDEVICE = "connectDevice";
    public static final String DOCONTROL = "doControl";
    public static final String INSTALLAPP = "installApp";
    public static final String GETINSTALLSTATUS = "getInstallStatus";
    public static final String AUTOINSTALL = "autoInstall";
    public static final String STARTUPDATE = "startUpdate";
    public static final String PLAYLIVE = "playLive";
    public static final String PLAYVOD = "playVod";
    public static final String UNINSTALLAPP = "unInstallApp";
    public static final String STARTAPP = "startApp";
    public static final String REGISTERALI = "registerAli";

    public static final int DELAY_PROGRESS = 1000;
    public static final int COUNT_RESTART = 20;
    public static final int COUNT_RETRY = 5;
    /**
     * STATUS_FAILED is negative, so it stays apart from the download and install codes 0 and 1.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_DOWNLOAD = 0;
    public static final int STATUS_INSTALL = 1;

    /**
     * Callback names use the same lower camel case as the action names.
     */
    public static final String CALLBACK_CONNECTED = "connected";
    public static final String CALLBACK_DISCONNECTED = "disconnected";
    public static final String CALLBACK_REQUESTSESSIONID = "requestSessionId";
    /***
     * apk info
     */
    public static final String PACKAGE_NAME_TVLIVEREMOTE = "com.belnelia.tvliveremote";
    public static final String APK_NAME_TVLIVEREMOTE = "test.apk";
    public static final String APK_ICON_NAME = "test.png";

    /**
     * Key strings: each value is the constant's name in lower case.
     */
    public static final String KEY_DEVICE_TYPE = "key_device_type";
    public static final String KEY_DEVICE_SESSIONID = "key_device_sessionid";
    public static final String KEY_DEVICE_ADDR = "key_device_addr";

    public static final String ASSETS_DIR_TVLIVEREMOTE = "tv_liveremote";

    public static final String PACKAGE_NAME_TVLIVEREMOTE_PLUGIN = "com.belnelia.remotesystemplugin";
    public static final String APK_NAME_TVLIVEREMOTE_PLUGIN = "input_plugin.apk";
    public static final String ASSETS_DIR_TV_VERSION = "tv_version";
}
