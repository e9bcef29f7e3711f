/*
 * Operations of the DLNA manager: starting and stopping device search, choosing a renderer,
 * pushing image, audio or video URLs, and controlling and querying the playback session.
 */
package com.galtedex.dlna;

import android.content.Context;

import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.RendererActionPoster;

import java.util.ArrayList;

interface IDLNAManager {
	// 开启dlna设备搜索服务，确保dlna的设备搜索开启
	void startSearchService(Context context);

	void stopSearchService(Context context);

	// dlna搜索设备
	void searchDevice();

	// 当前选中的设备
	Device getCurrentDevice();

	void setCurrentDevice(Device device);

	// 获得已发现的设备列表
	ArrayList<Device> getDLNADeviceList();

	boolean hasWifi(Context context);

	/**
	 * Returns the renderer's transport state string, such as PLAYING or STOPPED.
	 */
	String getCurrentState();

	int getCurrentVolume();

	int getCurrentProgress();

	int getDuration();

	// user action
	public void dlna_image_play(Context mContext, String dlnaUrlPath,
								String httpUrlPath,
								RendererActionPoster.ActionFinishedListener listener);

	public void dlna_music_play(Context mContext, String dlnaUrlPath,
								String httpUrlPath,
								RendererActionPoster.ActionFinishedListener listener);

	public void dlna_video_play(Context mContext, String dlnaUrlPath,
								String httpUrlPath, int msc,
								RendererActionPoster.ActionFinishedListener listener);

	public void destoryDLNA();

	public void playDLNA();

	public void pauseDLNA();

	public void stopDLNA();

	/**
	 * The progress is a time string applied as an absolute position.
	 */
	public void seekProgressDLNA(String progress);

	public void seekVolumeDLNA(int vol);

}
