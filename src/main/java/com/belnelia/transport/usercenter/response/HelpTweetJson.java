package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * The reply of feedback.
 */
public class HelpTweetJson extends BaseJsonBean {
}
