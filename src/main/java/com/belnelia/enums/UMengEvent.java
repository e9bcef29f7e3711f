/*
 * Describes analytics events. Each has a lookup key, the event id to report and a Chinese
 * description of what is counted. Callers pass a key, which the existing comments say is a class
 * name, to getCmdByObject to get the constant, or to getEventIdByValue to get only its id. Both
 * methods scan the constants in declaration order and fall back to UNKNOWN, whose event id is the
 * string UNKNOWN.
 */
package com.belnelia.enums;

public enum UMengEvent {
	/**
	 * Fallback entry that both lookups return when no key matches.
	 */
	UNKNOWN("", "UNKNOWN", "没有匹配的情况"),
	VodActivity("VodActivity", "VodActivity", "影视频道页面打开次数"),
	LIVE_ACTIVITY("LiveActivity", "LiveActivity", "直播频道页面打开次数"),
	APP_MAIN_ACTIVITY("AppMainActivity", "AppMainActivity", "应用页面打开次数"),
	DISCOVERY_ACTIVITY("DiscoveryActivity", "DiscoveryActivity", "发现页面打开次数"),
	SELF_ACTIVITY("SelfActivity", "SelfActivity", "我的页面打开次数"),
	/**
	 * Here the key and the event id differ, so looking up TvRemoterActivity reports
	 * FirRightImageViewOnClick. In every other entry except UNKNOWN the two strings are equal.
	 */
	TV_REMOTER_ACTIVITY("TvRemoterActivity", "FirRightImageViewOnClick", "遥控器按钮点击次数"),
	KDK_MY_APP_FRAGMENT("KDKMyAppFragment", "KDKMyAppFragment", "我的应用(快点看版)Fragment点击次数"),
	MY_APP_FRAGMENT("MyAppFragment", "MyAppFragment", "我的应用Fragment点击次数"),
	MYAPP_FRAGMENT_ONITEMCLICK("MyAppFragmentOnItemClick", "MyAppFragmentOnItemClick", "通过我的应用将电视上的应用打开的点击次数（应用名称，点击时间点）"),
	ALL_APP_FRAGMENT("AllAppFragment", "AllAppFragment", "发现应用Fragmeng点击次数"),
	GAME_FRAGMENT_DOWNLOAD_APP("GameFragmentDownloadApp", "GameFragmentDownloadApp","应用列表页下载到电视点击次数（应用名称，点击时间点）"),
	GAME_FRAGMENT_INSTALL_APP("GameFragmentInstallApp", "GameFragmentInstallApp", "应用下载到电视并安装成功的次数，应用名称"),
	APP_DETAIL_ACTIVITY_DOWNLOAD_APP("AppDetailActivityDownloadApp", "AppDetailActivityDownloadApp","应用详情页下载到电视的点击次数（应用名称、点击时间点）"),
	TOP_CHANNEL_ACTIVITY("TopChannelActivity", "TopChannelActivity", "大家都在看页面显示次数"),
	CHANNEL_FRAGMENT("ChannelFragment", "ChannelFragment","我的频道Fragment(直播版、快点看版)点击次数"),
	FAVORITE_FRAGMENT("FavoriteFragment", "FavoriteFragment","我的频道(遥控版)点击次数"),
	ALL_CHANNEL_FRAGMENT("AllChannelFragment", "AllChannelFragment","高清直播Fragment点击次数"),
	PROGRAM_FRAGMENT("ProgramFragment", "ProgramFragment","节目导视Fragment点击次数"),
	TV_DETAILS_ACTIVITY("TVDetailsActivity", "TVDetailsActivity", "直播详情页面打开次数"),
	TV_DETAILS_ACTIVITY_COLLECT("TVDetailsActivityCollect", "TVDetailsActivityCollect","直播详情页点击收藏次数（频道，节目，时间点记录）"),
	TV_DETAILS_ACTIVITY_PUSH_ONTV("TVDetailsActivityPushOnTV", "TVDetailsActivityPushOnTV", "直播详情页点击在电视上打开按钮次数（频道，节目，时间点记录）"),
	LIVE_ACTIVITY_PUSH_ONTV("LiveActivityPushOnTV", "LiveActivityPushOnTV", "直播列表页在电视上打开按钮点击次数（频道，节目，时间点记录）"),
	APP_VERSION_CODE("AppVersionCode", "AppVersionCode", "当前应用VersionCode"),
	FILTRATE_BUTTON_ONCLICK("FiltrateButtonOnClick","FiltrateButtonOnClick", "影视列表页筛选按钮点击次数"),
	RECOMMEND_PAGE_FRAGMENT("RecommendPageFragment",  "RecommendPageFragment","影视推荐Fragment点击次数"),
	CATALOG_FRAGMENT("CatalogFragment", "CatalogFragment","影视各个栏目Fragment点击次数"),
	VOD_DETAIL_ACTIVITY("VodDetailActivity", "VodDetailActivity","影视详情页点击次数"),
	CATALOG_FRAGMENT_PUSH_ONTV("CatalogFragmentPushOnTV", "CatalogFragmentPushOnTV", "影视列表页,点击在电视上打开按钮次数(影片名称、点击时间点)"),
	VOD_DETAIL_ACTIVITY_PUSH_ONTV("VodDetailActivityPushOnTV","VodDetailActivityPushOnTV","影视详情页,点击在电视上打开按钮次数(影片名称、点击时间点)");

	private String eventId;

	private String desc;

	private String value;

	/**
	 * The argument order is key, event id, description, which is not the order the fields are
	 * declared in. The first string of each constant is always the lookup key.
	 */
	private UMengEvent(String value, String eventId, String text) {
		this.eventId = eventId;
		this.desc = text;
		this.value = value;

	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	public String getEventId() {
		return eventId;
	}

	/**
	 * 根据Class类别对应的枚举
	 */
	public static UMengEvent getCmdByObject(String value) {
		// Keys are compared exactly with equals on the stored key, so a null argument never
		// matches and gives UNKNOWN.
		for (UMengEvent cmd : values()) {
			if (cmd.getValue().equals(value)) {
				return cmd;
			}
		}
		return UNKNOWN;
	}

	/**
	 * 根据Class名获取EventId
	 */
	public static String getEventIdByValue(String value) {

		// Uses the same scan as getCmdByObject but returns only the id. For example,
		// AllAppFragment gives AllAppFragment and an unlisted name gives UNKNOWN.
		for (UMengEvent cmd : values()) {
			if (cmd.getValue().equals( value)) {
				return cmd.getEventId();
			}
		}
		return UNKNOWN.getEventId();
	}

}
