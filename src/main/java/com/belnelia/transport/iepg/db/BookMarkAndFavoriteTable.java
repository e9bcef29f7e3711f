/*
 * Describes one SQLite table that stores bookmark and favorite records for channels, movies and
 * apps, as column-name constants plus the statement that creates it. The six type codes are
 * strings from "0" to "5", where an even code marks a bookmark and an odd code marks a favorite,
 * paired by content kind. The table uses the same "_id" name as the inherited BaseColumns._ID,
 * which Android cursor adapters expect.
 */
package com.belnelia.transport.iepg.db;

import android.provider.BaseColumns;

public final class BookMarkAndFavoriteTable implements BaseColumns {

	public static final String TABLE_NAME = "bookmark_and_favorite";

	//* 书签和收藏的标识，0：书签，1：收藏.
	public static final String CHANNEL_TYPE_FAVORITE = "1";// 频道 收藏标示
	/**
	 * The codes are strings, not ints, so they must be compared as text. For example,
	 * "1".equals(value) matches a channel favorite, but comparing with the number 1 never does.
	 */
	public static final String CHANNEL_TYPE_BOOKMARK = "0";// 频道
																									// 书签标示
	public static final String VOD_TYPE_BOOKMARK = "2";// 电影 书签标示
	public static final String VOD_TYPE_FAVORITE = "3";// 电影 收藏标示
	public static final String APP_TYPE_BOOKMARK = "4";// 应用 书签标示
	public static final String APP_TYPE_FAVORITE = "5";// 应用 收藏标示

	/**
	 * Holds the same text as the inherited BaseColumns._ID, so either constant names the primary
	 * key.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_RESOURCE_CODE = "resource_code";
	public static final String COLUMN_LOGO_URL = "logo_url";
	public static final String COLUMN_SERVICE_ID = "service_id";
	public static final String COLUMN_NETWORK_ID = "network_id";
	public static final String COLUMN_TS_ID = "ts_id";
	public static final String COLUMN_CHANNEL_ICON_URL = "channel_icon_url";
	public static final String COLUMN_CHANNEL_LOGIC_NUMBER = "logic_number";
	public static final String COLUMN_CHANNEL_HISTORY_TYPE = "channel_history_type";
	public static final String COLUMN_VERSION_TYPE = "version_type";
	public static final String COLUMN_CUSTOM_TYPES = "custom_types";
	public static final String COLUMN_CURRENT_CHAPTERS = "current_chapters";
	public static final String COLUMN_CURRENT_TIMES = "current_times";
	public static final String COLUMN_CURRENT_DATE = "current_date";
	public static final String COLUMN_APP_DESC = "app_desc";
	public static final String COLUMN_APP_COMMAND = "app_command";
	public static final String COLUMN_APP_OPMODE = "app_opmode";
	public static final String COLUMN_APP_OPFILEURL = "app_opfileurl";
	public static final String COLUMN_TIME = "time";

	/**
	 * Running this more than once is harmless because of IF NOT EXISTS, but it never alters a
	 * table that already exists. Only the time column is NOT NULL, so every insert must supply it.
	 * Every other column is nullable text, including ids such as service_id and ts_id, so numbers
	 * are stored and compared as strings. With AUTOINCREMENT, SQLite does not reuse the _id of a
	 * deleted row.
	 */
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " +
					TABLE_NAME +
					"(" +
					COLUMN_ID + " integer primary key autoincrement," +
					COLUMN_TIME + " text not null," +
					COLUMN_USER_ID + " text," +
					COLUMN_NAME + " text," +
					COLUMN_RESOURCE_CODE + " text," +
					COLUMN_LOGO_URL + " text," +
					COLUMN_SERVICE_ID + " text," +
					COLUMN_NETWORK_ID + " text," +
					COLUMN_TS_ID + " text," +
					COLUMN_CHANNEL_ICON_URL + " text," +
					COLUMN_CHANNEL_LOGIC_NUMBER + " text," +
					COLUMN_CHANNEL_HISTORY_TYPE + " text," +
					COLUMN_VERSION_TYPE + " text," +
					COLUMN_CUSTOM_TYPES + " text," +
					COLUMN_CURRENT_CHAPTERS + " text," +
					COLUMN_CURRENT_TIMES + " text," +
					COLUMN_CURRENT_DATE + " text," +
					COLUMN_APP_DESC + " text," +
					COLUMN_APP_COMMAND + " text," +
					COLUMN_APP_OPMODE + " text," +
					COLUMN_APP_OPFILEURL + " text" +
					")";
}
