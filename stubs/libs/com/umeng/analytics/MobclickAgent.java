/*
 * Stand-in for the UMeng analytics SDK's MobclickAgent (not served by any registry).
 * It keeps the session and profile calls in memory and reports nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private static boolean debugMode;
    private static String profileProvider;
    private static String profileId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onProfileSignIn(String id) {
        onProfileSignIn("_adhoc", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }
}
