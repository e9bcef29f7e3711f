/*
 * Carries the data for resetting a forgotten password: the phone, the SMS code, the new password
 * and an optional login-day count. checkParams requires the first three in that order, while
 * loginDays is sent even when null. fromJson is declared to return BaseJsonBean but builds a
 * UsertJson, which the return statement shows to be a BaseJsonBean subtype.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 找回密码
 */
public class UserPasswordFindParameters extends BaseParameters {
    private String phone;           //手机号码
    private String smsActCode;         //验证码
    private String password;        //密码
    /**
     * Not validated, so a null value is still sent under its key.
     */
    private Integer loginDays;//登录天数


    public UserPasswordFindParameters(String phone, String smsActCode, String password, Integer loginDays) {
        this.phone = phone;
        this.smsActCode = smsActCode;
        this.password = password;
        this.loginDays = loginDays;
    }

    public UserPasswordFindParameters() {

    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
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

    @Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap key order is loginDays, password, phone, smsActCode, since "password" sorts
        // before "phone" on its second letter.
        Map<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        params.put("password", password);
        params.put("loginDays", loginDays);
        return params;
    }

    @Override
    public SKError checkParams() {
        // The first failure wins: with phone set but both smsActCode and password missing, only
        // the smsActCode error is reported.
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        } else if (SKTextUtil.isNull(smsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "smsActCode不能为空");
        } else if (SKTextUtil.isNull(password)) {
            return new SKError(SKError.CHECK_ERROR, "password", "password不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        // Declared as UsertJson so that gson fills the subclass fields. Because the method's
        // return type is BaseJsonBean, a caller that needs those fields must cast the result.
        UsertJson usertJson = null;
        try {
            usertJson = gson.fromJson(jsonData,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetPasswordFind对象时出错");
        }
        return usertJson;
    }
}
