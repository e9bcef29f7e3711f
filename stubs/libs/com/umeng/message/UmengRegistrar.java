/*
 * Stand-in for the UMeng push SDK's UmengRegistrar (not served by any registry).
 * There is no push server here: PushAgent.enable registers the device on the spot with a token
 * made at run time, kept for the run; before that the registration id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    static String registrationId = "";

    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
