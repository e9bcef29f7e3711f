/*
 * Groups user-account constants as the implicitly public static final fields of an interface. They
 * cover storage keys, validation regexes, account-type tags, binding prompt fragments, data-report
 * defaults, and int codes for connect types, login results, collections, handler messages and
 * display states. A class that implements the interface can use these names without qualifying
 * them.
 */
package com.belnelia.ffk.constants;

public interface UserConstants {
    /**
     * 关联设备最大数量
     */
    int PAGE_SIZE = 2;

    /**
     * Plain snake_case key strings, unlike the namespaced keys in FFKConstants.
     */
    String ACCESS_TOKEN = "access_token";
    String OPEN_ID = "openid";

    String COLLECT_IS_SELECT_ALL = "collect_is_select_all";
    String COLLECT_IS_EDIT = "collect_is_edit";
    /**
     * 默认openid
     */
    String OPEN_USERID_DEFAULT = null;
    /**
     * 窗口高度开始
     */
    int DEVICE_BASE = 500;

    /**
     * 关联设备参数
     */
    String FFK_NUM = "ffk_num";

    /*
    存储
     */
    /**
     * 是否登陆成功
     */
    String LOGIN_SUCCESS = "login_success";
    /**
     * 是否非注册登陆成功
     */
    String UNLOGIN_SUCCESS = "unlogin_success";
    String USER_FFKNUM = "user_ffknum";
    String USER_HEADURL = "user_headurl";
    /**
     * 用户类型 规则：三位字母表示  ,  例如WXsinaid  QQqqid  ffkID ok已登录ok
     */
    String USER_TYPE = "user_type";
    String USER_NICKNAME = "user_nickname";
    /**
     * 提示音
     */
    String MSG_ON = "msg_on";
    /**
     * WIFI提醒
     */
    String WIFI_ON = "wifi_on";
    String LOCAL_SELECTED_VIDEO = "local_selected_video";
    String LOCAL_PHOTO_PHOTOS = "local_photo_photos";
    String LOCAL_SHOW_IMAGE_CACHE = "show_image_cache";

    String LOCAL_PHOTO_TOAST_STYLE = "local_photo_toast_style";
    String LOCAL_PHOTO_POSITION = "local_photo_position";

    String USER_NEW_MESSAGE = "user_new_message";
    String NET_CODE = "net_code";
    /**
     * 三方提交信息 存储用户三方注册的信息
     */
    String THIRD_USER_INFO = "third_user_info";
    /**
     * 当前登录节目单的id
     */
    String CURRENT_PROGRAMID = "current_programid";

    /**
     * These are the strings "1" and "0", so they must be compared with equals, not as numbers.
     */
    String PHONE_CHECK = "1";
    String PHONE_UNCHECK = "0";
    /**
     * Either a 1 followed by exactly ten digits, such as 10000000000, or an optional area code (0
     * plus 2 or 3 digits, followed by an optional hyphen or wrapped in parentheses), then 5 to 8
     * digits not starting with 0, then an optional hyphen and an extension of 1 to 8 digits.
     */
    String REGULAR_EXPRESSION_PHONE = "^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$";
    /**
     * A local part of word characters and the listed symbols, split by single dots, then @, one or
     * more labels ending in a dot, and a final label; labels start and end with a word character.
     * It has no anchors, so find() can match inside longer text.
     */
    String REGULAR_EXPRESSION_EMAIL = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
    /**
     * A nonzero digit followed by at least four digits, so 10000 passes and 01234 fails when used
     * with matches().
     */
    String REGULAR_EXPRESSION_QQ = "[1-9][0-9]{4,}";

    String USERS_TYPE_FFK = "GALTEDEX";
    String USERS_TYPE_SINA = "SW";
    String USERS_TYPE_WX = "WX";
    String USERS_TYPE_QQ = "QQ";
    /**
     * Prompt fragments numbered 1 to 6. None of them holds a placeholder, so any value that goes
     * between them has to be concatenated in.
     */
    String USERS_BIND_DES_1 = "您正在使用星河账号关联1个";
    String USERS_BIND_DES_2 = "账号";
    String USERS_BIND_DES_3 = "请您牢记该星河账号：";
    String USERS_BIND_DES_4 = "1.解绑后需要使用此账号进行登录，解绑后的账号仍可正常使用，忘记密码请在登录页找回密码；";
    String USERS_BIND_DES_5 = "2.该账号下关联的";
    String USERS_BIND_DES_6 = "账号将解绑；";


