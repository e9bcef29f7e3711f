package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * The reply of user_bindList.
 */
public class UserBindJson extends BaseJsonBean {
}
