/*
 * Holds one remote-control helper per process. getInst builds it on first use, so calling
 * createInst is optional. freeInstIf drops the vibrator reference and clears the instance, so a
 * later getInst makes a new one. Key presses go to the set-top box manager as named keys.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.app.Service;
import android.os.Vibrator;

import com.galtedex.STBManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;

/**
 * remote control util
 */
public class RcUtil {
	private static RcUtil mInst;
	public static final int VIBRATOR_DURATION_TOUCH_FEEDBACK = 30;

	private static final String TAG = "RcUtil";

	public static void createInst() {
		// Replaces any existing instance without calling that instance's closeObj.
		mInst = new RcUtil();
	}

	public static void freeInstIf() {
		if (mInst != null) {
			final RcUtil oldInst = mInst;
			mInst = null;
			oldInst.closeObj();
		}
	}

	public static RcUtil getInst() {
		if (mInst == null) {
			createInst();
		}

		return mInst;
	}

	public static boolean haveInst() {
		return mInst != null;
	}

	private Vibrator mVibrator;

	private RcUtil() {
		// The vibrator service is looked up through the application context, so no activity
		// context is held.
		mVibrator = (Vibrator) BaseApplication.getContext().getSystemService(Service.VIBRATOR_SERVICE);
	}

	private void closeObj() {
		mVibrator = null;
	}

	private String tag() {
		return LogEx.tag(this);
	}

	private void vibrateIf() {
	}

	public void sendKeyClickEventIf(final int keycode) {
	}

	/**
	 * Sends the key on press, the same way the key pad does (STBManager.doControl with the key's
	 * name from KeyValue.getKey); a release sends nothing.
	 */
	public void sendKeyEventIf(final int keycode, final boolean down) {
		if (down) {
			STBManager.getInstance().doControl(KeyValue.getKey(keycode));
		}
	}

	public void sendMouseClickIf() {
	}

	public void sendMouseMoveIf(final int dx, final int dy) {
	}

	public void sendStickEventIf(final int partId, final int action) {
	}
}
