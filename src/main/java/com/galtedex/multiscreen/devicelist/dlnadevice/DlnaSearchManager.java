/*
 * Runs DLNA device discovery through the shared ContentManager and forwards its renderer add and
 * remove events to DeviceManager. One lazily created instance is kept in a static field. startDLNA
 * starts discovery on a new thread, refresh clears the DLNA list and restarts discovery on the
 * calling thread, and cleanAway stops it. mDestroyed records whether discovery is running, and a
 * start while it runs first stops the control point, then starts it again.
 */
package com.galtedex.multiscreen.devicelist.dlnadevice;

import android.content.Context;

import com.galtedex.dlna.util.ContentManager;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.belnelia.ffk.BaseApplication;

import org.cybergarage.upnp.Device;

/**
 * dlna设备扫描管理类
 */
public class DlnaSearchManager {
	private static final String TAG = DlnaSearchManager.class.getName();

	private Context mContext;
	private ContentManager mContentManager;
	private ContentManagerListener mContentManagerListener;

	/**
	 * True while discovery is stopped, including before the first start; cleanAway sets it and
	 * each start clears it.
	 */
	private boolean mDestroyed = true;

	private static DlnaSearchManager dlnaSearchManager;

	/**
	 * desc 初始化扫描设备实例
	 * 
	 * @param context
	 * @return
	 */
	public static DlnaSearchManager newInstance(Context context) {
		// The context given on the first call is kept; later calls ignore their argument.
		if (dlnaSearchManager == null) {
			dlnaSearchManager = new DlnaSearchManager(context);
		}
		return dlnaSearchManager;
	}

	/**
	 * desc 启动扫描
	 */
	public void startDLNA() {
		new Thread(new Runnable() {
			public void run() {
				startScanDLNADevice();
			}
		}).start();
	}

	/**
	 * desc 构造方法
	 * 
	 * @param context
	 */
	private DlnaSearchManager(Context context) {
		this.mContext = context;
	}

	/**
	 * desc 扫描dlna设备
	 */
	private void startScanDLNADevice() {

		// Stopping first makes a call while running restart the control point instead of starting
		// it twice.
		if (mDestroyed == false) {
			cleanAway();
		}
		if (mDestroyed) {
			if (mContentManager == null) {
				mContentManager = ContentManager.getInstance();
			}
			if (mContentManagerListener == null) {
				mContentManagerListener = new ContentManagerListener();
			}
			mContentManager.setContext(mContext);
			mContentManager.setListener(mContentManagerListener);
			mContentManager.startControlPoint();

			mDestroyed = false;
		}
	}

	/**
	 * desc 销毁动作
	 */
	public void cleanAway() {
		if (!mDestroyed) {
			mDestroyed = true;
			ContentManager.getInstance().destory();
		}
	}

	/**
	 * desc 刷新dlna设备列表
	 */
	public void refresh() {
		DeviceLog.showLog(TAG, "refresh", "refresh");
		DeviceManager.newInstance().clearDlnaList();
		startScanDLNADevice();
	}

	/**
	 * dlna设备扫描监听
	 */
	private class ContentManagerListener implements ContentManager.Listener {
		/***
		 * desc 扫描dlna设备监听,设备添加监听,设备删除监听
		 */
		public void onContentChangeEvent(int eventType, String url, Device device) {
			String functionName = "onContentChangeEvent";
			// 4: 渲染设备添加
			if (eventType == 4) {
				DeviceLog.showLog(TAG, functionName,
						"service MEDIA_RENDERER_ADD name = "
								+ device.getFriendlyName() + " && ip = "
								+ device.getLocation());

				DeviceManager.newInstance().addDlnaDevice(device);
				// Each newly found renderer is also converted to a Device and handed to
				// connectHistoryDevice with the current Wi-Fi SSID.
				DeviceManager.newInstance().connectHistoryDevice(mContext,
						DeviceManager.createDevice(device),
						BaseApplication.curWifiSSID);
			// 3: 渲染设备移除
			} else if (eventType == 3) {
				DeviceLog.showLog(TAG, functionName,
						"service MEDIA_RENDERER_REMOVE name = "
								+ device.getFriendlyName() + " && ip = "
								+ device.getLocation());
				DeviceManager.newInstance().removeDlnaDevice(device);
			}
		}
	}

}
