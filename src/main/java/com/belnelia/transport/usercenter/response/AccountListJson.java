package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.User;

import java.util.List;

/**
 * The accounts bound to the user.
 */
public class AccountListJson extends BaseJsonBean {
    private List<User> result;

    public List<User> getResult() {
        return result;
    }
}
