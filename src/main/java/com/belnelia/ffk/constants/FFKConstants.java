/*
 * Holds app-wide constant values: namespaced string keys for channel and program fields, type
 * tags, load-result codes, request and result codes, path pieces and image-viewer keys. Every
 * member is a compile-time constant, so classes that use them have the values copied in when they
 * are compiled and must be rebuilt after a change.
 */
package com.belnelia.ffk.constants;

public class FFKConstants {

	/**
	 * Each of these keys starts with the com.belnelia.ffk.live prefix, and only the final suffix
	 * differs between them.
	 */
	public static final String LOGO_URL = "com.belnelia.ffk.live.logo_url";
	public static final String CHANNEL_ICON_URL = "com.belnelia.ffk.live.channel_icon_url";
	public static final String NETWORK_ID = "com.belnelia.ffk.live.network_id";
	public static final String TS_ID = "com.belnelia.ffk.live.ts_id";
	public static final String SERVICE_ID = "com.belnelia.ffk.live.service_id";
	public static final String NAME = "com.belnelia.ffk.live.name";
	public static final String LOGIC_NUMBER = "com.belnelia.ffk.live.logic_number";
	public static final String CURRNET_PROGRAM = "com.belnelia.ffk.live.current_program";
	public static final String MSGID= "com.belnelia.ffk.live.msgId";
	public static final String PROGRAM_ID= "com.belnelia.ffk.live.program_id";
	public static final String BEGIN_TIME="com.belnelia.ffk.live.begin_time";
	public static final String END_TIME="com.belnelia.ffk.live.end_time";
	public static final String SHOW_TIME="com.belnelia.ffk.live.show_time";
	/**
	 * Unlike its neighbours, this key uses the .app. segment rather than .live.
	 */
	public static final String APP_APK_FILE_URL = "com.belnelia.ffk.app.apk_file_url";
	public static final String RESOUCECODE="com.belnelia.ffk.live.resourceCode";

	public static final String WHERE_FROM="com.belnelia.ffk.live.where_from";

	/**
	 * This one is an action string in a .broadcast. namespace, not a .live. field key.
	 */
	public static final String APPOINT_ACTION="com.belnelia.ffk.broadcast.appoint_action";


	/**
	 * The type tags are short lowercase words, so any comparison has to match the case exactly.
	 */
	public static final String TYPE_APP = "app";
	public static final String TYPE_CHANNEL = "channel";
	public static final String TYPE_VOD = "vod";
	public static final String CHOICED_LIVE_APP = "CHOICED_LIVE_APP";
	public static final String CHOICED_ASSET_APP = "CHOICED_ASSET_APP";
	public static final int AUTO_INSTALL_WEIKANTV = 2101;
	public static final int DEVICE_CONNECT_ACTIVITY_RESULT_CODE = 4608;
	/**
	 * 播放离线
	 */
	public static final int RET_CODE_OFFLINE = 2013;

	/**
	 * 投屏位置和消失时间位置
	 */
	public static final String CHANNEL_ACTIVITY_X="CHANNEL_ACTIVITY_X";
	/**
	 * These keys, and the cast-cover keys that follow, use their own constant names as their
	 * values.
	 */
	public static final String CHANNEL_ACTIVITY_Y="CHANNEL_ACTIVITY_Y";
	/**
	 * 投屏对应频道名字
	 */
	public static final String CHANNEL_CAST_COVER_CHANNEL_NAME="CHANNEL_CAST_COVER_CHANNEL_NAME";
	/**
	 * 投屏对应频道号
	 */
	public static final String CHANNEL_CAST_COVER_LOGIC_NUMBER="CHANNEL_CAST_COVER_LOGIC_NUMBER";
	/**
	 * 投屏对应的播放code
	 */
	public static final String CHANNEL_CAST_COVER_RESOURCE_CODE="CHANNEL_CAST_COVER_RESOURCE_CODE";
	/**
	 * 当前的频道投屏的位置和时间
	 */
	public static final String SHOW_CAST_COVER="SHOW_CAST_COVER";
	
	
	public static final String BROWER_URL="BROWER_URL";

