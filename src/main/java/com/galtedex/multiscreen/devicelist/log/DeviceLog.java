/*
 * Formats debug messages as a channel prefix, the function name in brackets and the message, then
 * writes them with Android's Log.d under the caller's tag. Each channel (MDNS, DLNA, WIFI and the
 * general one) has its own static flag, and a false flag makes that channel build and log nothing.
 */
package com.galtedex.multiscreen.devicelist.log;

import android.util.Log;

public class DeviceLog
{
	/**
	 * No method here changes these flags, so every channel logs; silencing one means editing its
	 * initializer.
	 */
	private static boolean MDNS_LOG_FLAG = true;
	private static boolean DLNA_LOG_FLAG = true;
	private static boolean WIFI_LOG_FLAG = true;
	private static boolean CONNECT_LOG_FLAG = true;
	public static void showLog_MDNS(String TAG, String functionName, String msg)
	{
		if (MDNS_LOG_FLAG)
		{
			String logData = "ConnectDevice<MDNS>:[" + functionName + "]--->" + msg;
			Log.d(TAG, logData);
		}
	}
	public static void showLog_DLNA(String TAG, String functionName, String msg)
	{
		if (DLNA_LOG_FLAG)
		{
			String logData = "ConnectDevice<DLNA>:[" + functionName + "]--->" + msg;
			Log.d(TAG, logData);
		}
	}
	public static void showLog_WIFI(String TAG, String functionName, String msg)
	{
		if (WIFI_LOG_FLAG)
		{
			String logData = "ConnectDevice<WIFI>:[" + functionName + "]--->" + msg;
			Log.d(TAG, logData);
		}
	}
	public static void showLog(String TAG, String functionName, String msg)
	{
		if (CONNECT_LOG_FLAG)
		{
			String logData = "ConnectDevice:[" + functionName + "]--->" + msg;
			Log.d(TAG, logData);
		}
	}

	public static void showLog(String TAG, String functionName, String key, Object value)
	{
		if (CONNECT_LOG_FLAG)
		{
			String logData = "ConnectDevice:[" + functionName + "]--->" + key + " = " + value;
			Log.d(TAG, logData);
		}
	}
	/**
	 * Produces "ConnectDevice:[fn]--->k1 = v1 && k2 = v2"; values are concatenated, so a null
	 * prints as "null".
	 */
	public static void showLog(String TAG, String functionName, String key1, String value1, String key2, Object value2)
	{
		if (CONNECT_LOG_FLAG)
		{
			String logData = "ConnectDevice:[" + functionName + "]--->" + key1 + " = " + value1 + " && " + key2 + " = " + value2;
			Log.d(TAG, logData);
		}
	}
}
