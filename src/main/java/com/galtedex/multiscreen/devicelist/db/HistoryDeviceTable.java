/*
 * Names the connection history table and its columns and holds the CREATE TABLE statement the
 * history helper runs when it is built; KEY_ID reuses the platform's _id column name as an integer
 * primary key.
 */
package com.galtedex.multiscreen.devicelist.db;

import android.provider.BaseColumns;

public final class HistoryDeviceTable implements BaseColumns {
	public static final String TABLE_NAME = "connected_wifi_list";
	public static final String KEY_ID = BaseColumns._ID;
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_IP = "device_ip";
	public static final String DEVICE_MAC = "device_mac";
	public static final String DEVICE_PORT = "device_port";
	public static final String WIFI_PWD = "wifi_pwd";
	public static final String WIFI_NAME = "wifi_name";
	public static final String DEVICE_TYPE = "device_type";
	public static final String CONNECTED_TIME = "connected_time";
	public static final String CONNECT_COUNT = "connect_count";

	public static final String REMARK_NAME = "remark_name";
	/**
	 * Most columns are declared VARCHAR, which gives them text affinity in SQLite; integers
	 * written to device_type are stored as text, which is why queries compare it with quoted
	 * numbers.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY," +

			DEVICE_NAME + " VARCHAR," + DEVICE_IP + " VARCHAR," + DEVICE_MAC
			+ " VARCHAR," + DEVICE_PORT + " VARCHAR," +

			WIFI_PWD + " VARCHAR," + WIFI_NAME + " VARCHAR," +

			DEVICE_TYPE + " VARCHAR," +

			CONNECTED_TIME + " LONG," +

			CONNECT_COUNT + " INTEGER," +

			REMARK_NAME + " VARCHAR" + ")";

}
