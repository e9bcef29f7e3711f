/*
 * Sends a login ticket as the only request parameter and parses the reply into UsertJson through
 * the gson instance inherited from BaseParameters; checkParams accepts any state, so even a null
 * ticket passes.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserInfoParameters extends BaseParameters {
    private String ticket;  //票据

    public UserInfoParameters(String ticket) {
        this.ticket = ticket;
    }

    public UserInfoParameters() {

    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        // No field is checked, so null comes back even when ticket was never set.
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // TreeMap takes a null value, so an unset ticket is still sent under its key.
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        try {
            usertJson = gson.fromJson(jsonData,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            // Any parse exception is caught and logged, and null is returned.
            SKLog.e("转换GetUserInfoJson对象时出错" + e.getStackTrace());
        }
        return usertJson;
    }
}
