/*
 * Stand-in for the share plug-in's ShareManager (not served by any registry).
 * Registering its callbacks does nothing; no plug-in is loaded.
 */
package com.weikan.plugin;

import android.content.Context;

public class ShareManager {

    public static void registerCallbacks(Context context) {
    }
}
