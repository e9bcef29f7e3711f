package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.appstore.dto.Pager;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * A page of the user's favourites.
 */
public class FavoriteListJson extends BaseJsonBean {
    private Pager pager;
    private List<Favorite> result;

    public Pager getPager() {
        return pager;
    }

    public List<Favorite> getResult() {
        return result;
    }
}
