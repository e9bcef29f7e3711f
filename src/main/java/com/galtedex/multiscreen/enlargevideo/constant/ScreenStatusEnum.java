package com.galtedex.multiscreen.enlargevideo.constant;

/**
 * 屏幕的状态
 * 
 *
 */
public enum ScreenStatusEnum {
	/**
	 * 窗口全屏播放，此种状态需要强制横屏
	 */
	HORIZONTAL_FULL,
	/**
	 *横向放大窗口状态
	 */
	HORIZONTAL_ENLARGE,
	/**
	 *竖向放大窗口状态
	 */
	VERTICAL_ENLARGE;
}
