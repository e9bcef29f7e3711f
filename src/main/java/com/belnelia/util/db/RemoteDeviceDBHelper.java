package com.belnelia.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.SKLog;
import com.belnelia.util.remote.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote controls the user added, in the remote_device_list table.
 */
public class RemoteDeviceDBHelper {
	public static final String TABLE_NAME = "remote_device_list";
	public static final String KEY_ID = "_id";
	public static final String NAME = "name";
	public static final String MANUFACTURER = "manufacturer";
	public static final String TYPE = "type";
	public static final String IS_CHOOSE = "isChoose";
	public static final String DATA1 = "data1";

	/** The same table SqliteHelper creates. */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + KEY_ID + " INTEGER PRIMARY KEY," + NAME + " VARCHAR," + MANUFACTURER + " VARCHAR,"
			+ TYPE + " INTEGER," + IS_CHOOSE + " INTEGER," + DATA1 + " VARCHAR)";

	private SQLiteDatabase sqLiteDatabase;

	public RemoteDeviceDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		sqLiteDatabase.execSQL(CREATE_TABLE);
	}

	/** Adds a row; returns its id, or -1. */
	public long insert(RemoteDevice device) {
		try {
			return sqLiteDatabase.insert(TABLE_NAME, null, toValues(device));
		} catch (Exception e) {
			SKLog.e("insert remote device: " + e.getMessage());
			return -1;
		}
	}

	/** Writes the device's fields to its row (by id); returns the number of rows changed. */
	public int updateRemoteDevice(RemoteDevice device) {
		try {
			return sqLiteDatabase.update(TABLE_NAME, toValues(device), KEY_ID + "=?",
					new String[] { String.valueOf(device.getId()) });
		} catch (Exception e) {
			SKLog.e("update remote device: " + e.getMessage());
			return 0;
		}
	}

	/** Deletes the device's row (by id); returns the number of rows deleted. */
	public int delete(RemoteDevice device) {
		try {
			return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?",
					new String[] { String.valueOf(device.getId()) });
		} catch (Exception e) {
			SKLog.e("delete remote device: " + e.getMessage());
			return 0;
		}
	}

	/** All devices in the order they were added; an empty list when there are none. */
	public List<RemoteDevice> queryRemoteDeviceList() {
		List<RemoteDevice> list = new ArrayList<RemoteDevice>();
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, KEY_ID);
			while (cursor.moveToNext()) {
				RemoteDevice device = new RemoteDevice();
				device.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				device.setName(cursor.getString(cursor.getColumnIndex(NAME)));
				device.setManufacturer(cursor.getString(cursor.getColumnIndex(MANUFACTURER)));
				device.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
				device.setChoose(cursor.getInt(cursor.getColumnIndex(IS_CHOOSE)) == 1);
				device.setData1(cursor.getString(cursor.getColumnIndex(DATA1)));
				list.add(device);
			}
		} catch (Exception e) {
			SKLog.e("query remote devices: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private ContentValues toValues(RemoteDevice device) {
		ContentValues values = new ContentValues();
		values.put(NAME, device.getName());
		values.put(MANUFACTURER, device.getManufacturer());
		values.put(TYPE, device.getType());
		values.put(IS_CHOOSE, device.isChoose() ? 1 : 0);
		values.put(DATA1, device.getData1());
		return values;
	}
}
