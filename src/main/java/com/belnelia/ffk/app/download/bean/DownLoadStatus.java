/*
 * Integer codes for download states, plus two codes naming which kind of view update a change is.
 */
package com.belnelia.ffk.app.download.bean;

public class DownLoadStatus {
	public static final int APP_DOWNLOAD_STATUS = 0;// 单个下载
	public static final int APP_DOWNLOAD_LOADING_STATUS = 1;
	public static final int APP_DOWNLOAD_PAUSED_STATUS = 2;
	public static final int APP_DOWNLOAD_FINISHED_STATUS = 3;
	public static final int APP_DOWNLOAD_UPDATE_STATUS = 4;// 正在更新
	public static final int APP_DOWNLOAD_NULL_STATUS = 5;// 未请求下载信息、初始状态
	public static final int APP_DOWNLOAD_INSTALLED_STATUS = 6;// 已经被安装、在盒子上重新下载
	public static final int APP_DOWNLOAD_BEFORE_LOADING_STATUS = 7;//等待中
	/**
	 * Codes from 100 up are failures; 102 is the starting state that BookMarkDownload and
	 * CheckInfoDownload give new entries.
	 */
	public static final int APP_DOWNLOAD_FAIL_STATUS = 100;// 下载失败
	public static final int APP_DOWNLOAD_FAIL_COUNTER_BEYOND_STATUS = 101;
	public static final int APP_DOWNLOAD_FAIL_URL_NULL_STATUS = 102;//下载地址无效或者无下载地址

	/**
	 * 应用下载状态视图更新
	 */
	public static final int APP_DOWNLOAD_TYPE_STATUS = 200;// 下载状态变化
	public static final int APP_DOWNLOAD_TYPE_PROGRESS_STATUS = 201;// 下载中状态变化
}