    /**
     * application
     */
    String APPLICATION_DEFAULT = "3_";
    /* 用户类型 默认的 : 0:普通用户，1:原消费者，2:原付费用户，3家庭付费用户 4:政企用户 */
    String USER_TYPE_DEFAULT = "";

    /* 登陆次数 默认一次登陆之后才能使用 */
    int LOGIN_DAYS_DEFAULT = 1;

    /* 登陆 0:normal user 1:login user */
    String LOGIN_DEFAULT = "1";

    /* 票据ID.私有接口必传 */
    String TICKET_DEFAULT = "";




    /* 版本号 3 - android终端 默认3 */
    String VERSION_DEFAULT = "3";

    /**
     * 默认：ffk 标示
     */
    String USER_DATA_REPORT_APPKEY_DEFAULT = "ffk";
    /**
     * app：应用  男人女人？
     */
    String USER_DATA_REPORT_APPKEY_APP = "app";
    /**
     * 直播
     */
    String USER_DATA_REPORT_APPKEY_LIVE = "live";
    /**
     * 默认：有账号时应该替换为该账号
     */
    String USER_DATA_REPORT_YUSER_ID_DEFAULT = "";
    /**
     * 网心stb提供   设备智能卡唯一编号
     */
    String USER_DATA_REPORT_SMARTCARDID_DEFAULT = "";
    /**
     * 移动设备类型  关联类型
     * 终端类型：0-网心  1-电视宝；>2无线 2-IOS3-android4-WP  5-三星盒子 6-toolbox
     */
    String USER_DATA_REPORT_TERMINALTYPE = "3";

    /**
     * 首次进入
     */
    String USER_DATA_REPORT_TAG_START = "start";
    /**
     * 退出
     */
    String USER_DATA_REPORT_TAG_EXIT = "exit";


    /**
     * 系统名称 如110表示电台 010表示本系统
     */
    String SYSTEM = "010";

    /**
     * 微信登陆
     */
    String WX_STATE = "wechat_sdk_demo";
    String WX_SCOPE = "snsapi_userinfo";
    /**
     * l类型
     */
    int APP_TYPE_ANDROID = 1;  //android

    //数据采集
    String DATA_COLLECTION_KEY = "collectionStrategy";
    String DATA_COLLECTION_APPDURATION = "appDuration";
    String DATA_COLLECTION_NUMBER = "number";
    String DATA_COLLECTION_TYPE_TERMINAL = "terminalConfig";
    String DATA_COLLECTION_UPDATETIME = "updateTime";
    String DATA_COLLECTION_DURATION = "duration";
    String DATA_COLLECTION_INTERVAL = "interval";
    String IS_ARROW_DOWN = "is_arrow_down";


    //r绑定
    int CONNECT_TYPE_PHONE = 2;
    /**
     * Connect types by value: email 1, phone 2, QQ 3, WX 4.
     */
    int CONNECT_TYPE_EMAIL = 1;
    int CONNECT_TYPE_QQ = 3;
    int CONNECT_TYPE_WX = 4;

    /**
     * Login result codes run from 1201 to 1203.
     */
    int USER_LOGIN_ERROR = 1203;
    int USER_LOGIN_THIRD = 1202;
    int USER_LOGIN_COMPLETE = 1201;
    /**
     * A boxed Integer, unlike the other int fields, so compare it with equals or unbox it. Its
     * value matches the string USER_DATA_REPORT_TERMINALTYPE.
     */
    Integer TERMINAL_TYPE = 3;

    //收藏
    int COLLECT_CHANNEL = 0;
    /**
     * The collect codes are 0, 1 and COLLECT_APP 2 below; 2 is also SHOW_NO_WIFI, so the code
     * group has to be known from context.
     */
    int COLLECT_VOD = 1;

    int HANDLER_DEVICE_LIST_REFRESH = 501;
    /**
     * The handler codes are 501 to 504, declared out of numeric order.
     */
    int HANDLER_DEVICE_NO_DEVICE = 503;
    int HANDLER_DEVICE_NO_WIFI = 502;
    int HANDLER_DEVICE_SCANING_DEVICE = 504;

    //显示类型 列表
    int SHOW_LIST = 1;
    //no connect wifi
    int SHOW_NO_WIFI = 2;
    /**
     * The display states run from 1 to 5, with COLLECT_APP declared among them.
     */
    int SHOW_NO_DEVICE = 3;
    int COLLECT_APP = 2;
    int SHOW_DEVICE_SCAN = 4;
    int SHOW_DEVICE_END = 5;
}
