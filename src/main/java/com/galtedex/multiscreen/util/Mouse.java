package com.galtedex.multiscreen.util;

/**
 * The mouse state sent to the box: action (2 click, 4 move, 5 wheel), type (1 left button, 8
 * wheel up, 16 wheel down) and the last movement.
 */
public class Mouse {
	private int action;
	private int type;
	private int x;
	private int y;

	public void setAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Sets the movement of the next move event. */
	public void move(int dx, int dy) {
		this.x = dx;
		this.y = dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
