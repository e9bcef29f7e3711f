package com.belnelia.tvengine.engine.webserver;

/**
 * Maps the path (or the JSON "action") of a request to TVServer onto a Constants code.
 */
public class Tools {

    /** The Constants code of an action, or -1 for one TVServer doesn't know. */
    public static int action2int(String action) {
        if (action == null) {
            return -1;
        }
        if (Constants.ACTION_TEST.equals(action)) {
            return Constants.TEST;
        } else if (Constants.ACTION_DOWNLOAD.equals(action)) {
            return Constants.DOWNLOAD;
        } else if (Constants.CALLBACK_INSTALL.equals(action)) {
            return Constants.C_INSTALL;
        } else if (Constants.CALLBACK_STARTAPP.equals(action)) {
            return Constants.C_STARTAPP;
        } else if (Constants.CALLBACK_UNINSTALL.equals(action)) {
            return Constants.C_UNINSTALL;
        } else if (Constants.CALLBACK_REQUESTSESSIONID.equals(action)) {
            return Constants.C_REQUESTSESSIONID;
        } else if (Constants.CALLBACK_STARTINSTALL.equals(action)) {
            return Constants.C_STARTINSTALL;
        } else if (Constants.CALLBACK_STARTDOWNLOAD.equals(action)) {
            return Constants.C_STARTDOWNLOAD;
        } else if (Constants.CALLBACK_DOWNLOADFAILED.equals(action)) {
            return Constants.C_DOWNLOADFAILED;
        }
        return -1;
    }
}
