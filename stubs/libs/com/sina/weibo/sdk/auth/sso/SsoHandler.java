/*
 * Stand-in for the Sina Weibo SDK's single sign-on handler (not served by any registry).
 * Sign-in is not rebuilt: authorize answers, on the main thread, as a user who signs in with this
 * phone's stand-in Weibo account: its uid, made at the first sign-in and kept in the app's
 * preferences, and a fresh access_token.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        SharedPreferences account = activity.getSharedPreferences("weibo_sdk_stand_in", Context.MODE_PRIVATE);
        if (!account.contains("uid")) {
            account.edit().putString("uid", String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL))).commit();
        }
        final Bundle values = new Bundle();
        values.putString("uid", account.getString("uid", ""));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(values);
                }
            }
        });
    }
}
