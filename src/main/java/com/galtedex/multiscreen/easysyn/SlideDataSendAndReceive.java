/*
 * Singleton sender bound to one device's IP; construction opens the socket, and release stops both
 * threads and drops the socket.
 */
package com.galtedex.multiscreen.easysyn;

import android.util.Log;

import com.galtedex.dlna.device.Device;

public class SlideDataSendAndReceive extends DataSendAndReceive {

	private final static String TAG = "SlideDataSendAndReceive";

	private static SlideDataSendAndReceive instance;
	public Device mCurrentDevice = null;
/**
 * 构造方法，用来传入设备，在构造方法中完成socket的创建
 * @param currentDevice 当前的设备
 */
	public SlideDataSendAndReceive(Device currentDevice) {
		mCurrentDevice = currentDevice;
		serverIp = currentDevice.getIp();
        Log.d(TAG, "serverIp = "+serverIp);
		initSocket();
	}
/**
 * 初始化单例的，需要传一个设备对象，完成socket的构建
 */
	public static SlideDataSendAndReceive getInstance(Device currentDevice) {
		// Only the first call's device is used; later calls return the existing instance whatever
		// device they pass.
		if (instance == null) {
			synchronized (SlideDataSendAndReceive.class) {
				instance = new SlideDataSendAndReceive(currentDevice);
			}
		}
		return instance;
	}

	
	public void release() {
		// mReceive goes false first so the receiver loop exits on its next pass; udp is nulled so
		// the next send builds a new socket.
		mReceive = false;
				if (mSendThread != null) {
					Log.d(TAG, "---> release mSendThread");
					mSendThread.interrupt();
					mSendThread = null;
				} 
				
				if(mReceiverThread != null){
					mReceiverThread.interrupt();
					mReceiverThread = null;
				}
				
				
				if (udp != null) {
					Log.d(TAG, "---> release udp");
					try {
						udp.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					udp = null;
				}

	}

}
