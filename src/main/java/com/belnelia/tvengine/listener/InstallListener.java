package com.belnelia.tvengine.listener;

public interface InstallListener {
	/**
	 * Reports install state and progress for one package per call.
	 */
	public void onInstall(String packagename, int state, double progress);
}
