/*
 * Collects the action names for user account, device binding, watch history, favorites and
 * feedback requests. Each constant is only a string that a caller hands to a request task as its
 * endpoint.
 */
package com.belnelia.transport;

/**
 * 
 * 功能说明：用于构造Url地址
 * 
 */
public class RequestUserCenterUrls {

	public static final String USER_PHONEEXIST = "user_phoneExist";
	public static final String USER_GETSMSACTCODE = "user_getSMSActCode";
	public static final String USER_VERIFYSMSACTCODE = "user_verifySMSActCode";
	public static final String USER_LISTOPEN = "user_listOpen";
	public static final String USER_UNBINDOPEN = "user_unbindOpen";
	public static final String USER_BINDDEVICE = "user_bindDevice";
	public static final String USER_BINDLIST = "user_bindList";
	public static final String USER_BINDOPEN = "user_bindOpen";
	/**
	 * Same value as RequestIepgUrls.USER_GET_BOOK_MARK, so both constants name one action.
	 */
	public static final String USER_GET_BOOKMARKS = "user_getBookmark";  //获取书签
	/**
	 * Unlike the prefixed actions around it, this value has no user_ or resource prefix.
	 */
	public static final String USER_GET_LONGRUL = "getLongUrl";//转换长链接
	/**
	 * History actions use a bookmark_ prefix, favorite actions use favorite_ and account actions
	 * use user_. The prefix is part of the action name that is sent.
	 */
	public static final String USER_CREATE_BOOKMARK = "bookmark_create";// 添加观看历史
	public static final String USER_TOP_BOOKMARK = "bookmark_top";// 添加精选历史
	public static final String USER_CANCEL_TOP_BOOKMARK = "bookmark_cancelTop";// 取消精选历史
	public static final String USER_DELETE_BOOKMARK = "bookmark_delete";// 删除历史
	public static final String USER_GET_BOOKMARKS_LIST = "bookmark_list";// 历史观影列表
	public static final String USER_GET_BOOKMARK_DETAIL = "bookmark_get";// 书签对应详情
	public static final String USER_FAVORITE_CREATE = "favorite_create";// 收藏
	public static final String USER_FAVORITE_DELETE = "favorite_delete";// 删除收藏
	public static final String USER_FAVORITE_LIST = "favorite_list";// 收藏列表
	public static final String USER_FAVORITE_WHETHER = "favorite_get";// 是否被收藏
	/**
	 * Keeps the user_ prefix, unlike the favorite_ actions above it.
	 */
	public static final String USER_TOP_FAVORITE = "user_topFavorite";

	
	/**
	 * Each action is sent as its literal value. Renaming a constant leaves requests unchanged,
	 * while editing its string changes the endpoint.
	 */
	public static final String USER_LOGIN = "user_login";// 用户登陆
	public static final String USER_REGISTER = "user_register";// 用户注册
	public static final String USER_INFO = "user_info";// 获取用户信息
	public static final String USER_MODIFY = "user_modify";// 修改用户信息
	public static final String USER_MODIFYPHONE = "user_modifyPhone";// 修改手机号
	public static final String USER_PASSWORDFIND = "user_passwordFind";// 忘记密码
	public static final String USER_REMOTELOGIN = "user_remoteLogin";// 用户远程登陆
	
	public static final String TWEET_FEEDBACK = "feedback";  //意见反馈
}
