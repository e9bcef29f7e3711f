package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelSource;

import java.util.List;

/**
 * The reply of getChannelSrc: the apps that can play a channel.
 */
public class ChannelSrcJson extends BaseJsonBean {
    private List<ChannelSource> sources;

    public List<ChannelSource> getSources() {
        return sources;
    }
}
