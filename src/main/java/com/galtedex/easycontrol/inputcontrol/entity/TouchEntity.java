package com.galtedex.easycontrol.inputcontrol.entity;

/**
 * One touch point: position and press state (1 down, 0 up).
 */
public class TouchEntity {
	private int x;
	private int y;
	private int press;

	public TouchEntity(int x, int y, int press) {
		this.x = x;
		this.y = y;
		this.press = press;
	}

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
