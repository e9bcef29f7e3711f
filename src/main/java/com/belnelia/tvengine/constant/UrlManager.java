/*
 * Builds HTTP request URLs for a device on the local network. Most builders start from baseUrl, a
 * shared static string made of scheme, host, the PORT_SERVER_TV port and a trailing slash, then
 * append an action name and query parameters. setBaseUrl rewrites baseUrl and baseIP together, so
 * it must run before the builders are used for a new device. The two phoneAppInstallV2 builders
 * read baseIP instead, and the download builder gets its host from Tools. appName goes through
 * getUTF8, url and cmd through Tools.getBase64, and other values are appended as given.
 */
package com.belnelia.tvengine.constant;

import android.text.TextUtils;

import com.belnelia.tvengine.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlManager {
    public static final String ACTION_APPLIST = "applist.action";
    public static final String ACTION_STARTAPP = "startapp.action";
    public static final String ACTION_CONTROL = "control.action";
    public static final String ACTION_INSTALL = "install.action";
    public static final String ACTION_UNINSTALL = "uninstall.action";
    public static final String ACTION_PLAYLIVE = "playlive.action";
    public static final String ACTION_PLAYVOD = "playvod.action";
    public static final String ACTION_STATUS = "status.action";
    public static final String ACTION_PROGRESS = "progress.action";
    public static final String ACTION_SESSIONID = "sessionId.action";
    public static final String ACTION_SERVERPORT = "serverPort.action";
    public static final String ACTION_REQUESTVERSION = "requestVersion.action";
    public static final String ACTION_PULLUPDATE = "pushUpdateUrl.action";
    public static final String ACTION_DOWNLOAD = "download.action";
    /**
     * default port for TV server
     */
    public static final String PORT_SERVER_TV = "10079";
    /**
     * default port for xiaomi server
     */
    public static final String PORT_XIAOMI = "6095";
    public static final int PORT_HEARTBEAR_SERVER_TV = 10090;

    public static final int PORT_XIAOMI_KEYCONTROL = 6091;


    private static final String HTTP = "http://";

    /**
     * Shared mutable default that always ends with "/", so action names append straight after it;
     * setBaseUrl replaces it.
     */
    private static String baseUrl = HTTP + "192.168.1.101" + ":" + PORT_SERVER_TV + "/";

    /**
     * Private host read only by the phoneAppInstallV2 builders through getBaseIP; setBaseUrl
     * updates it along with baseUrl.
     */
    private static String baseIP = "192.168.1.100";

    /**
     * Ignores baseUrl: the host comes from Tools.getIpAddress() and the port from the caller, so
     * setBaseUrl has no effect here. With port "8080" and fileName "a.apk", the tail is
     * ":8080/download.action?fileName=a.apk"; fileName is not encoded.
     */
    public static String buildDownloadAndInstallUrl(String fileName,String port) {
        StringBuilder sb = new StringBuilder();
        sb.append(HTTP).append(Tools.getIpAddress()).append(":").append(port).append("/").append(ACTION_DOWNLOAD).append("?fileName=").append(fileName);
        return sb.toString();
    }

    public static String buildAppListUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_APPLIST);
        return sb.toString();
    }

    /**
     * Only appName is URL-encoded; packageName goes in raw, so it must already be URL-safe.
     */
    public static String buildStartAppUrl(String appPackage, String appName) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_STARTAPP).append("?packageName=").append(appPackage).append("&appName=").append(getUTF8(appName));
        return sb.toString();
    }

    /**
     * The file URL is passed through Tools.getBase64 rather than percent-encoded, and versionCode
     * is written as a decimal int, for example "&versionCode=12".
     */
    public static String buildInstallUrl(String fileUrl, String appPackage, String appName, int versionCode) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_INSTALL).append("?packageName=").append(appPackage).append("&url=").append(Tools.getBase64(fileUrl))
                .append("&appName=").append(getUTF8(appName)).append("&versionCode=").append(versionCode);
        return sb.toString();
    }

    public static String buildUninstallUrl(String appPackage) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_UNINSTALL).append("?packageName=").append(appPackage);
        return sb.toString();
    }

    public static String buildControlUrl(int keyCode, String deviceType) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_CONTROL).append("?keyCode=").append(keyCode).append("&deviceType=").append(deviceType);
        return sb.toString();
    }

    /**
     * Unlike buildPlayVodUrl, cmd is sent whole through Tools.getBase64, without the appUrl
     * extraction.
     */
    public static String buildPlayLiveUrl(String packageName, String appName, String url, String cmd) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_PLAYLIVE).append("?packageName=").append(packageName).append("&appName=")
                .append(getUTF8(appName)).append("&url=").append(Tools.getBase64(url))
                .append("&cmd=").append(Tools.getBase64(cmd));
        return sb.toString();
    }

    public static String buildPlayVodUrl(String packageName, String appName, String url, String cmd) {
        // cmd is narrowed by parseCmd before encoding, so only the appUrl value reaches the device
        // when one is present.
        cmd = parseCmd(cmd);
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_PLAYVOD).append("?packageName=").append(packageName).append("&appName=")
                .append(getUTF8(appName)).append("&url=").append(Tools.getBase64(url))
                .append("&cmd=").append(Tools.getBase64(cmd));
        return sb.toString();
    }

    /**
     * Scans comma-separated segments and returns the text after "appUrl:" in the first segment
     * that starts with it. Otherwise it returns cmd unchanged, including null or empty input. For
     * example, "mode:1,appUrl:a:b" splits into "mode:1" and "appUrl:a:b", and the second segment
     * gives "a:b".
     */
    private static String parseCmd(String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            String cmds[] = cmd.split(",");
            if (cmds != null && cmds.length > 0) {
                for (String cmd1 : cmds) {
                    if (cmd1.startsWith("appUrl:")) {
                        // A bare "appUrl:" splits into a single element because trailing empty
                        // strings are dropped, so the loop moves on to the next segment.
                        String cmd2[] = cmd1.split(":");
                        if (cmd2 != null && cmd2.length > 1) {
                            // Takes the substring after the first colon, not cmd2[1], so values
                            // containing further colons stay whole.
                            return cmd1.substring(cmd2[0].length() + 1);
                        }
                    }
                }
            }
        }
        return cmd;
    }

    public static String buildStatusUrl(String packageName) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_STATUS).append("?packageName=").append(packageName);
        return sb.toString();
    }

    public static String buildProgressUrl(String packageName) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_PROGRESS).append("?packageName=").append(packageName);
        return sb.toString();
    }

    // send data to tv
    public static String buildSessionIdUrl(String sessionId) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_SESSIONID).append("?sessionId=").append(sessionId);
        return sb.toString();
    }

    public static String buildServerPortUrl(String port) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_SERVERPORT).append("?port=").append(port);
        return sb.toString();
    }

    public static String buildRequestVersionUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_REQUESTVERSION);
        return sb.toString();
    }

    //----------------------------parse url for xiaomi------------------------//
    public static String buildXiaomiQueryUrl() {
        // Fixed query sent with the literal text session=null, built from baseIP and the alternate
        // port rather than from baseUrl.
        StringBuilder sb = new StringBuilder();
        sb.append(HTTP).append(getBaseIP()).append(":").append(PORT_XIAOMI)
                .append("/").append("phoneAppInstallV2?query=checkSessionId&session=null");
        return sb.toString();
    }

    public static String buildXiaomiInstallUrl(String sessionId) {
        StringBuilder sb = new StringBuilder();
        sb.append(HTTP).append(getBaseIP()).append(":").append(PORT_XIAOMI)
                .append("/").append("phoneAppInstallV2?session=").append(sessionId);
        return sb.toString();
    }

    /**
     * url is appended as given, with no encoding.
     */
    public static String buildPullUpdateUrl(String url) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(ACTION_PULLUPDATE).append("?url=").append(url);
        return sb.toString();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseIP) {
        StringBuilder sb = new StringBuilder();
        sb.append(HTTP).append(baseIP).append(":").append(PORT_SERVER_TV).append("/");
        UrlManager.baseIP = baseIP;
        UrlManager.baseUrl = sb.toString();
    }

    public static String getBaseIP() {
        return baseIP;
    }

    /**
     * Percent-encodes text for query strings, so "a b&c" becomes "a+b%26c". On
     * UnsupportedEncodingException it returns the empty string, but every Java platform must
     * support UTF-8.
     */
    private static String getUTF8(String str) {
        String rsStr = "";
        try {
            rsStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rsStr;
    }

}
