/*
 * Holds action-name strings that request methods pass to SKAsyncTask as the endpoint of each call.
 * The service base is chosen separately, on the parameters, so one action name can be sent under
 * different service types. SKDepgAgent, for one, sends GET_PROGRAM_TYPE from this class under the
 * DEPG service type.
 */
package com.belnelia.transport;

/**
 * 
 * 功能说明：用于在app模块按接口文档的URL及请求参数构造请求接口
 *
 */
public class RequestIepgUrls {

	public static final String GET_HOMEPAGE_CONTENT = "getHomePageContent";  //获取主页内容
	public static final String GET_CHANNELS = "getChannels";  //获取频道信息列表
	public static final String GET_HOT_CHANNELS = "getHotChannels";  //获取热门频道信息列表
	/**
	 * Sends getTopChannels, an action separate from GET_HOT_CHANNELS, even though both carry the
	 * same description.
	 */
	public static final String GET_TOP_CHANNELS = "getTopChannels";  //获取热门频道信息列表
	public static final String GET_CHANNEL_DETAIL = "getChannelDetail";  //获取点播频道详情
	public static final String GET_ASSET_DETAIL = "getAssetDetail";  //获取点播节目详情
	public static final String GET_CHANNEL_TYPES = "getChannelTypes";  //获取所有频道分类
	public static final String GET_PROGRAM_TYPE = "getProgramType";  //获取节目分类
	public static final String GET_ASSET_LIST = "getAssetList";  //获取分类下节目列表
	public static final String GET_RECOMMENDS = "getRecommends";  //获取分类下推节目列表
	public static final String GET_RELATE_ASSET = "getRelateAsset";  //获取关联节目(根据频道名或关联类别)
	public static final String GET_SEARCH_LABEL = "getSearchLabel";  //获取三级或三级以上的标签,在这里是请求三级标签
	public static final String GET_CHANNEL_PROGRAM = "getChannelProgram";  //获取频道节目
	public static final String GET_CHANNEL_CURRNET_PROGRAM = "getChannelCurrentPrograms";  //获取频道当前节目
	public static final String GET_CITY_INFO = "getCityInfo";  //获取城市信息
	/**
	 * Unlike the bare action names around it, this value carries a .php extension and is passed on
	 * exactly as written.
	 */
	public static final String GET_IP_INFO = "getIpInfo2.php";  //获取外网IP地址
	public static final String GET_VERSION = "getVersion";  //检测OMS后台是否有升级
	public static final String GET_PLAY_URL = "getPlayURL";  //获取播放地址
	public static final String GET_LIVE_PLAYURL = "getLivePlayURL";  //获取直播播放地址
	public static final String GET_SYSTEM_TIME = "getSystemTime";  //获取系统时间
	/**
	 * The constant name GET_SEARCHHOTS maps to the action searchWords, so the name and the value
	 * that is sent differ.
	 */
	public static final String GET_SEARCHHOTS = "searchWords";  //获取热门关键字
	
	//书签
	public static final String USER_GET_BOOK_MARK = "user_getBookmark";  //获取书签
	
	//数据上报
	public static final String DATA_REPORT_URL = "collect";
	
	//根据首页标识符或三级标签获取对应列表
	public static final String GET_ASSET_LIST_BY_PACKAGECODE = "getAssetListByPackageCode";

	//根据节目code获取播放地址
	public static final String GET_ASSET_SRC = "getAssetSrc";
	
	//根节目dvb参数,频率
	public static final String GET_CHANNELSRC = "getChannelSrc";
	
	//获取频道PID和PCID参数
	public static final String GET_PRAM = "getPram";
	
	//获取分类标签
	public static final String GET_CATALOG = "getCatalog";
}
