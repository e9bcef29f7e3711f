/*
 * Names the report table and its columns and holds the SQL that creates it. The autoincrementing
 * _id gives rows an increasing order, which the helper's delete-up-to-maxId relies on.
 */
package com.belnelia.transport.datareport.db;

import android.provider.BaseColumns;

public final class DataReportTable implements BaseColumns {
	public static final String TABLE_NAME = "datareport";
	/**
	 * Same value as BaseColumns._ID, which this class inherits.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_TAG = "tag";
	public static final String COLUMN_APP_KEY = "app_key";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_DEV_ID = "dev_id";
	public static final String COLUMN_SER_ID = "ser_id";
	public static final String COLUMN_PROGRAM_NAME = "program_name";
	public static final String COLUMN_DURATION_TIME = "duration_time";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	/**
	 * duration_time is declared integer, so SQLite's type affinity stores numeric text such as
	 * "21" as an integer; every other data column is text.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ DataReportTable.TABLE_NAME + "(" + DataReportTable.COLUMN_ID
			+ " integer primary key autoincrement,"
			+ DataReportTable.COLUMN_TIME + " text,"
			+ DataReportTable.COLUMN_TAG + " text,"
			+ DataReportTable.COLUMN_APP_KEY + " text,"
			+ DataReportTable.COLUMN_USER_ID + " text,"
			+ DataReportTable.COLUMN_DEV_ID + " text,"
			+ DataReportTable.COLUMN_SER_ID + " text,"
			+ DataReportTable.COLUMN_PROGRAM_NAME + " text,"
			+ DataReportTable.COLUMN_DURATION_TIME + " integer,"
			+ DataReportTable.COLUMN_PACKAGE_NAME + " text)";

}
