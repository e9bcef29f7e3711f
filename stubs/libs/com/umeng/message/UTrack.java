/*
 * Stand-in for the UMeng push SDK's message tracker (not served by any registry).
 * It counts the clicks and dismissals it is told of and sends them nowhere.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;
    private int clicks;
    private int dismissals;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clicks++;
    }

    public void trackMsgDismissed(UMessage msg) {
        dismissals++;
    }
}
