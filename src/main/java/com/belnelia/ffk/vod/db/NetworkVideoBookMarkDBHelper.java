/*
 * Stores web-page video bookmarks in one SQLite table, scoped to the application's current version
 * type and, when a session is logged in, to that user's name or to rows saved with no user. The
 * constructor creates the table if it is absent, so a new helper can be used at once.
 * saveOrUpdateNetworkVideoBookMark is the only write path open to callers: it looks up an existing
 * row by URL through findBookmarkOrFavorite, then calls the private add or update method. Delete,
 * lookup and listing all build the same version and user filter, so a row saved under one version
 * type is invisible under another. Failures are logged and come back as false, null or an empty
 * list rather than as exceptions.
 */
package com.belnelia.ffk.vod.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkVideoBookMarkDBHelper {
	private static final String TAG = NetworkVideoBookMarkDBHelper.class
			.getName();
	/**
	 * Database handle supplied by the caller; this helper never opens or closes it.
	 */
	SQLiteDatabase sqLiteDatabase;

	public NetworkVideoBookMarkDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		// CREATE TABLE IF NOT EXISTS lets several helpers be built on the same database without
		// failing or wiping rows.
		sqLiteDatabase.execSQL(NetworkVideoBookMarkTable.CREATE_TABLE);
	}

	/***************************************************************************
	 * 增加书签
	 * 
	 * @param vod
	 *            NetworkVideoBookMark
	 * @return 是否插入成功
	 */
	private boolean addNetworkVideoBookMark(NetworkVideoBookMark vod) {
		boolean returnValue = false;
		// A row is written only when the bookmark, its URL and its title all pass
		// SKTextUtil.isNull; otherwise nothing is inserted and false is returned.
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getH5_url()) 
				&& !SKTextUtil.isNull(vod.getH5_tittle())) {
			long returnLong = -1;
			try {
				String table = NetworkVideoBookMarkTable.TABLE_NAME;
				ContentValues values = new ContentValues();
				// A null id lets SQLite assign the next autoincrement value to the integer primary
				// key.
				values.put(NetworkVideoBookMarkTable.COLUMN_ID, vod.getId());
				// The time lands in a text column; the readers parse it back with Long.parseLong,
				// so 1500 is stored as "1500" and read again as 1500.
				values.put(NetworkVideoBookMarkTable.COLUMN_TIME, vod.getTime());
				values.put(NetworkVideoBookMarkTable.COLUMN_USER_ID, vod.getUser_id());
				values.put(NetworkVideoBookMarkTable.COLUMN_URL, vod.getH5_url());
				values.put(NetworkVideoBookMarkTable.COLUMN_TITTLE, vod.getH5_tittle());
				values.put(NetworkVideoBookMarkTable.COLUMN_COLOR, vod.getBookmark_color());
				// Every new row is stamped with the current version type, and every query in this
				// class filters on it, so the row is only found again under the same version type.
				values.put(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE,  ""+ BaseApplication.getVersionType().getValue());
				// insert returns the new row id, or -1 when SQLite rejects the row; an exception
				// also leaves returnLong at -1, so the method reports false.
				returnLong = sqLiteDatabase.insert(table, null, values);

				SKLog.d(TAG,
						"NetworkVideoBookMarkDBHelper.addBookmarkOrFavorite insert:"
								+ returnLong);
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			} 
			if (returnLong != -1) {
				returnValue = true;
			}
		}
		return returnValue;
	}


	/**
	 * 删除书签
	 * 
	 * @param vod
	 * @return 是否删除了记录
	 */
	public boolean deleteNetworkVideoBookMark(NetworkVideoBookMark vod) {
		boolean returnValue = false;
		// Only the URL is required here; the title is not checked, unlike on the save path.
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getH5_url())) {
			int delete = 0;
			try {
				String table = NetworkVideoBookMarkTable.TABLE_NAME;
				// The version type goes into the clause as a quoted literal, while the URL and
				// user name are bound to the ? placeholders in the order they are added to
				// whereArgList.
				String whereClause = NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
				List<String> whereArgList = new ArrayList<String>();
				whereClause += " AND " + NetworkVideoBookMarkTable.COLUMN_URL + " = ? ";
				whereArgList.add(vod.getH5_url());
				// Logged in as "bob", a URL saved once by "amy" and once with no user loses only
				// the no-user row; logged out, both rows match and both are deleted.
				if(Session.getInstance().isLogined()){
					String userName = Session.getInstance().getUserInfo().getName();
					whereClause += " AND ("  + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "+" OR "+NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
					whereArgList.add(userName);
				}
				SKLog.d(TAG, "deleteNetworkVideoBookMark：" + whereClause);
				delete = sqLiteDatabase.delete(table, whereClause,
						whereArgList
								.toArray(new String[whereArgList.size()]));
				SKLog.d(TAG, "deleteNetworkVideoBookMark：delete: " + delete);
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			} 
			// The count stays 0 after an exception, so true means at least one row was removed,
			// possibly several sharing the URL.
			returnValue = delete != 0;
		}
		return returnValue;
	}
	
	/**
	 * 修改
	 * 
	 * @param vod
	 *            NetworkVideoBookMark
	 * @return 是否更新了记录
	 */
	private boolean updateNetworkVideoBookMark(NetworkVideoBookMark vod) {
		boolean returnValue = false;
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getH5_url()) 
				&& !SKTextUtil.isNull(vod.getH5_tittle())) {
			int update = 0;
			try {
				String table = NetworkVideoBookMarkTable.TABLE_NAME;
				ContentValues values = new ContentValues();
				// Only time, user id and URL are rewritten; the title, the color, the id and the
				// version type keep their stored values.
				values.put(NetworkVideoBookMarkTable.COLUMN_TIME, vod.getTime());
				values.put(NetworkVideoBookMarkTable.COLUMN_USER_ID, vod.getUser_id());
				values.put(NetworkVideoBookMarkTable.COLUMN_URL, vod.getH5_url());

				// Uses the same version, URL and user filter as findBookmarkOrFavorite, so the row
				// the save path found is the one updated, along with any other row sharing the
				// URL.
				String whereClause = NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
				List<String> whereArgList = new ArrayList<String>();
				whereClause += " AND " + NetworkVideoBookMarkTable.COLUMN_URL + " = ? ";
				whereArgList.add(vod.getH5_url());
				if(Session.getInstance().isLogined()){
					String userName = Session.getInstance().getUserInfo().getName();
					whereClause += " AND ("  + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "+" OR "+NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
					whereArgList.add(userName);
				}
				SKLog.d(TAG, whereClause);

				update = sqLiteDatabase.update(table, values, whereClause,
						whereArgList
								.toArray(new String[whereArgList.size()]));
				SKLog.d(TAG, "update：" + update);
			} catch (Exception e) {
				e.printStackTrace();
			}
			returnValue = update != 0;
		}
		return returnValue;
	}
	
	/**
	 * 查找数据
	 * 
	 */
	public NetworkVideoBookMark findBookmarkOrFavorite(NetworkVideoBookMark queryBean) {
		// Returns null when the input lacks a URL or title, when nothing matches, or after an
		// error; the title is required but takes no part in the WHERE clause.
		NetworkVideoBookMark bookmark = null;
		if (!SKTextUtil.isNull(queryBean) && !SKTextUtil.isNull(queryBean.getH5_url()) 
				&& !SKTextUtil.isNull(queryBean.getH5_tittle())) {
			Cursor cursor = null;
			try {

				String sql = "SELECT * FROM "+ NetworkVideoBookMarkTable.TABLE_NAME+
										" WHERE " +NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE   + " = '"+BaseApplication.getVersionType().getValue()+"' ";

				List<String> selectionArgs = new ArrayList<String>();
				sql += " AND "+NetworkVideoBookMarkTable.COLUMN_URL +"= ? ";
				selectionArgs.add(queryBean.getH5_url());

				//user_id
				if(Session.getInstance().isLogined()){
					String userName = Session.getInstance().getUserInfo().getName();
					sql += " AND ("  + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "+" OR "+NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
					selectionArgs.add(userName);
				}
				SKLog.d(TAG, sql);
				cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
				if (!SKTextUtil.isNull(cursor)) {
					int indexId = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_ID);
					int indexTime = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TIME);
					int indexUserId = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_USER_ID);
					int indexH5Url = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_URL);
					int indexH5Tittle = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TITTLE);
					int indexColor = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_COLOR);
					int indexVersionType = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE);
				
					// Each matching row replaces bookmark, so with several matches the last row
					// the cursor yields is returned.
					while (cursor.moveToNext()) {
						bookmark = new NetworkVideoBookMark();
						// The integer id is kept as its decimal string, so 7 becomes "7".
						bookmark.setId(""+ cursor.getInt(indexId));
						String time = cursor.getString(indexTime);
						// An empty time leaves setTime uncalled instead of passing it to
						// parseLong.
						if (!SKTextUtil.isNull(time)) {
							bookmark.setTime(Long.parseLong(time));
						}
						
						bookmark.setUser_id(cursor.getString(indexUserId));
						bookmark.setH5_url(cursor.getString(indexH5Url));
						bookmark.setH5_tittle(cursor.getString(indexH5Tittle));
						bookmark.setBookmark_color(cursor.getString(indexColor));
						bookmark.setVersionType(cursor.getString(indexVersionType));
					}
					// The cursor is closed here on the normal path and in the catch block on
					// failure.
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bookmark;
	}

	/**
	 * 查找书签列表
	 * 
	 * @param orderBy
	 *            排列字段名
	 * @param desc
	 *            是否降序排列
	 * @return NetworkVideoBookMark的list
	 */

	public List<NetworkVideoBookMark> findAllNetworkVideoBookMarkList(
			String orderBy, boolean desc) {
		// The list starts empty, so a failed query yields an empty list, never null.
		List<NetworkVideoBookMark> returnList = new ArrayList<NetworkVideoBookMark>();
		Cursor cursor = null;
		try {

			String sql = " SELECT * FROM " + NetworkVideoBookMarkTable.TABLE_NAME;
			// WHERE 1 = 1 lets each later condition start with AND, whichever filters apply.
			sql += " WHERE 1 = 1 ";
			sql += " AND " + NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
			List<String> selectionArgList = new ArrayList<String>();
			// When logged out there is no user condition, so rows of every user for this version
			// type are listed.
			if(Session.getInstance().isLogined()){
				String userName = Session.getInstance().getUserInfo().getName();
				sql += " AND ("  + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "+" OR "+NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
				selectionArgList.add(userName);
			}
			// orderBy is appended as raw SQL text and must name a column such as
			// NetworkVideoBookMarkTable.COLUMN_TIME; desc adds DESC, otherwise SQLite's ascending
			// default applies, and an empty orderBy leaves the order unspecified.
			if (!SKTextUtil.isNull(orderBy)) {
				sql += " ORDER BY " + orderBy;
				if (desc) {
					sql += " DESC ";
				}
			}
			SKLog.d(TAG,
					"NetworkVideoBookMarkDBHelper.findChannelList sql:" + sql);
			cursor = sqLiteDatabase.rawQuery(sql, selectionArgList
					.toArray(new String[selectionArgList.size()]));
			if (!SKTextUtil.isNull(cursor)) {
				int indexId = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_ID);
				int indexTime = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TIME);
				int indexUserId = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_USER_ID);
				int indexH5Url = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_URL);
				int indexH5Tittle = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TITTLE);
				int indexColor = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_COLOR);
				int indexVersionType = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE);
				while (cursor.moveToNext()) {
					NetworkVideoBookMark bookmark = new NetworkVideoBookMark();
					bookmark.setId(""+ cursor.getInt(indexId));
					String time = cursor.getString(indexTime);
					if (!SKTextUtil.isNull(time)) {
						bookmark.setTime(Long.parseLong(time));
					}
					bookmark.setUser_id(cursor.getString(indexUserId));
					bookmark.setH5_url(cursor.getString(indexH5Url));
					bookmark.setH5_tittle(cursor.getString(indexH5Tittle));
					bookmark.setBookmark_color(cursor.getString(indexColor));
					bookmark.setVersionType(cursor.getString(indexVersionType));

					returnList.add(bookmark);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
			if (cursor != null) {
				cursor.close();
			}
		}
		// The logged size is 0 both when nothing matched and after an error.
		SKLog.d(TAG,
				"NetworkVideoBookMarkDBHelper.findChannelList listSize:"
						+ returnList.size());
		return returnList;
	}

	/**
	 *查询书签是否已存在，不存在即保存，已存在即更新
	 */
	public boolean saveOrUpdateNetworkVideoBookMark(NetworkVideoBookMark queryBean) {
	
		boolean resultFlag = false;
		// Rejects the same inputs that add and update reject, so a false result does not tell bad
		// input apart from a database failure.
		if (!SKTextUtil.isNull(queryBean) && !SKTextUtil.isNull(queryBean.getH5_url()) 
				&& !SKTextUtil.isNull(queryBean.getH5_tittle())) {
			// Any row found by version, URL and user filter, including one owned by no user, sends
			// the call to update instead of insert.
			NetworkVideoBookMark bookMark = findBookmarkOrFavorite(queryBean);
			if(bookMark== null){
				resultFlag=addNetworkVideoBookMark(queryBean);
			}else{
				resultFlag=updateNetworkVideoBookMark(queryBean);
			}
		} 
		return resultFlag;
	}

}
