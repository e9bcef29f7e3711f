/*
 * Stand-in for the Tencent QQ SDK's entry class (not served by any registry).
 * QQ sign-in itself goes through the UMeng social stand-in, which cancels.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
