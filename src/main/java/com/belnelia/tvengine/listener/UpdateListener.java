package com.belnelia.tvengine.listener;

public interface UpdateListener {
	/**
	 * Reports the update state as a plain int.
	 */
	public void onUpdate(int state);
}
