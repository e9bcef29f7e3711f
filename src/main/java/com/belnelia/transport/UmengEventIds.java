/*
 * Holds string constants used as event identifiers, grouped by screen or feature area: push-to-TV
 * actions, game downloads and installs, discovery and app-list screens, columns, channels,
 * favourites, the home page and a top-right icon tap. The interface declares no methods, so its
 * fields are implicitly public, static and final. Each value is a fixed string whose exact text is
 * what any code using the constant sees.
 */
package com.belnelia.transport;

/**
 * Code can read the ids as UmengEventIds.X or, by implementing the interface, as bare names. Each
 * value is a compile-time constant, so classes compiled against an earlier value keep that value
 * until they are recompiled.
 */
public interface UmengEventIds {

    // ---------------------------------------分类或节目-------------------------------------
    /** 节目详情界面推送到电视 */
    String TV_DETAILS_ACTIVITY_PUSH_ONTV = "TVDetailsActivityPushOnTV";
    /** 直播界面推送到电视 */
    String LIVE_ACTIVITY_PUSH_ONTV = "LiveActivityPushOnTV";
    /** 点播详情界面推送到电视 */
    String VOD_DETAIL_ACTIVITY_PUSH_ONTV = "VodDetailActivityPushOnTV";
    /** 分类界面推送到电视 */
    String CATALOG_FRAGMENT_PUSH_ONTV = "CatalogFragmentPushOnTV";
    /** 节目收藏 */
    String TVDETAILS_ACTIVITY_COLLECT = "TVDetailsActivityCollect";

    // -------------------------与游戏相关的数据统计----------------------------------
    /** 游戏界面,下载应用时触发 */
    String GAME_FRAGMENT_DOWNLOAD_APP = "GameFragmentDownloadApp";
    /** 游戏界面: 下载后,安装应用时触发 */
    String GAME_FRAGMENT_INSTALL_APP = "GameFragmentInstallApp";
    /** 应用详情界面: 下载应用时触发 */
    String APPDETAIL_ACTIVITY_DOWNLOAD_APP = "AppDetailActivityDownloadApp";

    // -------------------------发现相关的数据统计----------------------------------
    /** 发现界面 */
    String DISCOVERY_ACTIVITY = "DiscoveryActivity";
    /** 应用列表界面: 全部应用tab界面 */
    String ALL_APP_FRAGMENT = "AllAppFragment";
    /** 应用列表界面: 我的应用Tab界面 */
    String MY_APP_FRAGMENT = "MyAppFragment";
    /** 应用列表界面: 排行榜界面 */
    String TOP_CHANNEL_ACTIVITY = "TopChannelActivity";
    /** 我的应用界面: 应用项目被点击时触发 */
    String MYAPP_FRAGMENT_ONITEMCLICK = "MyAppFragmentOnItemClick";
    /** 应用列表界面: 过滤列表时触发 */
    String FILTRATE_BUTTON_ONCLICK = "FiltrateButtonOnClick";
    /** 应用的版本 */
    String APP_VERSION_CODE = "AppVersionCode";
    /**
     * Has no doc comment; like the other constants, its string value is its name in camel case.
     */
    String KDK_MY_APP_FRAGMENT = "KDKMyAppFragment";

    // -------------------------栏目相关的数据------------------------------
    /** 栏目界面: 全部频道界面 */
    String ALL_CHANNEL_FRAGMENT = "AllChannelFragment";
    /** 栏目界面: 频道界面 */
    String CHANNEL_FRAGMENT = "ChannelFragment";
    /** 分类界面 */
    String CATALOG_FRAGMENT = "CatalogFragment";
    /** 栏目界面: 推荐频道界面 */
    String RECOMMEND_PAGE_FRAGMENT = "RecommendPageFragment";

    // ------------------------频道----------------------------------------
    /** 点播详情界面 */
    String VOD_DETAIL_ACTIVITY = "VodDetailActivity";
    /** 节目界面 */
    String PROGRAM_FRAGMENT = "ProgramFragment";
    /** 点播界面 */
    String VOD_ACTIVITY = "VodActivity";
    /** 直播界面 */
    String LIVE_ACTIVITY = "LiveActivity";
    /** 节目详情界面 */
    String TV_DETAILS_ACTIVITY = "TVDetailsActivity";

    // ------------------- 收藏相关的数据统计 ----------------------------
    /** 自己界面 */
    String SELF_ACTIVITY = "SelfActivity";
    /** 自己界面: 我的收藏 */
    String FAVORITE_FRAGMENT = "FavoriteFragment";

    // ------------------- 首页 ----------------------------
    /** 首页 */
    String APP_MAIN_ACTIVITY = "AppMainActivity";

    // ------------------------------右上角图标------------------------------------------------------
    /** 右上角icon点击 */
    String FIRRIGHT_IMAGEVIEW_ONCLICK = "FirRightImageViewOnClick";
}
