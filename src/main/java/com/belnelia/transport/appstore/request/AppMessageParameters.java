/*
 * Request parameters for fetching app messages: a message time, package name and terminal, all
 * strings, go into a sorted map, checkParams accepts anything, and fromJson returns an
 * AppMessageJson directly, narrowing the return type of the inherited method.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppMessageJson;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppMessageParameters extends BaseParameters {

    private String messageTime;
    private String packageName;
    private String terminal;

    public String getMessageTime() {
        return this.messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Callers holding this class get an AppMessageJson without a cast; on a parse exception the
     * error is logged and null is returned.
     */
    @Override
    public AppMessageJson fromJson(String jsonData) {
        AppMessageJson result = null;
        try {
            result = gson.fromJson(jsonData, new TypeToken<AppMessageJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换getAppUpdate对象时出错" + e.getStackTrace());
        }
        return result;
    }

    /**
     * Returns null, so an unset messageTime or packageName is not rejected here.
     */
    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Puts messageTime second, but the TreeMap still iterates messageTime, packageName,
        // terminal.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("packageName", this.packageName);
        paramsMap.put("messageTime", this.messageTime);
        paramsMap.put("terminal", this.terminal);
        return paramsMap;
    }
}
