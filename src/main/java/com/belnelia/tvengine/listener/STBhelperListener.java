package com.belnelia.tvengine.listener;

public interface STBhelperListener {
	/**
	 * Reports the result of one named function call with its data and a success flag.
	 */
	public void onStatus(String func,String data,boolean success);
}
