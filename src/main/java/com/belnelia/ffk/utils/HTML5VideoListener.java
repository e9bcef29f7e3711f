/*
 * Callback a page's script invokes with playback state and commands.
 */
package com.belnelia.ffk.utils;

import android.webkit.JavascriptInterface;

public interface HTML5VideoListener {

    @JavascriptInterface
    void onResponse(String methodName, int playStatus, int duration, String path,String amcmd);

}
