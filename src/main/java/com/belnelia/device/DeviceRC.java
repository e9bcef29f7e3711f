package com.belnelia.device;

import android.util.Log;

import com.galtedex.dlna.device.Device;

import java.util.List;

/**
 * One scanner is shared by every caller, so a new scan replaces the previous listener and the
 * registered addresses.
 */
public class DeviceRC {

	private static String TAG = DeviceRC.class.getSimpleName();
	private static DeviceScanner mScanner = new DeviceScanner();

	/**
	 * 异步扫描
	 * 
	 * @param ip
	 * @param listener
	 */
	public final synchronized static void scanDevices(String ip, ScanDeviceListener listener) {
		mScanner.setScanDeviceListener(listener);
		Log.w(TAG, "mScanner.getCount  " + mScanner.getCount());
		// The scan is queued like reStart's, so only the queue thread touches the selector and
		// the channels.
		mScanner.start(ip);
	}

	public synchronized static void stop() {
		mScanner.stop();
	}

	/**
	 * 设置监听并重新开始扫描
	 * 
	 * @param ip
	 * @param listener
	 */
	public final synchronized static void reStart(String ip, ScanDeviceListener listener) {
		setListener(listener);
		mScanner.start(ip);
	}

	/**
	 * 设置response响应
	 * 
	 * @param listener
	 */
	public static void setListener(ScanDeviceListener listener) {
		mScanner.setScanDeviceListener(listener);
	}

	/**
	 *只在被探测的设备的IP或端口明确时使用 
	 */
	public static void setList(List<Device> list, String ip, Integer port) {
		mScanner.setList(list, ip, port);
	}
}
