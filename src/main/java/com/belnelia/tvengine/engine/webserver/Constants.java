/*
 * Holds the values the local server shares: the listen ports, the int codes that ControlManager
 * switches on, the action and callback names that requests carry, and two HTTP 200 header
 * templates whose %length% and %fileName% markers are filled with String.replace before the header
 * is written.
 */
package com.belnelia.tvengine.engine.webserver;

public class Constants {

    public static final int SERVER_PORT = 10100;
    /**
     * Binding a ServerSocket to port 0 lets the system pick a free port, which is then read back
     * with getLocalPort.
     */
    public static final int SERVER_PORT_RANDOM = 0;

    public static final int TEST = 0;
    public static final int DOWNLOAD = 1;

    public static final int C_INSTALL = 10;
    public static final int C_STARTAPP = 11;
    public static final int C_UNINSTALL = 12;
    public static final int C_REQUESTSESSIONID = 13;
    public static final int C_STARTINSTALL = 14;
    public static final int C_STARTDOWNLOAD = 15;
    public static final int C_DOWNLOADFAILED = 16;

    public static final String ACTION_TEST = "test.action";
    public static final String ACTION_DOWNLOAD = "download.action";

    public static final String CALLBACK_INSTALL = "install.callback";
    public static final String CALLBACK_STARTAPP = "startapp.callback";
    public static final String CALLBACK_UNINSTALL = "uninstall.callback";
    public static final String CALLBACK_REQUESTSESSIONID = "sessionid.callback";
    public static final String CALLBACK_STARTINSTALL = "startInstall.callback";
    public static final String CALLBACK_STARTDOWNLOAD = "startDownload.callback";
    public static final String CALLBACK_DOWNLOADFAILED = "downloadFailed.callback";

    /**
     * http头信息
     */
    public static final String HTTP_OK_HEADER = "HTTP/1.1 200 OK\n" +
            "Server: Bolutions/1\n" +
            "Content-Length: %length%\n" +
            "Connection: close\n" +
            "Content-Type: text/html; charset=UTF-8\n" +
            "\n";

    /**
     * Used for asset downloads: %length% becomes the file's byte count and %fileName% the
     * requested name, and the trailing empty line ends the header block.
     */
    public static final String HTTP_OK_HEADER_FILE = "HTTP/1.1 200 OK\n" +
            "Server: Bolutions/1\n" +
            "Content-Length: %length%\n" +
            "Connection: close\n" +
            "Content-Type: application/octet-stream\n" +
            "Content-Disposition: attachment;filename=%fileName%\n" +
            "\n";

}
