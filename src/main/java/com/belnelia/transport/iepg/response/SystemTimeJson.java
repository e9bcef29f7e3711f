package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * The server's time, as date text.
 */
public class SystemTimeJson extends BaseJsonBean {
    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }
}
