/*
 * Stand-in for the UMeng push SDK's log helper (not served by any registry); hands on to android.util.Log.
 */
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
