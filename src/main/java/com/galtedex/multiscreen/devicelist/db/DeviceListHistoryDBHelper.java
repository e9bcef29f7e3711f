/*
 * Keeps a SQLite history of connected devices, one row per MAC and device type, holding name, IP,
 * Wi-Fi name and password, last connection time, a connection count and a remark name. Writes go
 * through insert, which either rewrites a matching row via update or adds a new one, and through
 * updateRemarkName and delete. Reads either hand back raw cursors ordered by connection time or
 * are turned into Device lists by getDeviceList, which also closes the cursor. Every method works
 * on the one handle given to the constructor, and most return a neutral value (-1, 0, null, false
 * or an empty list) when that handle is null.
 */
package com.galtedex.multiscreen.devicelist.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;

/**
 * desc 历史连接记录
 */
public class DeviceListHistoryDBHelper {
	private static final String TAG = DeviceListHistoryDBHelper.class.getName();

	/**
	 * Shared by every query and write; most methods check it for null before use instead of
	 * failing.
	 */
	SQLiteDatabase sqLiteDatabase;

	/**
	 * The handle must be non-null here because the table is created at once; CREATE TABLE IF NOT
	 * EXISTS leaves an existing table untouched, so building several helpers on one database does
	 * no harm.
	 */
	public DeviceListHistoryDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		sqLiteDatabase.execSQL(HistoryDeviceTable.CREATE_TABLE);
	}

	/**
	 * Looks up rows with the same MAC and type through the application-wide helper held in
	 * BaseApplication, which need not be this instance. If any exist they are rewritten by update
	 * with the current time; otherwise a new row is inserted when the MAC is non-empty. Returns 1
	 * after an update, the new row id from SQLiteDatabase.insert (-1 if that insert fails), and -1
	 * when nothing matched and the MAC is empty or the handle is null. The connection count is
	 * written as 1 on both paths.
	 */
	public long insert(Device device) {
		long result = -1;

		ArrayList<Device> devices = BaseApplication.deviceListHistoryDBHelper
				.queryDeviceList(device.getMac(), device.getDevType().getValue());

		if (!SKTextUtil.isNull(devices)) {
			// 存在则更新
			result = BaseApplication.deviceListHistoryDBHelper.update(
					device.getMac(), device.getName(), device.getWifiName(),
					device.getIp(), device.getWifiPwd(),
					System.currentTimeMillis(), 1, device.getDevType()
							.getValue());
		} else if (!TextUtils.isEmpty(device.getMac())) {
			// 创建
			ContentValues cv = new ContentValues();
			cv.put(HistoryDeviceTable.DEVICE_MAC, device.getMac());
			cv.put(HistoryDeviceTable.DEVICE_NAME, device.getName());
			cv.put(HistoryDeviceTable.WIFI_NAME, device.getWifiName());
			cv.put(HistoryDeviceTable.DEVICE_IP, device.getIp());
			cv.put(HistoryDeviceTable.WIFI_PWD, device.getWifiPwd());
			cv.put(HistoryDeviceTable.CONNECTED_TIME,
					System.currentTimeMillis());
			cv.put(HistoryDeviceTable.CONNECT_COUNT, 1);
			cv.put(HistoryDeviceTable.DEVICE_TYPE, device.getDevType()
					.getValue());
			if (sqLiteDatabase == null) {
				result = -1;
			} else {
				result = sqLiteDatabase.insert(HistoryDeviceTable.TABLE_NAME,
						null, cv);
			}
		}
		return result;
	}

	/**
	 * desc 更新一条设备历史
	 * 
	 * @return 成功返回1，否则返回-1
	 */
	public long update(String devMac, String devName, String wifiName,
			String devIP, String wifiPwd, long connectTime, int connectCount,
			int devType) {
		// Builds one UPDATE that overwrites every column except the id and the remark. The result
		// becomes 1 as soon as execSQL returns, whether or not any row matched, and stays -1 when
		// the handle is null, SKTextUtil.isNull rejects the MAC, or an SQLException is caught.
		long result = -1;
		try {
			if (sqLiteDatabase != null) {
				if (!SKTextUtil.isNull(devMac)) {
					StringBuffer buffer = new StringBuffer();
					// 文本值以参数绑定，null 按 NULL 保存
					ArrayList<String> bindArgs = new ArrayList<String>();

					buffer.append("UPDATE " + HistoryDeviceTable.TABLE_NAME
							+ " SET ");

					buffer.append(HistoryDeviceTable.DEVICE_MAC + "=?,");
					// The MAC is set to itself here and bound again in the WHERE clause, so
					// bindArgs ends up with six values in placeholder order: five SET values, then
					// the WHERE MAC.
					bindArgs.add(devMac);

					buffer.append(HistoryDeviceTable.DEVICE_NAME + "=?,");
					bindArgs.add(devName);

					buffer.append(HistoryDeviceTable.WIFI_NAME + "=?,");
					bindArgs.add(wifiName);

					buffer.append(HistoryDeviceTable.DEVICE_IP + "=?,");
					bindArgs.add(devIP);

					buffer.append(HistoryDeviceTable.WIFI_PWD + "=?,");
					bindArgs.add(wifiPwd);

					// Numbers are spliced straight into the SQL rather than bound, e.g.
					// connectCount 1 gives "connect_count=1,".
					buffer.append(HistoryDeviceTable.CONNECTED_TIME + "="
							+ connectTime + ",");

					buffer.append(HistoryDeviceTable.CONNECT_COUNT + "="
							+ connectCount + ",");

					buffer.append(HistoryDeviceTable.DEVICE_TYPE + "="
							+ devType + "");

					// WHERE 1=1 is always true, so each optional filter below can begin with AND
					// whichever of them is present.
					buffer.append(" WHERE 1=1 ");

					if (!SKTextUtil.isNull(devMac)) {
						buffer.append(" AND " + HistoryDeviceTable.DEVICE_MAC
								+ "=? ");
						bindArgs.add(devMac);
					}
					if (!SKTextUtil.isNull(devType)) {
						// The type is compared as a quoted string, e.g. devType 3 gives
						// device_type='3', which matches the text form stored in the VARCHAR
						// column.
						buffer.append(" AND " + HistoryDeviceTable.DEVICE_TYPE
								+ "='" + devType + "' ");
					}

					SKLog.i("updateCacheByUrl:" + buffer.toString());
					sqLiteDatabase.execSQL(buffer.toString(), bindArgs.toArray());
					result = 1;
				}
			}
		} catch (SQLException e) {
			SKLog.e("updateCacheByUrl:" + e.getMessage());
		}
		return result;
	}

	/***
	 * 查询指定wifi下的设备历史（以连接时间倒序）
	 * 
	 * @param wifiName
	 * @return
	 */
	private Cursor queryWithWifi(String wifiName) {
		// Selects every history column for rows whose wifi_name equals the argument; returns null
		// without a handle, and the cursor otherwise belongs to the caller.
		return sqLiteDatabase != null ? sqLiteDatabase.query(
				HistoryDeviceTable.TABLE_NAME, new String[] {
						HistoryDeviceTable.KEY_ID,
						HistoryDeviceTable.DEVICE_MAC,
						HistoryDeviceTable.DEVICE_NAME,
						HistoryDeviceTable.WIFI_NAME,
						HistoryDeviceTable.WIFI_PWD,
						HistoryDeviceTable.DEVICE_TYPE,
						HistoryDeviceTable.DEVICE_IP,
						HistoryDeviceTable.CONNECTED_TIME,
						HistoryDeviceTable.CONNECT_COUNT,
						HistoryDeviceTable.REMARK_NAME }, HistoryDeviceTable.WIFI_NAME
						+ "= ?", new String[] { wifiName },

				null, null, HistoryDeviceTable.CONNECTED_TIME + " DESC") : null;
	}

	public ArrayList<Device> queryDeviceList(String devMac, int devType) {
		// Returns null without a handle, otherwise a list, possibly empty, of rows that pass
		// whichever MAC and type filters SKTextUtil.isNull lets through. Unlike the cursor queries
		// it orders by _id, newest inserted row first, not by connection time. insert uses this
		// result to choose between updating and inserting.
		ArrayList<Device> devices = null;
		if (sqLiteDatabase != null) {
			StringBuffer buffer = new StringBuffer();
			ArrayList<String> selectionArgs = new ArrayList<String>();
			buffer.append("SELECT * FROM " + HistoryDeviceTable.TABLE_NAME
					+ " WHERE 1=1 ");

			if (!SKTextUtil.isNull(devMac)) {
				buffer.append(" AND " + HistoryDeviceTable.DEVICE_MAC + "=? ");
				selectionArgs.add(devMac);
			}
			if (!SKTextUtil.isNull(devType)) {
				buffer.append(" AND " + HistoryDeviceTable.DEVICE_TYPE + "='"
						+ devType + "' ");
			}
			buffer.append(" ORDER BY " + HistoryDeviceTable._ID + " DESC");
			SKLog.i("getBookListByTicket:" + buffer.toString());

			// getDeviceList reads this cursor to the end and closes it.
			Cursor cursor = sqLiteDatabase.rawQuery(buffer.toString(),
					selectionArgs.toArray(new String[selectionArgs.size()]));
			devices = getDeviceList(cursor);
		}
		return devices;
	}

	/***
	 * 查询所有设备历史
	 * 
	 * @return
	 */
	public Cursor query() {
		// Cursor over the whole table, latest connection first; null without a handle. Both
		// callers here pass it to getDeviceList, which closes it.
		return sqLiteDatabase != null ? sqLiteDatabase.query(
				HistoryDeviceTable.TABLE_NAME, new String[] {
						HistoryDeviceTable.KEY_ID,
						HistoryDeviceTable.DEVICE_MAC,
						HistoryDeviceTable.DEVICE_NAME,
						HistoryDeviceTable.WIFI_NAME,
						HistoryDeviceTable.WIFI_PWD,
						HistoryDeviceTable.DEVICE_TYPE,
						HistoryDeviceTable.DEVICE_IP,
						HistoryDeviceTable.CONNECTED_TIME,
						HistoryDeviceTable.CONNECT_COUNT,
						HistoryDeviceTable.REMARK_NAME }, null, null,

				null, null, HistoryDeviceTable.CONNECTED_TIME + " DESC") : null;
	}

	/***
	 * 删除一条历史
	 * 
	 * @param devMac
	 * @param devType
	 * @return
	 */
	public int delete(String devMac, int devType) {
		// Returns the number of rows removed, or 0 without a handle. The MAC is bound but the type
		// is spliced in unquoted, e.g. devType 3 gives device_type=3; SQLite applies the column's
		// text affinity to that literal, so it still matches a stored '3'.
		return sqLiteDatabase != null ? sqLiteDatabase.delete(
				HistoryDeviceTable.TABLE_NAME, HistoryDeviceTable.DEVICE_MAC
						+ "= ? and " + HistoryDeviceTable.DEVICE_TYPE + "="
						+ devType + " ", new String[] { devMac }) : 0;
	}

	/**
	 * desc 更新设备备注名
	 */
	public boolean updateRemarkName(String devMac, int devType, String remark) {
		// Changes only remark_name on rows matching the MAC and type; returns true once execSQL
		// completes and false for a rejected MAC or a caught SQLException.
		boolean isUpdate = false;
		try {
			if (SKTextUtil.isNull(devMac)) {
				return isUpdate;
			}
			StringBuffer buffer = new StringBuffer();
			ArrayList<String> bindArgs = new ArrayList<String>();
			buffer.append("UPDATE " + HistoryDeviceTable.TABLE_NAME
					+ " SET ");

			buffer.append(HistoryDeviceTable.REMARK_NAME + "=?");
			// String.valueOf turns a null remark into the text "null", not SQL NULL.
			bindArgs.add(String.valueOf(remark));
			buffer.append(" WHERE 1=1 ");

			if (!SKTextUtil.isNull(devMac)) {
				buffer.append(" AND " + HistoryDeviceTable.DEVICE_MAC
						+ "=? ");
				bindArgs.add(devMac);
			}
			if (!SKTextUtil.isNull(devType)) {
				buffer.append(" AND " + HistoryDeviceTable.DEVICE_TYPE
						+ "='" + devType + "' ");
			}
			SKLog.i("updateCacheByUrl:" + buffer.toString());
			sqLiteDatabase.execSQL(buffer.toString(), bindArgs.toArray());

			isUpdate = true;
		} catch (SQLException e) {
			SKLog.e("updateCacheByUrl:" + e.getMessage());
		}
		return isUpdate;

	}

	/**
	 * desc 判断该wifi下最后连接的设备是否为指定名称的设备（无历史时返回false）
	 * 
	 * @param wifiName
	 * @param deviceName
	 * @return
	 */
	public boolean isLastConnectDevice(String wifiName, String deviceName) {
		// Only the first row is read; queryWithWifi sorts by connected_time descending, so that
		// row is the latest connection on this Wi-Fi. The name match is exact and case-sensitive,
		// and a null stored name never matches.
		String functionName = "isLastConnectDevice";
		boolean flag = false;
		Cursor cursor = queryWithWifi(wifiName);
		if (cursor != null) {
			int deviceNameIndex = cursor
					.getColumnIndex(HistoryDeviceTable.DEVICE_NAME);

			if (cursor.moveToNext()) {
				String saveDeviceName = cursor.getString(deviceNameIndex);
				DeviceLog.showLog(TAG, functionName, "the last device = "
						+ saveDeviceName);
				if (saveDeviceName != null && saveDeviceName.equals(deviceName)) {
					flag = true;
				}
			} else {
				DeviceLog.showLog(TAG, functionName, "cursor is empty ");
			}

		} else {
			DeviceLog.showLog(TAG, functionName, "cursor is null ");
		}
		return flag;
	}

	/**
	 * desc 判断当前wifi是否有历史连接
	 * 
	 * @param wifiName
	 * @return
	 */
	public boolean hasHistoryInWifi(String wifiName) {
		// One row is enough; a null cursor or empty result gives false.
		String functionName = "hasHistoryInWifi";
		boolean flag = false;
		Cursor cursor = queryWithWifi(wifiName);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				flag = true;
			}
		}
		DeviceLog.showLog(TAG, functionName, "flag = " + flag);
		return flag;
	}

	/**
	 * desc 所有设备连接历史（以连接时间倒序），获得最近连接的一个
	 * 
	 * @return
	 */
	public Device getLastConnectDevice() {
		// getDeviceList keeps the query order, so index 0 is the latest connection; null is
		// returned when SKTextUtil.isNull rejects the list.
		Cursor cursor = query();
		ArrayList<Device> devices = getDeviceList(cursor);
		return !SKTextUtil.isNull(devices) ? devices.get(0) : null;
	}

	/**
	 * desc 所有设备连接历史列表（以连接时间倒序）
	 * 
	 * @return
	 */
	public ArrayList<Device> getHistoryDeviceList() {
		Cursor cursor = query();
		return getDeviceList(cursor);
	}

	/**
	 * 将查询结果转化为设备列表
	 */
	private ArrayList<Device> getDeviceList(Cursor cursor) {
		// Never returns null: a null cursor gives an empty list. Column indices are resolved once
		// before the loop. The row id, connected_time and connect_count are not copied into the
		// Device, and the stored type integer is mapped back through FFKDeviceType.getDeviceType.
		ArrayList<Device> deviceList = new ArrayList<Device>();
		if (cursor != null) {
			int deviceNameIndex = cursor
					.getColumnIndex(HistoryDeviceTable.DEVICE_NAME);
			int deviceIpIndex = cursor
					.getColumnIndex(HistoryDeviceTable.DEVICE_IP);
			int deviceWifiNameIndex = cursor
					.getColumnIndex(HistoryDeviceTable.WIFI_NAME);
			int devicewifiPwdIndex = cursor
					.getColumnIndex(HistoryDeviceTable.WIFI_PWD);
			int deviceMacIndex = cursor
					.getColumnIndex(HistoryDeviceTable.DEVICE_MAC);
			int deviceRemarkNameIndex = cursor
					.getColumnIndex(HistoryDeviceTable.REMARK_NAME);
			int deviceTypeIndex = cursor
					.getColumnIndex(HistoryDeviceTable.DEVICE_TYPE);
			while (cursor.moveToNext()) {
				Device dev = new Device();
				dev.setMac(cursor.getString(deviceMacIndex));
				dev.setName(cursor.getString(deviceNameIndex));
				dev.setIp(cursor.getString(deviceIpIndex));
				dev.setWifiName(cursor.getString(deviceWifiNameIndex));
				dev.setWifiPwd(cursor.getString(devicewifiPwdIndex));
				dev.setRemarkName(cursor.getString(deviceRemarkNameIndex));
				dev.setDevType(FFKDeviceType.getDeviceType(cursor
						.getInt(deviceTypeIndex)));
				deviceList.add(dev);
			}
			// Closed after the last row, so a cursor passed in must not be used by the caller
			// afterwards.
			cursor.close();
		} else {
			DeviceLog.showLog(TAG, "getHistoryDeviceList", "cursor is null ");
		}
		return deviceList;
	}

}
