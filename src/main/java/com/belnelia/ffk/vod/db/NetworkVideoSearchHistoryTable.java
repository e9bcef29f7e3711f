/*
 * Names the search history table and its columns and holds the CREATE TABLE statement that
 * NetworkVideoSearchHistoryDBHelper runs in its constructor.
 */
package com.belnelia.ffk.vod.db;

import android.provider.BaseColumns;

public final class NetworkVideoSearchHistoryTable implements BaseColumns {

	public final static String TABLE_NAME = "networkvideo_serach_history";

	public final static String COLUMN_ID = "_id";

	public final static String COLUMN_TIME = "time";
	
	public final static String COLUMN_USER_ID = "user_id";

	public final static String COLUMN_VERSION_TYPE = "version_type";

	public final static String COLUMN_SEARCH_KEY = "search_key";

	public final static String COLUMN_SEARCH_TYPE = "search_type";
	
	/**
	 * Only time is declared not null; IF NOT EXISTS means editing these columns has no effect on a
	 * database that already holds the table.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_TIME + " text not null,"
			+ COLUMN_USER_ID + " text,"
			+ COLUMN_SEARCH_KEY + " text,"
			+ COLUMN_SEARCH_TYPE + " text,"
			+ COLUMN_VERSION_TYPE + " text"+
			")";

}
