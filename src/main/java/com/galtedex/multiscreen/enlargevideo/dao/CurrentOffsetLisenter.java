package com.galtedex.multiscreen.enlargevideo.dao;

/**
 * 快进已偏移的时间监听接口
 * 
 */
public interface CurrentOffsetLisenter {
	/**
	 * 已偏移的时间广播
	 * @param currentOffset
	 */
	public void notifyCurrentOffset(int currentOffset);
}
