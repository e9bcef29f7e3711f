/*
 * Carries one search history entry between callers and the database helper: a row id as a string,
 * the keyword, a user id, a version type, and a time that defaults to the current time when the
 * bean is created.
 */
package com.belnelia.transport.searchengine.dto;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.Session;

public class SearchBean {
    // 搜索记录的主键
	private String id;
	// 搜索生成时间
	private long time = BaseApplication.getCurrentTimeMills();
	// 搜索关键字
	private String keyWord;
	// 用户ID
	private String userId;
	// 版本类型
	private String versionType;

	public String getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	
	public SearchBean() {
		super();
	}

	/**
	 * Chains to this() first so time is initialised, then stores the keyword.
	 */
	public SearchBean(String keyword) {
		this();
		String id = null;
		if (Session.getInstance().isLogined()) {
			id = null;
		}
		this.userId = id;
		this.keyWord = keyword;
	}

}
