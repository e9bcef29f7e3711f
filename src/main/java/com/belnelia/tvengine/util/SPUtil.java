package com.belnelia.tvengine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The box engine's own preferences (device address, type and session id).
 */
public class SPUtil {
    private static final String NAME = "tvengine";
    private static SPUtil sInstance;
    private final SharedPreferences mPreferences;

    private SPUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtil(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }
}
