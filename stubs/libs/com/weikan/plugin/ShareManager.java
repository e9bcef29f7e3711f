/*
 * Stand-in for the share plug-in's ShareManager (not served by any registry).
 * Registering its callbacks only records the application context; no plug-in is loaded.
 */
package com.weikan.plugin;

import android.content.Context;

public class ShareManager {

    private static Context appContext;

    public static void registerCallbacks(Context context) {
        appContext = context;
    }
}
