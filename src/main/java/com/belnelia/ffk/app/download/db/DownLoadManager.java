/*
 * Keeps in-memory download records in one process-wide singleton, as a list of DownloadInfo looked
 * up by package name with linear scans, plus a separate list of package names marked as new.
 * Lookups return the stored objects themselves, so status and progress written through
 * updateDownloadInfo are seen by every holder of the same entry, such as CheckInfoDownload. Both
 * lists live only in memory.
 */
package com.belnelia.ffk.app.download.db;

import com.belnelia.ffk.app.download.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownLoadManager {



	/**
	 * 下载信息
	 */
	List<DownloadInfo> mDownLoadList = new ArrayList<DownloadInfo>();

	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static DownLoadManager downLoadManager = new DownLoadManager();

	
	/**
	 * 新增应用
	 */
	List<String> mNewAppList = new ArrayList<String>();
	
	private DownLoadManager() {
	}

	public static DownLoadManager getInstance() {
		return downLoadManager;
	}
	
	/**
	 *  添加下载信息
	 * @param downloadInfo
	 */
	public void addDownloadInfo(DownloadInfo downloadInfo) {
		// Replaces rather than duplicates. For example, adding a record for package p when p sits
		// at index 0 removes that one and appends the new one, so p moves to the end. A null
		// package removes nothing and is simply appended.
		if(null != downloadInfo){
			String packageName =  downloadInfo.getAppFilePackage();
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(null != packageName && packageName.equals(downloadInfoTemp.getAppFilePackage())){
					mDownLoadList.remove(i);
					break;
				}
			}
			mDownLoadList.add(downloadInfo);
		}
	}
	
	/**
	 *  删除下载信息
	 * @param downloadInfo
	 */
	private void deleteDownloadInfo(DownloadInfo downloadInfo) {
		if(null != downloadInfo){
			String packageName =  downloadInfo.getAppFilePackage();
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(null != packageName && packageName.equals(downloadInfoTemp.getAppFilePackage())){
					mDownLoadList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 更新下载信息
	 * @param packageName
	 * @param status
	 * @param progress
	 */
	public void updateDownloadInfo(String packageName, int status, int progress) {
		// Changes only the first matching record, in place; an unknown or null package is ignored
		// and no record is added.
		if(packageName != null){
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(null != packageName && packageName.equals(downloadInfoTemp.getAppFilePackage())){
					mDownLoadList.get(i).setStatus(status);
					mDownLoadList.get(i).setProgress(progress);
					break;
				}
			}
		}
	}
	/**
	 * 删除下载信息
	 * @param packageName
	 */
	public void deleteDownloadInfo(String packageName) {
		if(packageName != null){
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(packageName.equals(downloadInfoTemp.getAppFilePackage())){
					mDownLoadList.remove(i);
					break;
				}
			}
		}
	}
	/**
	 * 是否有此下载信息
	 * @param packageName
	 * @return
	 */
	private boolean isDownloadApp(String packageName) {
		boolean bRet = false;
		if(packageName != null){
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(null != packageName && packageName.equals(downloadInfoTemp.getAppFilePackage())){
					bRet = true;
					return bRet;
				}
			}
		}
		return bRet;
	}
	
	/**
	 * Returns the stored record itself, or null when the package is null or untracked.
	 */
	public DownloadInfo findDownLoadInfo(String packageName){
		DownloadInfo downloadInfo = null;
		if(packageName != null){
			for(int i = 0; i < mDownLoadList.size(); i++){
				DownloadInfo downloadInfoTemp = mDownLoadList.get(i);
				if(null != packageName && packageName.equals(downloadInfoTemp.getAppFilePackage())){
					downloadInfo = downloadInfoTemp;
					break;
				}
			}
		}
		return downloadInfo;
	}
	
	

	/**
	 * Keeps the new-app list free of duplicates and nulls.
	 */
	public void addNewApp(String packageName) {
		if(packageName != null){
			for(int i = 0; i < mNewAppList.size(); i ++){
				String str = mNewAppList.get(i);
				if( null != packageName && packageName.equals(str) ){
					return;
				}
			}
			mNewAppList.add(packageName);
		}
	}
	public void deleteNewApp(String packageName) {
		if(packageName != null){
			for(int i = 0; i < mNewAppList.size(); i ++){
				String str = mNewAppList.get(i);
				if( null != packageName && packageName.equals(str) ){
					mNewAppList.remove(i);
					return;
				}
			}
		}
	}
	
	public boolean isHaveNewApp(String packageName) {
		boolean bRet = false;
		if(packageName != null){
			for(int i = 0; i < mNewAppList.size(); i ++){
				String str = mNewAppList.get(i);
				if( null != packageName && packageName.equals(str) ){
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}
}
