/*
 * Stand-in for the UMeng social SDK's UMShareAPI (not served by any registry).
 * Third-party sign-in is not rebuilt: every sign-in answers, on the main thread, as a user who
 * signs in with this phone's stand-in account of that platform: its openid, made at the first
 * sign-in and kept in the app's preferences, and a fresh access_token.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences accounts = activity.getSharedPreferences("umeng_socialize_stand_in", Context.MODE_PRIVATE);
        if (!accounts.contains(platform.name())) {
            accounts.edit().putString(platform.name(), UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", accounts.getString(platform.name(), ""));
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, 0, data);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
