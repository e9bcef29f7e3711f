/*
 * Bundles the fields for registering by phone, optionally tied to a third-party user id, into a
 * sorted parameter map and parses the reply into UsertJson. Only phone and smsActCode are
 * required. name, password, login, phoneCheck and openUserId are optional and go out as
 * null-valued entries when unset.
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

/**
 * 手机注册
 */
public class UserRegisterParameters extends BaseParameters {
    private String name;           //昵称
    private String phone;           //手机号码
    private String smsActCode;         //验证码
    private String password;        //密码
    /**
     * login and phoneCheck are Strings, not booleans, so whatever text the caller sets is sent
     * unchanged, with no check or conversion.
     */
    private String login;           //是否直接登录
    private String phoneCheck;      //是否校验手机号码是否已注册
    private String openUserId;      //第三方用户ID


    public UserRegisterParameters(String name, String phone, String smsActCode, String password, String login, String phoneCheck, String openUserId) {
        this.name = name;
        this.phone = phone;
        this.smsActCode = smsActCode;
        this.password = password;
        this.login = login;
        this.phoneCheck = phoneCheck;
        this.openUserId = openUserId;
    }

    /**
     * Leaves every field null, so at least phone and smsActCode must be set before checkParams
     * passes.
     */
    public UserRegisterParameters() {

    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhoneCheck() {
        return phoneCheck;
    }

    public void setPhoneCheck(String phoneCheck) {
        this.phoneCheck = phoneCheck;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    @Override
    public SKError checkParams() {
        // Password is not required here, unlike in the password-find request. phone is checked
        // first, then smsActCode, and the first failure is returned.
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        } else if (SKTextUtil.isNull(smsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "smsActCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Seven entries, sorted as login, name, openUserId, password, phone, phoneCheck,
        // smsActCode. "phone" comes before "phoneCheck" because it is a prefix of it.
        Map<String, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        params.put("password", password);
        params.put("login", login);
        params.put("phoneCheck", phoneCheck);
        params.put("openUserId", openUserId);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        try {
            // Any exception from gson is logged without its details, and null is returned instead.
            usertJson = gson.fromJson(jsonData,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetUserRegisterJson对象时出错");
        }
        return usertJson;
    }
}
