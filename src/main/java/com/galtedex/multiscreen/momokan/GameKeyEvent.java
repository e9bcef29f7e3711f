/*
 * A mutable value object for one game input point: its coordinates, a pressed flag and a finger
 * count. Each constructor sets a subset, leaving the rest at the Java defaults of 0 and false.
 */
package com.galtedex.multiscreen.momokan;

public class GameKeyEvent {
	private float x;
	private float y;
	private boolean pressState;
	private int fingerNum;

	public GameKeyEvent() {
	}

	public GameKeyEvent(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public GameKeyEvent(float x, float y, boolean pressState) {
		this.x = x;
		this.y = y;
		this.pressState = pressState;
	}
	
	public GameKeyEvent(float x, float y, int fingerNum) {
		this.x = x;
		this.y = y;
		this.fingerNum = fingerNum;
	}
	
	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setFingerNum(int fingerNum) {
		this.fingerNum = fingerNum;
	}

	public void setPressState(boolean state) {
		pressState = state;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getFingerNum() {
		return fingerNum;
	}
	
	public boolean isPress(){
		return pressState;
	}
}
