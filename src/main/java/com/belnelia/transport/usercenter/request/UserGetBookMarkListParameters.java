package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The user's bookmarks of a type, a page at a time.
 */
public class UserGetBookMarkListParameters extends BaseParameters {
    private String ticket;
    private String type;
    private int page;
    private int pageSize;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public BookMarksJson fromJson(String jsonData) {
        BookMarksJson bookMarksJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            bookMarksJson = gson.fromJson(jsonData, new TypeToken<BookMarksJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换BookMarksJson对象时出错" + e);
        }
        return bookMarksJson;
    }
}
