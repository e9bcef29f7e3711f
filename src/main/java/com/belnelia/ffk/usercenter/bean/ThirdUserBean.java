/*
 * Carries a third-party login's avatar URL, nickname, user type, open user id and ticket, and can
 * travel between Android components as a Parcelable.
 */
package com.belnelia.ffk.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdUserBean implements Parcelable{
	private String headUrl; // 头像
	private String nickName; // 昵称
	private String thirdUserType; // 用户类型
	private String openUserId; // 用户唯一id
	private String ticket;
	
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getThirdUserType() {
		return thirdUserType;
	}
	public void setThirdUserType(String thirdUserType) {
		this.thirdUserType = thirdUserType;
	}
	public String getOpenUserId() {
		return openUserId;
	}
	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no special contents are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is headUrl, nickName, openUserId, thirdUserType, ticket, which differs from
		// field order; createFromParcel reads the same sequence, so both must change together.
		dest.writeString(getHeadUrl()); 
		dest.writeString(getNickName());  
		dest.writeString(getOpenUserId());
		dest.writeString(getThirdUserType()); 
		dest.writeString(getTicket()); 
	}
	
	/**
	 * The platform looks this factory up by the name CREATOR, so it must stay public static final.
	 */
	public static final Parcelable.Creator<ThirdUserBean> CREATOR = new Creator<ThirdUserBean>() {  
		  
        @Override  
        public ThirdUserBean[] newArray(int size) {  
            return new ThirdUserBean[size];  
        }  
      
        @Override  
        public ThirdUserBean createFromParcel(Parcel source) {  
        	// Reads in exact write order; since all five values are strings and nothing checks
        	// them, a change to the order would silently swap fields rather than fail.
        	ThirdUserBean t = new ThirdUserBean();  
        	t.setHeadUrl(source.readString()); 
            t.setNickName(source.readString()); 
            t.setOpenUserId(source.readString()); 
            t.setThirdUserType(source.readString());
            t.setTicket(source.readString());
            return t;  
        }  
    };
	
}
