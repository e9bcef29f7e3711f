/*
 * Holds process-wide state for the current user in one lazily created instance: the user object,
 * name, code, password, login flags and capacity figures, reached through getters and setters.
 */
package com.belnelia.util;

import com.belnelia.transport.usercenter.dto.User;

public class Session {
	private static Session mSession;
    private float useCapacity;
    private float totalCapacity;
    private float remainCapacity;
	public static Session getInstance() {
		// The instance is created on the first call, and every later call returns that same one.
		if (null == mSession) {
			mSession = new Session();
		}
		return mSession;
	}
	private Session() {
    	
    }

	private User userInfo = new User();
	private String userCode = "";
	private String userName = "";
	private String passWord = "";
	private String indexLogoUrl="";
	private String searchLogoUrl="";

	private String macPath = "";
	private boolean isLogined = false;
	
	private boolean isNetDiskLogined = false;

	/**
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the isLogined
	 */
	public boolean isLogined() {
		// True only when the flag is set and the user object holds a non-empty ticket, so
		// setLogined(true) alone is not enough, and setUserInfo(null) makes it false.
		return isLogined && getUserInfo() != null && !SKTextUtil.isNull(getUserInfo().getTicket()) ? isLogined
				: false;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	/**
	 * @return the isNetDiskLogined
	 */
	public boolean isNetDiskLogined() {
		return isNetDiskLogined;
	}

	public User getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	public void setNetDiskLogined(boolean isNetDiskLogined) {
		this.isNetDiskLogined = isNetDiskLogined;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
