/*
 * Fixed lookup table from Android key codes to the numeric codes the remote side expects, built
 * once into a SparseArray when the class loads and read through getKeypad.
 */
package com.belnelia.alikeypad.model;

import android.util.SparseArray;

/**
 * alirc keypad实体类
 * 
 */
public class AliKeypad {
	/**
	 * Each entry pairs an Android key code with a remote code, and the Android codes must stay
	 * distinct because a duplicate would overwrite the earlier entry in the map.
	 */
	private final static AliKeypadBean[] sKeypadBeans = new AliKeypadBean[] {
            new AliKeypadBean("KEYCODE_DPAD_UP", 19, 103),
            new AliKeypadBean("KEYCODE_DPAD_DOWN", 20, 108),
            new AliKeypadBean("KEYCODE_DPAD_LEFT", 21, 105),
            new AliKeypadBean("KEYCODE_DPAD_RIGHT", 22, 106),
            new AliKeypadBean("KEYCODE_DPAD_CENTER", 23, 28),
            new AliKeypadBean("KEYCODE_BACK", 4, 1),
            new AliKeypadBean("KEYCODE_MENU", 82, 139),
            new AliKeypadBean("KEYCODE_HOME", 3, 172),
            new AliKeypadBean("KEYCODE_POWER", 26, 116),
            new AliKeypadBean("KEYCODE_VOLUME_DOWN", 25, 114),
            new AliKeypadBean("KEYCODE_VOLUME_UP", 24, 115),
            new AliKeypadBean("A", 11, 306), // A
            new AliKeypadBean("B", 12, 305), // B
            new AliKeypadBean("X", 13, 307), // X
            new AliKeypadBean("Y", 14, 304), // Y
            new AliKeypadBean("LB", 15, 308), // LB
            new AliKeypadBean("RB", 16, 309), // RB
            new AliKeypadBean("START", 17, 312), // START
            new AliKeypadBean("SELECT", 18, 296), };

	private final static SparseArray<AliKeypadBean> skeypad = new SparseArray<AliKeypadBean>();
	static {
		for (AliKeypadBean bean : sKeypadBeans) {
			skeypad.put(bean.getAndroidkey(), bean);
		}
	}

	/**
	 * Returns null for any code not in the table, which AliRC.sendKeyEvent treats as a failed
	 * send; for example 19 returns the DPAD_UP entry with remote code 103.
	 */
	public final static AliKeypadBean getKeypad(int keycode) {
		return skeypad.get(keycode);
	}

}
