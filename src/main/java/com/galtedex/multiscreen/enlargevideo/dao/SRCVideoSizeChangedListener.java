package com.galtedex.multiscreen.enlargevideo.dao;

/**
 * SRC视频大小变化监听器
 * 
 *
 */
public interface SRCVideoSizeChangedListener {
	/**
	 * 初始化视频窗口大小
	 * @param videor_width 视频宽
	 * @param videor_height  视频高
	 */
	public void initVideoSize(int videor_width, int videor_height);
	/**
	 * 视频窗口大小变化
	 * @param videor_width 大小
	 * @param videor_height  高
	 */
	public void VideoSizeChange(int videor_width, int videor_height);
}
