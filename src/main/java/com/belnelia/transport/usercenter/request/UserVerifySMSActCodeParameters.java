/*
 * Submits a phone number and an SMS code for verification, requiring both in that order, and
 * parses the reply into UsertJson using the gson instance inherited from BaseParameters.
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

public class UserVerifySMSActCodeParameters extends BaseParameters {
    private String phone;//手机号码
    private String smsActCode;//短信验证码

    public UserVerifySMSActCodeParameters(String phone, String smsActCode) {
        this.phone = phone;
        this.smsActCode = smsActCode;
    }

    public UserVerifySMSActCodeParameters() {

    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String geSmsActCode() {
        return smsActCode;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    @Override
    public SKError checkParams() {
        // phone is checked first, so with both fields unset only the phone error is returned. The
        // smsActCode error uses the field name as its key.
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        } else if (SKTextUtil.isNull(smsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "验证码不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The keys are sorted as phone, smsActCode.
        Map<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        try {
            // Parse failures are logged and give a null result rather than propagating to the
            // caller.
            usertJson = gson.fromJson(jsonData,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetChannelTypesJson对象时出错");
        }
        return usertJson;
    }
}
