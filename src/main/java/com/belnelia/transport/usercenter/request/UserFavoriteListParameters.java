package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The user's favourites of a type (channel, vod, app), a page at a time.
 */
public class UserFavoriteListParameters extends BaseParameters {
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
    public FavoriteListJson fromJson(String jsonData) {
        FavoriteListJson favoriteListJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            favoriteListJson = gson.fromJson(jsonData, new TypeToken<FavoriteListJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换FavoriteListJson对象时出错" + e);
        }
        return favoriteListJson;
    }
}
