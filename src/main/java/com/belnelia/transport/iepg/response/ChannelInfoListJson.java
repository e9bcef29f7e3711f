package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelInfo;

import java.util.List;

/**
 * A page of channels and the number of pages.
 */
public class ChannelInfoListJson extends BaseJsonBean {
    private int pageCount;
    private List<ChannelInfo> channelInfo;

    public int getPageCount() {
        return pageCount;
    }

    public List<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }
}