	/**
	 * Starts and ends with a slash, so it can sit between a host and a file name without adding
	 * URL_SEPARATOR.
	 */
	public static final String FFK_PATH = "/belnelia/";
	public static final String URL_SEPARATOR = "/";
	public static final String CACHE = "cache";
	/**
	 * Has no trailing slash, so a path appended to it needs a leading separator, as FFK_PATH has.
	 */
	public static final String FFK_URL = "http://10.10.64.148";


	// 加载未知错误
	public static final int LOAD_FAIL = 1;
	// 加载空数据 size<=0
	public static final int LOAD_EMPTH = 2;
	/**
	 * The load results LOAD_SUCCESS 0 through LOAD_HOT_SUCCESS 8 each have a distinct value, so
	 * one int identifies one outcome.
	 */
	public static final int LOAD_VIDEO_SUCCESS = 3;

	// 视频形式加载空数据 size<=0
	public static final int LOAD_VIDEO_EMPTH = 4;

	// 网络错误
	public static final int NET_ERROR = 5;
	// 没有搜索结果
	public static final int NO_RESULT = 6;
	//加载数据成功
	public static final int LOAD_SUCCESS = 0;
	//所有的结果
	public static final String SEARCH_All_RESULT = "search_all_result";
	//分类的结果
	public static final String SEARCH_TAB_RESULT = "search_tab_result";
	
	
	public static final int LOAD_SEARCH_SUCCESS=7;

	public static final int LOAD_HOT_SUCCESS=8;

	/**
	 * Holds a fully qualified class name as a string, not a Class reference, so the compiler does
	 * not check it when that class is renamed.
	 */
	public static final String SEARCH_ACTIVITY="com.belnelia.ffk.search.activity.SearchActivity";
	public static final String INPUT_TYPE="input_type";
	public static final String INPUT_TYPE_SEARCH="input_type_search";
	//进入五音
	public static final String KEY_LIST="key_list";



	public static final int MMK_START_DELAY=100;
	// 图片链接中的主机标识
	public static final String IMG_URLS_FLAG = "images.provider.example";

	/**
	 * 每一页标准的page size
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * 频道数据的page size
	 */
	public static final int CHANNELS_PAGE_SIZE=400;
	/**
	 * 每次查询历史的个数
	 */
	public static final int SEARCH_PAGE_SIZE=20;
	/**
	 * 搜索界面的                                                             关键字的长度
	 */
	public static final int SEARCH_KEYWORD_LENGTH=20;
	/**
	 * filt条件
	 */
	public static final String FILT_CONDITION="filt_condition";
	/**
	 * filt结果每次请求结果
	 */
	public static final int FILT_RESULT_PAGE_SIZE=18;

	/**
	 * Filtrate Acvitity finish 标识
	 */
	public static final String FILTRATE_ACTIVITY_FINISH="filtrate_acvitity_finish";
	
	/**
	 * 搜索初始状态
	 */
	public static final String SUB_CATALOG="sub_catalog";
	/**
	 * 筛选条件
	 */
	public static final String COLUMN_ID="column_id";
	public static final String CITY_CODE="city_code";
	/**
	 *  连接设备请求时间
	 */
	public static final int SEARCH_DEVICE_TIME_OUT=10*1000;
	/**
	 * Plain lowercase keys without the namespace prefix.
	 */
	public static final String SUB_CATALOG_TYPE="sub_catalog_type";
	public static final String TV_INSTALL="tv_install";
	/**
	 *  区级id  县级id
	 */
	public static  final String THIRD_CITY_ID = "third_city_id";
	public static  final String THIRD_REGION_ID = "third_region_id";
	public static  final String THIRD_COUNTY_ID = "third_county_id";
	/**
	 * Nested holder for the two image-viewer keys, referenced as
	 * FFKConstants.Extra.EXTRA_IMAGE_INDEX and FFKConstants.Extra.EXTRA_IMAGE_URLS.
	 */
	public static class Extra{
		public static final String EXTRA_IMAGE_INDEX = "image_index";
		public static final String EXTRA_IMAGE_URLS="image_urls";
		}

	/**
	 * Written in camelCase, unlike the snake_case keys above.
	 */
	public static final String TEMPLATE_ID="templateId";
}
