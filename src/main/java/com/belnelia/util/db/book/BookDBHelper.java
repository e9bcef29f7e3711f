/*
 * Stores program bookings (program, channel, begin and end time, event text) in the book_list
 * SQLite table and reads them back as Book objects. The constructor creates the table if needed,
 * so every later call can assume it exists. insertBook first asks queryBookListByTicket for an
 * upcoming row with the same program and channel and hands off to updateBook when one is found,
 * otherwise it inserts. Reads and both delete paths are scoped to the application's current
 * version type, and rows are matched by programId and channelID rather than by _id. The user id
 * for writes is read from the session on each call.
 */
package com.belnelia.util.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义数据库操作类，如查询，添加等。
 */
public class BookDBHelper {

	private static final String TAG = BookDBHelper.class.getName();
	// 数据库
	SQLiteDatabase sqLiteDatabase;

	/**
	 * Runs CREATE TABLE IF NOT EXISTS on construction, so the table exists before any other method
	 * runs; an already existing table is left as it is, columns included.
	 */
	public BookDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		sqLiteDatabase.execSQL(BookTable.CREATE_TABLE);
	}

	// 新增数据
	public long insertBook(Book pBook) {
		// Returns the new row id from SQLiteDatabase.insert, 1 when an existing row was updated,
		// or -1 when programId or channelID is missing, the database is null or the write fails.
		long row = -1;
		String userId = "";
		// With no logged-in user the row is stored with an empty userId, which update(String) can
		// later assign to a user.
		User user = Session.getInstance().getUserInfo();
		if (SKTextUtil.isNull(user)) {
			userId = "";
		} else {
			userId = user.getId();
		}
		// The lookup only sees rows of the current version type whose beginTime is not earlier
		// than now, so a matching row for a program that has already started is not found and a
		// second row is inserted.
		List<Book> book = queryBookListByTicket(userId, pBook.getProgramId(),
				pBook.getChannelID());
		// The update path needs both ids present; when either is missing control falls to the
		// branch below, which returns -1 before any write.
		if (!SKTextUtil.isNull(book) && !SKTextUtil.isNull(pBook.getProgramId())
				&& !SKTextUtil.isNull(pBook.getChannelID())) {
			// 表示数据库中已经存放有该数据，需要update下
			row = updateBook(pBook);
			return row;
		} else {
			if (SKTextUtil.isNull(pBook.getProgramId())
					|| SKTextUtil.isNull(pBook.getChannelID())) {
				return row;
			}
			ContentValues cv = new ContentValues();
			cv.put(BookTable.USER_ID, userId);
			cv.put(BookTable.PROGRAM_ID, pBook.getProgramId()); // 节目ID
			cv.put(BookTable.CHANNEL_ID, pBook.getChannelID()); // 频道ID
			cv.put(BookTable.NETWORK_ID, pBook.getNetworkId());
			cv.put(BookTable.TSID, pBook.getTSID());
			cv.put(BookTable.SERVICE_ID, pBook.getServiceId());
			cv.put(BookTable.CHANNEL_PATH, pBook.getChannelPath());
			cv.put(BookTable.CHANNEL_NAME, pBook.getChannelName());
			cv.put(BookTable.EVENT_DATE, pBook.getEventDate());
			cv.put(BookTable.BEGIN_TIME, pBook.getBeginTime());
			cv.put(BookTable.END_TIME, pBook.getEndTime());
			cv.put(BookTable.EVENT_NAME, pBook.getEventName());
			cv.put(BookTable.EVENT_DESC, pBook.getEventDesc());
			cv.put(BookTable.ASSET_ID, pBook.getAssetID());
			// Stamping the current version type is what lets queryBookListByTicket and both delete
			// methods find this row again.
			cv.put(BookTable.VERSION_TYPE, BaseApplication.getVersionType()
					.getValue());
			cv.put(BookTable.RESOURCE_CODE, pBook.getResourceCode());
			if (sqLiteDatabase == null) {
				return row;
			}
			Log.i("getBooks", "insert");
			// Because _id is INTEGER PRIMARY KEY, the rowid returned here is also the row's _id.
			row = sqLiteDatabase.insert(BookTable.TABLE_NAME, null, cv);
			Log.i("getBooks", "row:" + row);
		}
		return row;
	}

	// 修改数据
	public long updateBook(Book book) {
		String userId = "";
		User user = Session.getInstance().getUserInfo();
		if (SKTextUtil.isNull(user)) {
			userId = "";
		} else {
			userId = user.getId();
		}
		// row stays -1 only when execSQL throws; execSQL reports no affected-row count, so 1 is
		// returned even when the WHERE matches nothing.
		long row = -1;
		try {
			// 文本字段通过绑定参数传入
			StringBuffer sqlBuffer = new StringBuffer(
					"UPDATE book_list SET userId=?,programId="
							+ book.getProgramId() + ",channelID="
							+ book.getChannelID() + ",networkId="
							+ book.getNetworkId() + ",TSID=" + book.getTSID()
							+ ",serviceId='" + book.getServiceId()
							+ "',channelPath=?"
							+ ",channelName=?"
							+ ",eventDate=?"
							+ ",beginTime=?"
							+ ",endTime=?"
							+ ",eventName=?"
							+ ",eventDesc=?"
							+ ",assetID=?"
							+ ",resourceCode=?"
							+ ",versionType="
							+ BaseApplication.getVersionType().getValue()
							+ " WHERE 1=1 ");
			// WHERE 1=1 lets each optional filter begin with AND; with both ids null there is no
			// filter and every row in the table is rewritten. versionType is not part of the
			// filter, so a matching row of another version type is rewritten too and takes the
			// current version type.
			if (!SKTextUtil.isNull(book.getProgramId())) {
				sqlBuffer.append(" AND programId='" + book.getProgramId()
						+ "' ");
			}
			if (!SKTextUtil.isNull(book.getChannelID())) {
				sqlBuffer.append(" AND channelID='" + book.getChannelID()
						+ "' ");
			}
			SKLog.i("updateCacheByUrl:" + sqlBuffer.toString());
			// The ten bound values must stay in the same order as the ten ? placeholders: userId,
			// channelPath, channelName, eventDate, beginTime, endTime, eventName, eventDesc,
			// assetID, resourceCode.
			sqLiteDatabase.execSQL(sqlBuffer.toString(), new Object[] {
					userId, book.getChannelPath(), book.getChannelName(),
					book.getEventDate(), book.getBeginTime(),
					book.getEndTime(), book.getEventName(),
					book.getEventDesc(), book.getAssetID(),
					book.getResourceCode() });
			row = 1;
		} catch (SQLException e) {
			SKLog.e("updateCacheByUrl:" + e.getMessage());
		}
		return row;
	}

	// 查询当前时间之后的预约数据，可按节目和频道过滤
	public List<Book> queryBookListByTicket(String userId, Integer programId,
			Integer channelID) {
		// The list is returned even after a failure, so callers never receive null; it may be
		// empty.
		List<Book> result = new CopyOnWriteArrayList<Book>();
		Cursor cursor = null;
		try {
			StringBuffer sqlBuffer = new StringBuffer(
					"SELECT * FROM book_list WHERE 1=1 ");
			sqlBuffer.append(" AND "+ BookTable.VERSION_TYPE + "=" + BaseApplication.getVersionType().getValue());
			if (!SKTextUtil.isNull(programId)) {
				sqlBuffer
						.append(" AND programId='" + programId + "' ");
			}
			if (!SKTextUtil.isNull(channelID)) {
				sqlBuffer
						.append(" AND channelID='" + channelID + "' ");
			}
			// beginTime is VARCHAR and compared as text, so filtering and ordering follow time
			// order only while stored begin times use the same format secondsToData produces.
			// Example: 1,700,000,000,123 ms divided by 1000 gives 1,700,000,000 s; the leftover
			// milliseconds are dropped.
			sqlBuffer.append(" AND beginTime>='"+SKTimeUtils.secondsToData((BaseApplication.getCurrentTimeMills()/1000)) +"' ");
			sqlBuffer.append(" ORDER BY beginTime ASC");
			SKLog.i("getBookListByTicket:" + sqlBuffer.toString());
			cursor = sqLiteDatabase.rawQuery(sqlBuffer.toString(), null);
			// Column indexes are looked up once, before the loop, rather than per row.
			if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) {
				int ID = cursor.getColumnIndex(BookTable.KEY_ID);
				int PROGRAM_ID = cursor.getColumnIndex(BookTable.PROGRAM_ID);
				int CHANNEL_ID = cursor.getColumnIndex(BookTable.CHANNEL_ID);
				int NETWORK_ID = cursor.getColumnIndex(BookTable.NETWORK_ID);
				int TSID = cursor.getColumnIndex(BookTable.TSID);
				int SERVICE_ID = cursor.getColumnIndex(BookTable.SERVICE_ID);
				int CHANNEL_PATH = cursor.getColumnIndex(BookTable.CHANNEL_PATH);
				int CHANNEL_NAME = cursor.getColumnIndex(BookTable.CHANNEL_NAME);
				int EVENT_DATE = cursor.getColumnIndex(BookTable.EVENT_DATE);
				int BEGIN_TIME = cursor.getColumnIndex(BookTable.BEGIN_TIME);
				int END_TIME = cursor.getColumnIndex(BookTable.END_TIME);
				int EVENT_NAME = cursor.getColumnIndex(BookTable.EVENT_NAME);
				int EVENT_DESC = cursor.getColumnIndex(BookTable.EVENT_DESC);
				int ASSET_ID = cursor.getColumnIndex(BookTable.ASSET_ID);
				int RESOURCE_CODE = cursor.getColumnIndex(BookTable.RESOURCE_CODE);

				while (cursor.moveToNext()) {
					Book info = new Book();
					info.setId(cursor.getInt(ID));
					info.setProgramId(cursor.getInt(PROGRAM_ID));
					info.setChannelID(cursor.getInt(CHANNEL_ID));
					info.setServiceId(cursor.getInt(SERVICE_ID));
					info.setNetworkId(cursor.getInt(NETWORK_ID));
					info.setTSID(cursor.getInt(TSID));
					info.setChannelPath(cursor.getString(CHANNEL_PATH));
					info.setChannelName(cursor.getString(CHANNEL_NAME));
					info.setEventDate(cursor.getString(EVENT_DATE));
					info.setBeginTime(cursor.getString(BEGIN_TIME));
					info.setEndTime(cursor.getString(END_TIME));
					info.setEventName(cursor.getString(EVENT_NAME));
					info.setEventDesc(cursor.getString(EVENT_DESC));
					info.setAssetID(cursor.getString(ASSET_ID));
					info.setResourceCode(cursor.getString(RESOURCE_CODE));
					result.add(info);
				}
			}
			cursor.close();
		} catch (Exception e) {
			// On any exception the message is logged, the cursor closed and the rows read so far
			// are returned.
			SKLog.e(e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 删除具体的数据
	 */
	public boolean delete(Book book) {
		// A null book returns false without touching the database.
		boolean bRet = false;
		if (book != null) {
			bRet = delete(book.getProgramId(), book.getChannelID(),
					book.getResourceCode());
		}
		return bRet;
	}

	/**
	 * 删除具体的数据
	 */
	public boolean delete(Integer programId, Integer channelID,
			String resourceCode) {
		boolean bRet = false;
		try {
			// With both ids null the statement would match every row of the version type, so it is
			// refused and false returned.
			if (SKTextUtil.isNull(programId) && SKTextUtil.isNull(channelID)) {
				return bRet;
			}
			StringBuffer sqlBuffer = new StringBuffer(
					"DELETE FROM book_list WHERE 1=1 ");
			// bindArgs stays empty unless resourceCode adds the single ? placeholder; the array
			// length must match the number of placeholders.
			Object[] bindArgs = new Object[0];
			if (!SKTextUtil.isNull(programId)) {
				sqlBuffer
						.append(" AND programId='" + programId + "' ");
			}
			if (!SKTextUtil.isNull(channelID)) {
				sqlBuffer
						.append(" AND channelID='" + channelID + "' ");
			}
			if (!SKTextUtil.isNull(resourceCode)) {
				sqlBuffer
						.append(" AND resourceCode=? ");
				bindArgs = new Object[] { resourceCode };
			}
			sqlBuffer.append(" AND "+BookTable.VERSION_TYPE + "=" + BaseApplication.getVersionType().getValue());
			SKLog.i("delete:" + sqlBuffer.toString());
			sqLiteDatabase.execSQL(sqlBuffer.toString(), bindArgs);
			// true means the statement ran without an exception, not that any row was removed.
			bRet = true;
		} catch (Exception e) {
			SKLog.e("cleanCacheByDate:" + e.getMessage());
		}
		return bRet;
	}

	/**
	 * 删除具体的数据
	 */
	public boolean delete(String resourceCode) {
		boolean bRet = false;
		try {
			// A null or empty code returns false; otherwise every booking with that resourceCode
			// in the current version type is removed, whatever its program, channel or user.
			if (SKTextUtil.isNull(resourceCode)) {
				return bRet;
			}
			StringBuffer sqlBuffer = new StringBuffer(
					"DELETE FROM book_list WHERE 1=1 ");
			if (!SKTextUtil.isNull(resourceCode)) {
				sqlBuffer
						.append(" AND resourceCode=? ");
			}
			sqlBuffer.append(" AND "+BookTable.VERSION_TYPE + "=" + BaseApplication.getVersionType().getValue());
			SKLog.i("delete:" + sqlBuffer.toString());
			sqLiteDatabase.execSQL(sqlBuffer.toString(), new Object[] { resourceCode });
			bRet = true;
		} catch (Exception e) {
			SKLog.e("cleanCacheByDate:" + e.getMessage());
		}
		return bRet;
	}

	// 将userId为空的记录更新为指定的userId
	public void update(String userId) {
		// Assigns rows stored without a user (userId empty or NULL) to the given user; a null
		// userId is bound as '', which leaves those rows with ''.
		String sql = " UPDATE " + BookTable.TABLE_NAME + " SET "
				+ BookTable.USER_ID + " = ?" + " WHERE "
				+ "(" + BookTable.USER_ID + " = '' OR " + BookTable.USER_ID
				+ " is null)" + " ";
		SKLog.d(TAG + " update", sql);
		sqLiteDatabase.execSQL(sql,
				new Object[] { SKTextUtil.isNull(userId) ? "" : userId });
	}
}
