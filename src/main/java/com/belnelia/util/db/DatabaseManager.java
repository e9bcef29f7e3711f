/*
 * Opens the SQLite database through a SqliteHelper and puts the writable handle in the static
 * mSQLiteDatabase field, where other code reads it. open() must run before that field is used.
 */
package com.belnelia.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.SKLog;

/**
 * 数据库管理类
 */
public class DatabaseManager {
	private static SqliteHelper dh = null;
	public static final String DB_NAME = "skhd.db";// 数据库名字
	public static final int DB_VERSION = 18; // 数据库版本号
	private Context mContext = null;

	public static SQLiteDatabase mSQLiteDatabase = null; // 数据库操作类

	public DatabaseManager(Context context) {
		this.mContext = context;
	}

	public void open() {

		dh = new SqliteHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = dh.getWritableDatabase();
		SKLog.i("DatabaseManage open()");
	}

	public void close() {
		// Requires a prior open(), because dh is static and starts null.
		dh.close();
		SKLog.i("DatabaseManage close()");
	}

}
