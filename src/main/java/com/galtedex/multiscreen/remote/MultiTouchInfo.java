package com.galtedex.multiscreen.remote;

/**
 * The fingers of a touch, stored by position: each slot holds x, y and press (1 down, 0 up);
 * the finger number says how many slots are sent.
 */
public class MultiTouchInfo {

	public static final int MAX_FINGER = 10;

	public static class FingerInfo {
		private int x;
		private int y;
		private int press;

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getPress() {
			return press;
		}
	}

	private final FingerInfo[] fingers = new FingerInfo[MAX_FINGER];
	private int fingerNum;

	public MultiTouchInfo() {
		for (int i = 0; i < MAX_FINGER; i++) {
			fingers[i] = new FingerInfo();
		}
	}

	public void setFingerInfo(int index, int x, int y, int press) {
		FingerInfo finger = fingers[index];
		finger.x = x;
		finger.y = y;
		finger.press = press;
	}

	public FingerInfo getFingerInfo(int index) {
		return fingers[index];
	}

	public void setFingerNum(int fingerNum) {
		this.fingerNum = fingerNum;
	}

	public int getFingerNum() {
		return fingerNum;
	}
}
