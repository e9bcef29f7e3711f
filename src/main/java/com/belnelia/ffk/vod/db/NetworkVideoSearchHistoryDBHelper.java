/*
 * Stores video search history in one SQLite table, keyed by search key and search type and scoped
 * to the application's current version type. Unlike the bookmark helper it never consults the
 * login session: a user id is stored but never filtered on. saveOrUpdateNetworkVideoSearchHistory
 * looks up a row by key and type through findSearchHistory, then calls the private add or update
 * method. Deletes and listings filter on version type and search type, with the key optional in
 * deletes. Errors are logged and become false, null or an empty list.
 */
package com.belnelia.ffk.vod.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkVideoSearchHistoryDBHelper {
	private static final String TAG = NetworkVideoSearchHistoryDBHelper.class
			.getName();
	/**
	 * Database handle supplied by the caller; this helper never opens or closes it.
	 */
	SQLiteDatabase sqLiteDatabase;

	public NetworkVideoSearchHistoryDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		// IF NOT EXISTS lets the constructor run on every helper creation without touching rows
		// already stored.
		sqLiteDatabase.execSQL(NetworkVideoSearchHistoryTable.CREATE_TABLE);
	}

	/***************************************************************************
	 * 增加搜索历史记录
	 * 
	 * @param vod
	 *            NetworkVideoSearchHistory
	 * @return 是否插入成功
	 */
	private boolean addNetworkVideoSearchHistory(NetworkVideoSearchHistory vod) {
		boolean returnValue = false;
		// Both the key and the type must pass SKTextUtil.isNull before anything is inserted.
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getSearch_key())
				&& !SKTextUtil.isNull(vod.getSearch_type())) {
			long returnLong = -1;
			try {
				String table = NetworkVideoSearchHistoryTable.TABLE_NAME;
				ContentValues values = new ContentValues();
				// A null id lets SQLite pick the next autoincrement key.
				values.put(NetworkVideoSearchHistoryTable.COLUMN_ID, vod.getId());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_TIME, vod.getTime());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_USER_ID, vod.getUser_id());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY, vod.getSearch_key());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE, vod.getSearch_type());
				// The version type stamped here is what every later query in this class matches
				// on.
				values.put(NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE,  ""+ BaseApplication.getVersionType().getValue());
				// insert gives -1 on rejection; the same value survives an exception, so either
				// case returns false.
				returnLong = sqLiteDatabase.insert(table, null, values);

				SKLog.d(TAG,
						"NetworkVideoSearchHistoryDBHelper.addNetworkVideoSearchHistory insert:"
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
	 * 删除搜索历史记录
	 * 
	 * @param vod
	 * @return 是否删除了记录
	 */
	public boolean deleteNetworkVideoSearchHistory(NetworkVideoSearchHistory vod) {
		boolean returnValue = false;
		// Only the type is required; the key narrows the delete when present.
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getSearch_type())) {
			int delete = 0;
			try {
				String table = NetworkVideoSearchHistoryTable.TABLE_NAME;
				String whereClause = NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
				List<String> whereArgList = new ArrayList<String>();
				// With no key, every row of that type for this version type is removed, so type
				// "t" without a key clears all of "t"'s history.
				if (!SKTextUtil.isNull(vod.getSearch_key())) {
					whereClause += " AND " + NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY + " = ? ";
					whereArgList.add(vod.getSearch_key());
				}
				whereClause += " AND " + NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE + " = ? ";
				whereArgList.add(vod.getSearch_type());
				SKLog.d(TAG, "deleteNetworkVideoSearchHistory：" + whereClause);
				delete = sqLiteDatabase.delete(table, whereClause,
						whereArgList
								.toArray(new String[whereArgList.size()]));
				SKLog.d(TAG, "deleteNetworkVideoSearchHistory：delete: " + delete);
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			} 
			// True means at least one row was deleted; the count stays 0 after an exception.
			returnValue = delete != 0;
		}
		return returnValue;
	}
	
	/**
	 * 修改
	 * 
	 * @param vod
	 *            NetworkVideoSearchHistory
	 * @return 是否更新了记录
	 */
	private boolean updateNetworkVideoSearchHistory(NetworkVideoSearchHistory vod) {
		boolean returnValue = false;
		if (!SKTextUtil.isNull(vod) && !SKTextUtil.isNull(vod.getSearch_key())
				&& !SKTextUtil.isNull(vod.getSearch_type())) {
			int update = 0;
			try {
				String table = NetworkVideoSearchHistoryTable.TABLE_NAME;
				ContentValues values = new ContentValues();
				// Time, user id, key and type are rewritten; the version type and id stay as
				// stored.
				values.put(NetworkVideoSearchHistoryTable.COLUMN_TIME, vod.getTime());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_USER_ID, vod.getUser_id());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY, vod.getSearch_key());
				values.put(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE, vod.getSearch_type());

				String whereClause = NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
				List<String> whereArgList = new ArrayList<String>();
				// The method's entry check already requires a key, so this branch always adds the
				// key condition here.
				if (!SKTextUtil.isNull(vod.getSearch_key())) {
					whereClause += " AND " + NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY + " = ? ";
					whereArgList.add(vod.getSearch_key());
				}
				whereClause += " AND " + NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE + " = ? ";
				whereArgList.add(vod.getSearch_type());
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
	public NetworkVideoSearchHistory findSearchHistory(NetworkVideoSearchHistory queryBean) {
		// Returns null for a missing key or type, for no match, or after an error.
		NetworkVideoSearchHistory object = null;
		if (!SKTextUtil.isNull(queryBean) && !SKTextUtil.isNull(queryBean.getSearch_key()) 
				&& !SKTextUtil.isNull(queryBean.getSearch_type())) {
			Cursor cursor = null;
			try {

				String sql = "SELECT * FROM "+ NetworkVideoSearchHistoryTable.TABLE_NAME+
										" WHERE " +NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE   + " = '"+BaseApplication.getVersionType().getValue()+"' ";

				List<String> selectionArgs = new ArrayList<String>();
				sql += " AND "+NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY +"= ? ";
				selectionArgs.add(queryBean.getSearch_key());
				sql += " AND "+NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE +"= ? ";
				selectionArgs.add(queryBean.getSearch_type());
				SKLog.d(TAG, sql);
				cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
				if (!SKTextUtil.isNull(cursor)) {
					int indexId = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_ID);
					int indexTime = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_TIME);
					int indexUserId = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_USER_ID);
					int indexSearchKey = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY);
					int indexSearchType = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE);
					int indexVersionType = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE);
					// Each matching row replaces object, so with several rows sharing key and type
					// the last one read is returned.
					while (cursor.moveToNext()) {
						object = new NetworkVideoSearchHistory();
						object.setId(""+ cursor.getInt(indexId));
						String time = cursor.getString(indexTime);
						// An empty time skips parseLong, leaving setTime uncalled.
						if (!SKTextUtil.isNull(time)) {
							object.setTime(Long.parseLong(time));
						}
						object.setUser_id(cursor.getString(indexUserId));
						object.setSearch_key(cursor.getString(indexSearchKey));
						object.setSearch_type(cursor.getString(indexSearchType));
						object.setVersionType(cursor.getString(indexVersionType));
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
		}
		return object;
	}

	/**
	 * 查找视频搜索历史列表
	 * 
	 * @param type
	 *            搜索类型
	 * @param orderBy
	 *            排列字段名
	 * @param desc
	 *            是否降序排列
	 * @return NetworkVideoSearchHistory的list
	 */

	public List<NetworkVideoSearchHistory> findNetworkVideoSearchHistoryListByType(String type,
			String orderBy, boolean desc) {
		// The list starts empty, so errors yield an empty list rather than null.
		List<NetworkVideoSearchHistory> returnList = new ArrayList<NetworkVideoSearchHistory>();
		Cursor cursor = null;
		try {

			String sql = " SELECT * FROM " + NetworkVideoSearchHistoryTable.TABLE_NAME;
			// WHERE 1 = 1 lets each optional condition be appended with a leading AND.
			sql += " WHERE 1 = 1 ";
			sql += " AND " + NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE + " = '"+BaseApplication.getVersionType().getValue()+"' ";
			List<String> selectionArgList = new ArrayList<String>();
			// An empty type drops the type condition, listing every search of this version type.
			if (!SKTextUtil.isNull(type)) {
				sql += " AND " + NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE + " = ? ";
				selectionArgList.add(type);
			}
		
			// orderBy is raw SQL and must be a column name; desc appends DESC, otherwise SQLite
			// sorts ascending.
			if (!SKTextUtil.isNull(orderBy)) {
				sql += " ORDER BY " + orderBy;
				if (desc) {
					sql += " DESC ";
				}
			}
			SKLog.d(TAG,
					"NetworkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType sql:" + sql);
			cursor = sqLiteDatabase.rawQuery(sql, selectionArgList
					.toArray(new String[selectionArgList.size()]));
			if (!SKTextUtil.isNull(cursor)) {
				int indexId = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_ID);
				int indexTime = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_TIME);
				int indexUserId = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_USER_ID);
				int indexSearchKey = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_KEY);
				int indexSearchType = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_SEARCH_TYPE);
				int indexVersionType = cursor.getColumnIndex(NetworkVideoSearchHistoryTable.COLUMN_VERSION_TYPE);

				while (cursor.moveToNext()) {
					NetworkVideoSearchHistory bookmark = new NetworkVideoSearchHistory();
					bookmark.setId(""+ cursor.getInt(indexId));
					String time = cursor.getString(indexTime);
					if (!SKTextUtil.isNull(time)) {
						bookmark.setTime(Long.parseLong(time));
					}
					bookmark.setUser_id(cursor.getString(indexUserId));
					bookmark.setSearch_key(cursor.getString(indexSearchKey));
					bookmark.setSearch_type(cursor.getString(indexSearchType));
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
		SKLog.d(TAG,
				"NetworkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType listSize:"
						+ returnList.size());
		return returnList;
	}

	/**
	 *查询搜索历史是否已存在，不存在即保存，已存在即更新
	 */
	public boolean saveOrUpdateNetworkVideoSearchHistory(NetworkVideoSearchHistory queryBean) {
		// Requires the same key and type as add and update, so false covers both bad input and
		// failed writes.
		boolean resultFlag = false;
		if (!SKTextUtil.isNull(queryBean) && !SKTextUtil.isNull(queryBean.getSearch_key()) 
				&& !SKTextUtil.isNull(queryBean.getSearch_type())) {
			// Existence is decided on version type, key and type alone; the user id plays no part.
			NetworkVideoSearchHistory bookMark = findSearchHistory(queryBean);
			if(bookMark== null){
				resultFlag=addNetworkVideoSearchHistory(queryBean);
			}else{
				resultFlag=updateNetworkVideoSearchHistory(queryBean);
			}
		} 
		return resultFlag;
	}

}
