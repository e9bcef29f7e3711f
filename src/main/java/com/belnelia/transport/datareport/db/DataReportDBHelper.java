/*
 * Keeps report records in one SQLite table and adds, rewrites, reads and removes them through a
 * database the caller already holds open. The helper never opens or closes that database itself.
 * The constructor creates the table if it is missing, so every method can run right after
 * construction. Most methods log failures and return false or null instead of throwing, but
 * maxId() lets its exceptions through. For one upload, a caller can read maxId(), send what
 * findList returns, then pass that id to delete(userId, maxId).
 */
package com.belnelia.transport.datareport.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class DataReportDBHelper {
	private static final String TAG = DataReportDBHelper.class.getName();
	SQLiteDatabase sqLiteDatabase;

	public DataReportDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		// IF NOT EXISTS makes repeated construction harmless, but a changed column list in
		// CREATE_TABLE is never applied to a table that already exists.
		sqLiteDatabase.execSQL(DataReportTable.CREATE_TABLE);
	}

	/**
	 * Returns true only when SQLite hands back a row id. userId, serId, programName, durationTime
	 * and packageName may be empty. If SKTextUtil.isNull flags any of time, tag, appKey or devId,
	 * nothing is written and the result is false.
	 */
	public boolean add(String time, String tag, String appKey, String userId, String devId, String serId, String programName, String durationTime, String packageName) {
		boolean flag = false;

		String tableName;
		ContentValues values;
		if (!SKTextUtil.isNull(time) &&
		        !SKTextUtil.isNull(tag) &&
		        !SKTextUtil.isNull(appKey) &&
		        !SKTextUtil.isNull(devId)
		   ) {
			// -1 is also what SQLiteDatabase.insert returns on error, so a thrown exception and a
			// failed insert both end in false.
			long insertId = -1;
			try {
				tableName = DataReportTable.TABLE_NAME;
				values = new ContentValues();
				values.put(DataReportTable.COLUMN_TIME, time);
				values.put(DataReportTable.COLUMN_TAG, tag);
				values.put(DataReportTable.COLUMN_APP_KEY, appKey);
				values.put(DataReportTable.COLUMN_USER_ID, userId);
				values.put(DataReportTable.COLUMN_DEV_ID, devId);
				values.put(DataReportTable.COLUMN_SER_ID, serId);
				values.put(DataReportTable.COLUMN_PROGRAM_NAME, programName);
				values.put(DataReportTable.COLUMN_DURATION_TIME, durationTime);
				values.put(DataReportTable.COLUMN_PACKAGE_NAME, packageName);

				insertId = sqLiteDatabase.insert(tableName, null, values);

			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			}

			if (insertId != -1) {
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;

	}

	/**
	 * Removes every row; returns false both when the table was already empty and when the delete
	 * threw, because rows then stays 0.
	 */
	public boolean delete() {
		String tableName;
		int rows = 0;
		try {
			tableName = DataReportTable.TABLE_NAME;
			rows = sqLiteDatabase.delete(tableName, null, null);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}

		return (rows != 0);

	}

	/**
	 * Deletes the rows that one upload read: userId's and the visitor rows (user id ""), up to
	 * maxId, so rows written since and other users' rows stay. True when a row was removed.
	 */
	public boolean delete(String userId, long maxId) {
		int rows = 0;
		try {
			// Example: rows 1 to 5 exist and maxId was 5 when the upload read them; a row 6
			// written meanwhile fails _id<=5 and is kept.
			rows = sqLiteDatabase.delete(DataReportTable.TABLE_NAME, "(" + DataReportTable.COLUMN_USER_ID + "=? or "
					+ DataReportTable.COLUMN_USER_ID + "='') and " + DataReportTable.COLUMN_ID + "<=?",
					new String[] { userId, String.valueOf(maxId) });
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
		return (rows != 0);
	}

	/** The id of the newest row, 0 when the table is empty. */
	public long maxId() {
		// ifnull turns the NULL that max() yields on an empty table into 0.
		return DatabaseUtils.longForQuery(sqLiteDatabase, "select ifnull(max(" + DataReportTable.COLUMN_ID + "), 0) from "
				+ DataReportTable.TABLE_NAME, null);
	}

	/**
	 * Rewrites the six descriptive columns of the rows for userId, narrowed further by serId and
	 * programName when those are non-empty. Returns true whenever the statement ran without an
	 * SQLException, even if no row matched.
	 */
	public boolean update(String userId, String tag, String appKey, String serId, String programName, String durationTime, String packageName) {
		long insertId = -1;
		String tableName;

		try {
			tableName = DataReportTable.TABLE_NAME;

			//构建修改的sql语句
			List<Object> bindArgs = new ArrayList<Object>();
			// WHERE 1=1 lets each filter below be appended with a leading AND, whether or not the
			// optional ones are added.
			StringBuffer sql = new StringBuffer("UPDATE " + tableName + " SET " + DataReportTable.COLUMN_TAG + "=?," + DataReportTable.COLUMN_APP_KEY + "=?," + DataReportTable.COLUMN_SER_ID + "=?," + DataReportTable.COLUMN_PROGRAM_NAME + "=?," + DataReportTable.COLUMN_DURATION_TIME + "=?," + DataReportTable.COLUMN_PACKAGE_NAME + "=?" + " WHERE 1=1 ");
			// values are bound as arguments; null values are stored as the text "null"
			bindArgs.add(String.valueOf(tag));
			bindArgs.add(String.valueOf(appKey));
			bindArgs.add(String.valueOf(serId));
			bindArgs.add(String.valueOf(programName));
			bindArgs.add(String.valueOf(durationTime));
			bindArgs.add(String.valueOf(packageName));

			sql.append(" AND "+DataReportTable.COLUMN_USER_ID+"=? ");
			// A null userId matches only rows whose user_id is the empty string, not rows where it
			// is NULL.
			bindArgs.add(userId==null ? "" : userId);

			// When serId is given, SET and WHERE use the same value, so matched rows keep their
			// ser_id. Example: serId "A" and programName "B" bind nine values: the six SET values,
			// then userId, "A" and "B".
			if (!SKTextUtil.isNull(serId)) {
				sql.append(" AND "+DataReportTable.COLUMN_SER_ID+"=? ");
				bindArgs.add(serId);
			}
			if (!SKTextUtil.isNull(programName)) {
				sql.append(" AND "+DataReportTable.COLUMN_PROGRAM_NAME + "=? ");
				bindArgs.add(programName);
			}
			SKLog.i("update:" + sql.toString());
			sqLiteDatabase.execSQL(sql.toString(), bindArgs.toArray());
			insertId = 1;
		} catch (SQLException ex) {

			SKLog.e("updateCacheByUrl:" + ex.getMessage());
		}
		return (insertId != -1);
	}

	/**
	 * Returns all rows for userId (null matches rows whose user_id is null or ""), an empty list
	 * when none match, or null if the query threw.
	 */
	public List<DataReportBean> findList(String userId) {
		List<DataReportBean> dataReportBeans = null;

		Cursor cursor = null;
		String sql;
		String[] selectionArgs;
		try {
			// Example: findList(null) runs "where user_id=? or user_id is null" with "" bound, so
			// rows with an empty user id and rows with a NULL one both match.
			String nullMatch = "";
			if(userId == null){
				userId = "";
				nullMatch = " or "+DataReportTable.COLUMN_USER_ID+" is null";
			}
			
			sql = "select * from " + DataReportTable.TABLE_NAME +" where "+DataReportTable.COLUMN_USER_ID+"=?" + nullMatch;
			selectionArgs = new String[] { userId };

			// The list exists before the query, so no matching rows gives an empty list rather
			// than null.
			dataReportBeans = new ArrayList<DataReportBean>();
			cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
			if (!SKTextUtil.isNull(cursor)) {
				int timeColumnIndex = cursor.getColumnIndex(DataReportTable.COLUMN_TIME);
				int tagColumn = cursor.getColumnIndex(DataReportTable.COLUMN_TAG);
				int appkeyColumn = cursor.getColumnIndex(DataReportTable.COLUMN_APP_KEY);
				int userIdColumn = cursor.getColumnIndex(DataReportTable.COLUMN_USER_ID);
				int devIDColumn = cursor.getColumnIndex(DataReportTable.COLUMN_DEV_ID);
				int serIdColumn = cursor.getColumnIndex(DataReportTable.COLUMN_SER_ID);
				int programNameColumn = cursor.getColumnIndex(DataReportTable.COLUMN_PROGRAM_NAME);
				int durationColumn = cursor.getColumnIndex(DataReportTable.COLUMN_DURATION_TIME);
				int pkNameColumn = cursor.getColumnIndex(DataReportTable.COLUMN_PACKAGE_NAME);
				while (cursor.moveToNext()) {
					DataReportBean dataReportBean = new DataReportBean();
					// Every column is read as text, including duration_time, whose integer value
					// comes back as its decimal string.
					dataReportBean.setTime(cursor.getString(timeColumnIndex));
					dataReportBean.setTag(cursor.getString(tagColumn));
					dataReportBean.setApp_key(cursor.getString(appkeyColumn));
					dataReportBean.setUser_id(cursor.getString(userIdColumn));
					dataReportBean.setDev_id(cursor.getString(devIDColumn));
					dataReportBean.setSer_id(cursor.getString(serIdColumn));
					dataReportBean.setProgram_name(cursor.getString(programNameColumn));
					dataReportBean.setDuration_time(cursor.getString(durationColumn));
					dataReportBean.setPackage_name(cursor.getString(pkNameColumn));
					dataReportBeans.add(dataReportBean);

				}
				cursor.close();
			}

		} catch (Exception e) {
			SKLog.e(e.getMessage());
			cursor.close();
			// null tells the caller the read failed, which differs from the empty list returned
			// for no matches.
			dataReportBeans = null;
		}
		return dataReportBeans;

	}

	/**
	 * True only when exactly one row has this serId and programName; a duplicated pair gives a
	 * count of 2 and false. A null or empty argument returns false without querying.
	 */
	public boolean find(String serId, String programName) {
		boolean flag = false;

		Cursor cursor = null;
		String tableName;
		String sql;
		String[] selectionArgs;
		try {
			if (SKTextUtil.isNull(serId) || SKTextUtil.isNull(programName))
				return flag;
			tableName = DataReportTable.TABLE_NAME;
			sql = "select * from " + tableName + " where "+DataReportTable.COLUMN_SER_ID+"=? and "+DataReportTable.COLUMN_PROGRAM_NAME+"=?";
			selectionArgs = new String[] { serId, programName };

			cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
			if (!SKTextUtil.isNull(cursor)) {
				if (cursor.getCount() == 1) {
					flag = true;
				} else {
					flag = false;
				}
				cursor.close();
			}

		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
			cursor.close();
		}

		return flag;
	}

}
