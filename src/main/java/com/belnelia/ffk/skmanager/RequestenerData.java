/*
 * Callback interfaces through which asynchronous lookups deliver their results: the programs now
 * playing, channel types with or without a count, one type's channel list, and the program list
 * for channels. Each declares a single onComplete method.
 */
package com.belnelia.ffk.skmanager;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.transport.iepg.response.ProgramStateInfo;

import java.util.ArrayList;

/**
 * Holds only nested interfaces, so callers implement names such as RequestenerData.IChannelTypes.
 */
public class RequestenerData {

    /**
     * 获取到正在播放的节目问询
     */
    public interface IPlayingPrograms {
        public void onComplete(BaseJsonBean info);
    }

    /**
     * 获取到频道类型列表+版本号
     */
    public interface IChannelTypesAndVersion {
        public void onComplete(ArrayList<ChannelTypeInfo> typeInfos, int getVersionCount);
    }

    /**
     * 获取频道类型列表
     */
    public interface IChannelTypes {
        public void onComplete(ArrayList<ChannelTypeInfo> typeInfos);
    }

    /**
     * 获取到某个频道类型的频道列表
     */
    public interface IChannelLists {
        public void onComplete(ChannelInfoListJson json);
    }

    /**
     * 获取到频道列表之后的节目列表
     */
    public interface IProgramLists {
        public void onComplete(ArrayList<ProgramStateInfo> list);
    }
}
