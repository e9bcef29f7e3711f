package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * The reply of user_getBookmark.
 */
public class BookMarkInfoListJson extends BaseJsonBean {
}
