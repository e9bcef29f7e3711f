package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * Puts a channel bookmark on top.
 */
public class UserBookmarkTopParameters extends BaseParameters {

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean baseJsonBean = null;
        // A reply that does not parse is logged and gives null.
        try {
            baseJsonBean = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换BaseJsonBean对象时出错" + e);
        }
        return baseJsonBean;
    }
}
