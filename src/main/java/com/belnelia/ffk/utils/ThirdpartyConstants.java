/*
 * Holds compile-time string constants for third-party sharing and login; as interface fields they
 * are implicitly public static final.
 */
package com.belnelia.ffk.utils;

/**
 * 第三方相关
 */
public interface ThirdpartyConstants {

    String WX_PACKAGE_NAME = "com.tencent.mm";
    String WX_APP_ID = "YOUR_WX_APP_ID";// 填应用AppId
    String WX_SECRET = "YOUR_WX_SECRET";

    String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    String REDIRECT_URL = "http://www.sina.com";// 应用的回调页
    /**
     * SINA_SCOPE is one comma-separated string joined at compile time.
     */
    String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";// 应用申请的高级权限
}
