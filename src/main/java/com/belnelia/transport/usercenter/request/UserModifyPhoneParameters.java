/*
 * Collects a new phone number, its SMS code and a ticket for a phone-change request, validates the
 * first two in that order and parses the reply into UsertJson. ticket is not checked, so it may
 * reach the parameter map as null.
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

public class UserModifyPhoneParameters extends BaseParameters {
    private String newPhone;
    private String newSmsActCode;
    private String ticket;

    public UserModifyPhoneParameters(String newPhone, String newSmsActCode, String ticket) {
        this.newPhone = newPhone;
        this.newSmsActCode = newSmsActCode;
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Leaves every field null, so checkParams fails on newPhone until the setters have run.
     */
    public UserModifyPhoneParameters() {

    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getNewSmsActCode() {
        return newSmsActCode;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewSmsActCode(String newSmsActCode) {
        this.newSmsActCode = newSmsActCode;
    }

    @Override
    public SKError checkParams() {
        // Checking stops at the first failure: with both newPhone and newSmsActCode unset, only
        // the newPhone error is returned.
        if (SKTextUtil.isNull(newPhone)) {
            return new SKError(SKError.CHECK_ERROR, "newPhone", "newPhone不能为空");
        } else if (SKTextUtil.isNull(newSmsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "newSmsActCode", "newSmsActCode不能为空");
        } else
            return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The sorted keys come out as newPhone, newSmsActCode, ticket, because 'P' sorts before
        // 'S'.
        Map<String, Object> params = new TreeMap<>();
        params.put("newPhone", newPhone);
        params.put("newSmsActCode", newSmsActCode);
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
            // The exception is logged without details and swallowed, so callers see only a null
            // result when parsing throws.
            SKLog.e("转换getUserModifyPhone对象时出错");
        }
        return usertJson;
    }
}
