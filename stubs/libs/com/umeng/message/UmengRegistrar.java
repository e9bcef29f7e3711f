/*
 * Stand-in for the UMeng push SDK's UmengRegistrar (not served by any registry).
 * No device is ever registered with a push server here, so the registration id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
