package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * A user of the user centre.
 */
public class User implements Serializable {
    private String id = "";
    private String name;
    private String nickname;
    private String password;
    private String phone;
    private String userType;
    private String ticket;
    private String headPicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTicket() {
        return ticket;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }
}
