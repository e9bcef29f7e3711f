package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * The long address a short one stands for.
 */
public class GetLongUrlJson extends BaseJsonBean {
    private String result;

    public String getResult() {
        return result;
    }
}
