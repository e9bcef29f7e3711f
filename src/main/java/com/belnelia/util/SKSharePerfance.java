package com.belnelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnelia.ffk.BaseApplication;

/**
 * The app's settings, kept in one SharedPreferences file of the application.
 */
public class SKSharePerfance {
	private static final String NAME = "sk_share_perfance";
	private static final SKSharePerfance instance = new SKSharePerfance();

	private SKSharePerfance() {
	}

	public static SKSharePerfance getInstance() {
		return instance;
	}

	/** The file of the running application; Android keeps it loaded after the first call. */
	private SharedPreferences preferences() {
		return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	public void remove(String key) {
		preferences().edit().remove(key).apply();
	}
}
