/*
 * Loads per-app settings once from a JSON file on external storage and answers typed lookups,
 * falling back to each key's default. createInst must run before getInst, because getInst asserts
 * that an instance exists; freeInstIf clears the instance. The constructor also switches LogEx to
 * the configured dev mode.
 */
package com.belnelia.ffk.remotecontrol.util;

import com.belnelia.ffk.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCfgs {
	public static enum AppCfgKey {
		ALLOW_SCREEN_ROTATION("false"),

		DEV_MODE("false"),

		ENV_PREPARE("false"),

		TEST_DEV_IP("")

		;

		public String mDefValue;

		AppCfgKey(final String defValue) {
			mDefValue = defValue;
		}
	}

	private static final String CFG_FILE_PATH = "/sdcard/tvhelper_cfg.json";
	private static AppCfgs mInst;

	public static void createInst() {
		// Calling createInst a second time without freeInstIf in between fails this assert.
		AssertEx.logic(mInst == null);

		mInst = new AppCfgs();
	}

	public static void freeInstIf() {
		if (mInst != null) {
			final AppCfgs oldInst = mInst;
			mInst = null;
			oldInst.closeObj();
		}
	}

	public static AppCfgs getInst() {
		AssertEx.logic(mInst != null);

		return mInst;
	}

	public static boolean haveInst() {
		return mInst != null;
	}

	private JSONObject mJObj;

	private AppCfgs() {
		String strCfg;

		strCfg = StrUtil.readStringFromFile(BaseApplication.getContext(), CFG_FILE_PATH);
		if (StrUtil.isValidStr(strCfg)) {
			try {
				final JSONObject jobj = new JSONObject(strCfg);
				// Only the object stored under the app's package name is kept; if that key is
				// missing, this call throws and reaches the assert below just like a parse error.
				mJObj = jobj.getJSONObject(BaseApplication.getContext().getPackageName());

			} catch (final JSONException e) {
				AssertEx.logic("parse json failed: " + e.toString(), false);
			}
		}

		// Covers an empty or unreadable file, and a failed assert when crashing is off, so the
		// getters never see a null object.
		if (mJObj == null) {
			mJObj = new JSONObject();
		}

		LogEx.i(tag(), "dev mode: " + isDevMode());
		LogEx.setMode(isDevMode());

		if (getBoolean(AppCfgKey.ENV_PREPARE)) {
			LogEx.i(tag(), "force to prepare env");
		}
	}

	private void closeObj() {

	}

	public boolean getBoolean(final AppCfgKey key) {
		boolean res;
		try {
			// A missing or non-boolean value throws, and the default string is parsed instead;
			// with no DEV_MODE entry, "false" gives false.
			res = mJObj.getBoolean(key.name());
		} catch (final JSONException e) {
			res = Boolean.parseBoolean(key.mDefValue);// bestEffort
		}

		return res;
	}

	public String getString(final AppCfgKey key) {
		String res;
		try {
			res = mJObj.getString(key.name());
		} catch (final JSONException e) {
			res = key.mDefValue;// bestEffort
		}

		return res;
	}

	public boolean isDevMode() {
		return getBoolean(AppCfgKey.DEV_MODE);
	}

	private String tag() {
		return LogEx.tag(this);
	}
}
