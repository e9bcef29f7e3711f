/*
 * Defines the cache table's name, column names, creation statement and column list, which
 * CacheManager uses to store response text per URL along with a text timestamp.
 */
package com.belnelia.transport.framework.util.db;

import android.provider.BaseColumns;

/**
 * 缓存数据库表定义
 */
public final class CaCheTable implements BaseColumns {
	public static final String CACHEURL = "cacheUrl";
	public static final String CACHEDATA = "cacheData";
	public static final String CACHETIME = "cacheTime";
	public static final String ID = "_id";
	public static final String TABLE_NAME = "cache";

	/**
	 * cacheTime is declared varchar, so ordering and age checks on it compare text, not dates.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "( " + ID + " integer primary key,"
			+ CACHEURL + " varchar," + CACHEDATA + " varchar,"
			+ CACHETIME + " varchar)";

	public static final String[] TABLE_COLUMNS = new String[] { ID, CACHEURL,
			CACHEDATA, CACHETIME };
}
