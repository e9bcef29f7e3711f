/*
 * Request parameters whose only payload is a prebuilt content string. checkParams rejects an empty
 * one, getParamsMap hands it on under the key StringEntity, and fromJson turns the reply into a
 * BaseJsonBean.
 */
package com.belnelia.transport.datareport.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class DataReportParameters extends BaseParameters {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public SKError checkParams() {
        SKError skError = null;
        if (SKTextUtil.isNull(content)) {
            skError = new SKError(SKError.CHECK_ERROR, "content", "content不能为空");
        }
        return skError;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("StringEntity", content);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String json) {
        BaseJsonBean infoJson = null;
        // In test-data mode the reply text is ignored and a bean with ret 0 is returned, which
        // BaseJsonBean.checkResult counts as success.
        if (isTestData()) {
            infoJson = new BaseJsonBean();
            infoJson.setRet(0);
        } else {
            try {
                infoJson = gson.fromJson(json, new TypeToken<BaseJsonBean>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e("转换GetChannelTypesJson对象时出错");
            }
        }
        return infoJson;
    }


}
