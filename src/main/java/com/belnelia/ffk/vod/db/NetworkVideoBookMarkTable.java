/*
 * Names the bookmark table and its columns and holds the CREATE TABLE statement that
 * NetworkVideoBookMarkDBHelper runs in its constructor.
 */
package com.belnelia.ffk.vod.db;

import android.provider.BaseColumns;

public final class NetworkVideoBookMarkTable implements BaseColumns {

	public final static String TABLE_NAME = "networkvideobookmark";

	/**
	 * Same text as BaseColumns._ID, declared here beside the other column names.
	 */
	public final static String COLUMN_ID = "_id";

	public final static String COLUMN_TIME = "time";
	
	public final static String COLUMN_USER_ID = "user_id";

	public final static String COLUMN_VERSION_TYPE = "version_type";

	public final static String COLUMN_URL = "h5_url";

	public final static String COLUMN_TITTLE = "h5_tittle";
	
	public final static String COLUMN_COLOR = "bookmark_color";
	
	/**
	 * Only time is declared not null; IF NOT EXISTS makes the statement do nothing on an existing
	 * table, so column changes here do not reach databases that already have it.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_TIME + " text not null,"
			+ COLUMN_USER_ID + " text,"
			+ COLUMN_VERSION_TYPE + " text,"
			+ COLUMN_URL + " text,"
			+ COLUMN_TITTLE + " text,"
			+ COLUMN_COLOR + " text"+
			")";

}
