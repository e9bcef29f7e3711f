package com.belnelia.tvengine.engine.boot;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.alibridge.AppBridge;
import com.belnelia.tvengine.engine.adb.ADBManager;
import com.belnelia.tvengine.util.ThreadPoolManager;

/**
 * Starts the helper app on the box when it doesn't answer: through the app bridge on a YunOS
 * box, through ADB on any other.
 */
public class StartUtils {

    public static final String PACKAGE_TV_LIVE_REMOTE = "com.belnelia.tvliveremote";

    public static void startTvLiveRemoteApp(final String ip, String deviceType, final Context context) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        if (TextUtils.equals("www.yunos.com", deviceType)) {
            AppBridge.openPackageByName(PACKAGE_TV_LIVE_REMOTE);
        } else {
            ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ADBManager.getInstance(context).startApp(PACKAGE_TV_LIVE_REMOTE, ip);
                }
            });
        }
    }
}
