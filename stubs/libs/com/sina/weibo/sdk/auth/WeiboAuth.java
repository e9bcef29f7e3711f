/*
 * Stand-in for the Sina Weibo SDK's app registration holder (not served by any registry).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
