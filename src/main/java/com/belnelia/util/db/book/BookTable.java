/*
 * Defines the book_list column names and the CREATE TABLE statement that BookDBHelper runs when it
 * is constructed. Several of these names also appear as string literals in BookDBHelper's
 * handwritten SQL, so renaming a constant here also needs those strings changed.
 */
package com.belnelia.util.db.book;

import android.provider.BaseColumns;

/**
 * 数据库表格和列字段信息
 */
public final class BookTable implements BaseColumns {

	/**
	 * Declared INTEGER PRIMARY KEY, which SQLite treats as an alias of rowid, so the id returned
	 * by insert is this value.
	 */
	public static final String KEY_ID = "_id";//预约id
	public static final String USER_ID = "userId";//用户id
	public static final String PROGRAM_ID = "programId";//节目id
	public static final String CHANNEL_ID = "channelID";//频道id
	public static final String NETWORK_ID = "networkId";
	public static final String TSID = "TSID";//tsid
	public static final String SERVICE_ID = "serviceId";//服务id
	public static final String CHANNEL_PATH = "channelPath";//频道路径
	public static final String CHANNEL_NAME = "channelName";//频道名称
	public static final String EVENT_DATE = "eventDate";//节目日期
	/**
	 * Begin and end times are stored as text, so comparisons and ORDER BY on them are string
	 * comparisons.
	 */
	public static final String BEGIN_TIME = "beginTime";//开始时间
	public static final String END_TIME = "endTime";//结束时间
	public static final String EVENT_NAME = "eventName";//节目名称
	public static final String EVENT_DESC = "eventDesc";//节目描述
	public static final String ASSET_ID = "assetID";//节目对应点播id
	public static final String VERSION_TYPE = "versionType";//版本类型
	public static final String RESOURCE_CODE = "resourceCode";

	public static final String TABLE_NAME = "book_list";//表格名称
	/**
	 * Because of IF NOT EXISTS, a column added here never reaches a table that already exists on
	 * the device.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME 
			+ " ("
			+ KEY_ID	+ " INTEGER PRIMARY KEY,"
			+ USER_ID + " VARCHAR,"
			+ PROGRAM_ID + " INTEGER,"
			+ CHANNEL_ID + " INTEGER,"
			+ NETWORK_ID + " INTEGER,"
			+ TSID + " INTEGER,"
			+ SERVICE_ID + " INTEGER,"
			+ CHANNEL_PATH + " VARCHAR,"
			+ CHANNEL_NAME + " VARCHAR,"
			+ EVENT_DATE + " VARCHAR,"
			+ BEGIN_TIME + " VARCHAR,"
			+ END_TIME + " VARCHAR,"
			+ EVENT_NAME + " VARCHAR,"
			+ EVENT_DESC + " VARCHAR,"
			+ ASSET_ID + " VARCHAR,"
			+ VERSION_TYPE + " INTEGER,"
			+ RESOURCE_CODE + " VARCHAR"
			+ ")";
	
}
