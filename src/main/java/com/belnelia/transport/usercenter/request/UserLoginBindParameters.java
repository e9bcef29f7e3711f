/*
 * Holds the fields for binding a third-party user id to an account, lists them as a sorted
 * parameter map and parses the reply into UsertJson. Only openUserId is validated. name, password,
 * ticket and loginDays may be null and still go into the map as entries with null values. Parsing
 * uses the gson instance inherited from BaseParameters.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserLoginBindParameters extends BaseParameters {
    private String openUserId;//第三方用户id
    private String name;//用户名
    private String password;//密码
    private String ticket;//票据
    /**
     * A boxed Integer, so an unset day count stays null rather than defaulting to 0.
     */
    private Integer loginDays;//登录天数

    public UserLoginBindParameters(String openUserId, String name, String password, String ticket,
                                   Integer loginDays) {
        this.openUserId = openUserId;
        this.name = name;
        this.password = password;
        this.ticket = ticket;
        this.loginDays = loginDays;
    }

    public UserLoginBindParameters() {

    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(Integer loginDays) {
        this.loginDays = loginDays;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        // openUserId is the single required field, and the other four go into the map whether they
        // are set or not.
        if (SKTextUtil.isNull(openUserId)) {
            return new SKError(SKError.CHECK_ERROR, "openUserId", "openUserId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap orders the keys alphabetically whatever the insertion order: loginDays, name,
        // openUserId, password, ticket.
        Map<String, Object> params = new TreeMap<>();
        params.put("openUserId", openUserId);
        params.put("name", name);
        params.put("password", password);
        params.put("ticket", ticket);
        params.put("loginDays", loginDays);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        try {
            // The anonymous TypeToken subclass captures UsertJson as the target type. Any
            // exception from parsing is caught below and logged, and null is returned.
            usertJson = gson.fromJson(jsonData,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetUserLoginBindJson对象时出错" + e.getStackTrace());
        }
        return usertJson;
    }
}
