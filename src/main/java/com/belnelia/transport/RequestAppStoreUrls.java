package com.belnelia.transport;

/**
 * 
 * 功能说明：用于构造Url地址
 * 
 */
public class RequestAppStoreUrls {

	/**
	 * 获取应用类别列表
	 */
	public static final String GET_APP_TYPElIST = "appStore!getAppTypeList.action";
	/**
	 * 获取应用列表(按类别)
	 */
	public static final String GET_APPS_BY_TYPE_ID = "appStore!getTypeAppInfoList.action";
	/**
	 * 获取推荐应用
	 */
	public static final String GET_RECOMMEND_APPS = "appStore!getRecommendAppInfoList.action";
	/**
	 * 获取应用详情（基本信息）（应用的PackageName）
	 */
	public static final String GET_APP_DETAIL_BY_PACKAGENAME = "appStore!doDetail.action";
	/**
	 * 根据包名列表获取应用详情（基本信息）
	 */
	public static final String GET_APP_DETAIL_BY_PACKAGENAMES = "appStore!getAppDetails.action";
	/**
	 * 获取所有应用的升级信息（APP应用的PackageName和版本号）
	 */
	public static final String GET_APP_CHECK_VERSION = "appStore!checkVersion.action";
	/**
	 * 获取应用消息（应用升级，应用推荐等；也是根据APP应用的PackageName存储）
	 */
	public static final String GET_APP_MESSAGES = "appStore!getMessageList.action";
	/**
	 * 收藏应用或取消收藏应用
	 */
	public static final String ADD_FAVORITE_APP = "user_addFavorite";
	/**
	 * 提交用户操作
	 */
	public static final String SUBMIT_USER_OPERA = "appStore!submitUserOpera.action";

}
