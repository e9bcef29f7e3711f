/*
 * Screen regions the enlarged window can occupy: the full screen or one of three parts.
 */
package com.galtedex.multiscreen.enlargevideo.constant;

/**
 * 放大窗口所在的屏幕位置区域
 * 
 */
public enum ScreenAreaEnum {
	FULLSCREEN,FIRSTPART,SECONDPART,THIRDPART;
}
