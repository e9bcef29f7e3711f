package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * Changes the user's nickname or password.
 */
public class UserModifyParameters extends BaseParameters {
    private String ticket;
    private String nickname;
    private String password;
    private String newPassword;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("ticket", ticket);
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("newPassword", newPassword);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            usertJson = gson.fromJson(jsonData, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换UsertJson对象时出错" + e);
        }
        return usertJson;
    }
}
