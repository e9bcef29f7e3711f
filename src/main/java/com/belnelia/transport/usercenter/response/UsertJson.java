package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.User;

/**
 * A reply holding a user.
 */
public class UsertJson extends BaseJsonBean {
    private User result;

    public User getResult() {
        return result;
    }
}
