/*
 * Sends a box MAC address with a login ticket for a remote login and requires both, checking
 * boxMac first. Unlike the other user-center requests in this package, the reply is parsed only as
 * a plain BaseJsonBean, so no user data is read from it.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserRemoteLoginParameters extends BaseParameters {
    private String boxMac;//盒子mac
    private String ticket;//登录票据

    public UserRemoteLoginParameters() {

    }

    public UserRemoteLoginParameters(String boxMac, String ticket) {
        this.boxMac = boxMac;
        this.ticket = ticket;
    }

    public String getBoxMac() {
        return boxMac;
    }

    public void setBoxMac(String boxMac) {
        this.boxMac = boxMac;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // The sorted order is boxMac, ticket, which here matches the insertion order.
        params.put("boxMac", boxMac);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public SKError checkParams() {
        // With both fields missing, only the boxMac error is returned.
        if (SKTextUtil.isNull(boxMac)) {
            return new SKError(SKError.CHECK_ERROR, "boxMac", "boxMac不能为空");
        } else if (SKTextUtil.isNull(ticket)) {
            return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean baseJsonBean = null;
        try {
            // The TypeToken names the base class directly. Any failure is logged and null is
            // returned.
            baseJsonBean = gson.fromJson(jsonData,
                    new TypeToken<BaseJsonBean>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetBindDevice对象时出错");
        }
        return baseJsonBean;
    }
}
