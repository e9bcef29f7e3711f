package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.BookMarkJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The user's bookmark of one object of a type.
 */
public class UserGetBookMarkDetailParameters extends BaseParameters {
    private String ticket;
    private String type;
    private String objId;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("ticket", ticket);
        params.put("type", type);
        params.put("objId", objId);
        return params;
    }

    @Override
    public BookMarkJson fromJson(String jsonData) {
        BookMarkJson bookMarkJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            bookMarkJson = gson.fromJson(jsonData, new TypeToken<BookMarkJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换BookMarkJson对象时出错" + e);
        }
        return bookMarkJson;
    }
}
