/*
 * Defines an event message that pairs an int action code with an optional payload object, plus the
 * named action codes it may carry. Per the constants' own comments, these messages travel over
 * EventBus. A receiver reads getAction to tell events apart and casts getObject to whatever that
 * action's sender attached. Both fields are mutable, so an instance can be changed through the
 * setters after it is built.
 */
package com.belnelia.ffk.utils;

/**
 * Receivers can tell events apart only by this int, so a new constant must not reuse any value
 * below; the values are grouped by topic but not listed in numeric order, so check the whole list
 * before picking one.
 */
public class EventAction {
    public static final int EVENTBUS_DEVICE_UPDATE = 0x000007D1;//EventBus 设备更新状态
    public static final int EVENTBUS_DLNAFIND_START = 0x000007D2;//EventBus DLNA设备查找开始
    public static final int EVENTBUS_DLNAFIND_STOP = 0x000007D3;//EventBus DLNA设备查找停止

    public static final int ACTION_ON_BIND_SUCCESS = 0x000003E9;//绑定成功

    public static final int STB_ON_DEVICEINFOLOADED = 0x00000FA1;//加载设备信息成功
    public static final int STB_ON_APPINFOLOADED = 0x00000FA2;//加载设备上应用信息成功
    public static final int STB_ON_STATUS = 0x00000FA3;//得到设备当前状态信息
    public static final int STB_ON_INSTALL = 0x00000FA4;//是否显示安装状态的Dialog
    public static final int STB_CONNECT_STATUS = 0x00000FA5;//STB连接状态改变
    public static final int STB_REQUESTSESSIONID = 0x00000FA6;//获取Session回调事件
    public static final int STB_CONNECT_STARTUPDATE = 0x00000FA7;//STB开始更新
    public static final int STB_DEVICE_IN_PREPARATION = 0x00000FA8;//设备未准备好

    public static final int PLAYER_ACTION_BACKBTN_CLICKRD = 0x00000BB9;//返回按钮点击事件
    public static final int PLAYER_ACTION_CHANNELLIST_CLICKRD = 0x00000BBA;//频道列表按钮点击事件
    public static final int PLAYER_ACTION_PROGRAMLIST_CLICKRD = 0x00000BBB;//节目单按钮点击事件
    public static final int PLAYER_ACTION_CHANNELLIST_HIDE = 0x00000BBC;//隐藏频道列表
    public static final int PLAYER_ACTION_PROGRAMLIST_HIDE = 0x00000BBD;//隐藏节目单
    public static final int PLAYER_ACTION_DEVICELIST_CLICKRD = 0x00000BBE;//设备列表按钮点击事件
    public static final int PLAYER_ACTION_DLNABTN_CLICKRD = 0x00000BBF;//DLNA猫按钮点击事件
    /**
     * These two start-play codes share a description but have different values, so sender and
     * receiver must agree on which one is posted.
     */
    public static final int PLAYER_ACTION_STARTPLAY = 0x00000BC2;//开始某个频道播放
    public static final int PLAYER_ACTION_STARTPLAY_CHANNELINFO = 0x00000BC3;//开始某个频道播放
    public static final int PLAYER_ACTION_DEVICELIST_SHOW = 0x00000BC5;//显示设备列表
    public static final int PLAYER_ACTION_LOCAL_VIDEO_STARTPLAY = 0x00000BCB;//开始本地视频播放
    public static final int PLAYER_ACTION_RETRYPLAY = 0x00000BCC;//播放失败，重试
    public static final int PLAYER_ACTION_SHARED_BTN_CLICKRD = 0x00000BCA;//开始频道分享
    public static final int PLAYER_CHANGE_TO_NEXT = 0x00000BCE;//切换到下一集

    public static final int PLAYER_ACTION_DLNA_STATUS_UPDATE = 0x00001389;//DLNA 客户端状态更改
    public static final int PLAYER_ACTION_PUSH_TO_TV_SUCCESS = 0x0000138A;//DLNA 投屏成功
    public static final int PLAYER_TURN_TO_NEXT_PROGRAM = 0x0000138B; // 连播 自动播放下一个视频
    public static final int PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD = 0x00000BCF; // 回看 开关
    public static final int ACTION_DLNA_DEVICE_CONNECTED = 0x00000BC6;//远程连接某个设备

    public static final int SELF_MESSAGE_NEW = 0x00001771;//SELF 新消息提示

    public static final int SELF_LOGIN = 0x00001772;//登陆
    public static final int SELF_LOGOUT = 0x00001773;//注销

    public static final int MMK_EVENTBUS_DEVICE_UPDATE = 0x00001B59;//EventBus 设备更新状态
    public static final int MMK_EVENTBUT_WIFI_STATE_UPDATE = 0x00001B5A;//EventBus WIFI状态更新
    public static final int MMK_DEVICELIST_NOTIFY_ADAPTER = 0x00001B5B;//通知设备列表adapter
    public static final int MMK_DEVICELIST_DISCONNECT = 0x00001B5C;//设备列表断开
    public static final int MMK_YAHA_EXIT = 0x00001B5D;//Yaha结束 广播
    public static final int CHANNELID_UPDATE = 0x00001F44;//ChannelID 被更新
    public static final int GET_CITY_CODE_SUCCESS = 0x00001F41;//获取CITYID 成功
    public static final int WIFI_STATES_CHANGE = 0x00001F42;//WIFI 状态更改
    public static final int OPEN_MSG_PUSH = 0x00001F43;//开启消息推送

    public static final int ACTION_ON_CONNECT_ERROR = 0x000007D5;//连接失败
    public static final int ACTION_ON_TIMEOUT = 0x000007D6;//信息发送超时
    public static final int ACTION_ON_SENDDATA = 0x000007D7;//信息发送

    /**
     * These codes and the two MMK_MSG codes below carry no description; their meaning is set only
     * by the code that posts and handles them.
     */
    public static final int ACTION_SHOW_DLNA_LIST = 0x00000BC7;
    public static final int ACTION_SHOW_CHANNEL_COVER = 0x00000BC8;
    public static final int ACTION_SHOW_CAST_COVER = 0x00000BC9;
    public static final int MMK_MSG_EASYAPP = 0x00001B5F;
    public static final int MMK_MSG_EASYPLAY = 0x00001B60;
    public static final int MMK_EPG_ENTERPLAY = 0x00001B61;//播放电影
    public static final int MMK_PUSHORPULL = 0x00001B62;//投屏,拉取
    public static final int MMK_CHANGE_PROGRAM = 0x00001B63;//切换节目
    public static final int MMK_CUROPENDONTVOBJ_CHANGE = 0x00001B64;//curOpenOnTVObj改变
    public static final int MMK_KEYCODE_ESCAPE = 0x00001B65;//KEYCODE转换
    public static final int MMK_PUSH_STATU_UPDATE = 0x00001B5E;//EventBus 推送状态更新
    public static final int CHANGE_NETWORK_STATE = 0x00000BCD;//网络状态更改

    /**
     * The event code, normally one of the constants above; nothing here checks that.
     */
    private int action;
    /**
     * Optional payload whose type depends on the action; receivers must cast it.
     */
    private Object object;
    /**
     * For events with no payload; getObject then returns null.
     */
    public EventAction(int action){
        this.action = action;
        this.object = null;
    }
    /**
     * Stores the payload as given, and null is allowed.
     */
    public EventAction(int action,Object object){
        this.action = action;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
