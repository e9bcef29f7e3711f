/*
 * Starts and stops DLNA discovery for one caller. startDLNA wires up the ContentManager singleton
 * on a worker thread and cleanAway tears it down, with mDestroyed keeping each to one run per
 * cycle. The listener reacts only to renderer events, and clears the chosen device in
 * DlnaDeviceManager when that renderer disappears.
 */
package com.galtedex.dlna.util;

import android.content.Context;

import com.galtedex.dlna.devicelist.DlnaDeviceManager;
import com.belnelia.util.ILog;
import com.belnelia.util.log.SKLog;

import org.cybergarage.upnp.Device;

public class DeviceFindWithDlna {
	private static final String TAG = DeviceFindWithDlna.class.getName();

	private Context mContext;
	/**
	 * True means not started. It begins true so that the first startScanDLNADevice call proceeds.
	 */
	private boolean mDestroyed = true;
	private ContentManager mContentManager;

	private ContentManagerListener mContentManagerListener;

	public DeviceFindWithDlna(Context context) {
		mContext = context;
	}

	public void startDLNA() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				startScanDLNADevice();
			}
		}).start();
	}

	private void startScanDLNADevice() {
		if (mDestroyed) {
			if (mContentManager == null) {
				mContentManager = ContentManager.getInstance();
			}
			if (mContentManagerListener == null) {
				mContentManagerListener = new ContentManagerListener();
			}
			mContentManager.setContext(mContext); // 每次都重新设置 context
			// The same listener object is added again on every restart. destory clears the list
			// between cycles, so the listener is registered once per cycle.
			mContentManager.setListener(mContentManagerListener);

			mContentManager.startWatchingExternalStorage();
			mContentManager.startControlPoint();

			mDestroyed = false;
		}
	}

	/**
	 * Logs the controller's device count before and after destory. Any exception from the teardown
	 * is logged, not thrown.
	 */
	public void cleanAway() {
		try {
			if (!mDestroyed) {
				mDestroyed = true;

				ILog.d(TAG, "cleanAway -> dlna destory qian size:"
						+ DlnaManager.getInstance().getMediaController().getDeviceList().size());
				ContentManager.getInstance().destory();
				ILog.d(TAG, "cleanAway -> dlna destory hou size:"
						+ DlnaManager.getInstance().getMediaController().getDeviceList().size());
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	private class ContentManagerListener implements ContentManager.Listener {
		@Override
		public void onContentChangeEvent(int event, String data, Device avDevice) {
			if (event == ContentManager.Listener.MEDIA_RENDERER_ADD || event == ContentManager.Listener.MEDIA_RENDERER_REMOVE) {

				DlnaManager.getInstance().getMediaController().getDeviceList();
				com.galtedex.dlna.device.Device mChoiceDevice = DlnaDeviceManager.getInstance().getChoiceDevice();
				if (event == ContentManager.Listener.MEDIA_RENDERER_REMOVE) {
					// The chosen device is matched to the removed one by comparing its getPort
					// value with the UPnP device location. avDevice is non-null here because
					// renderer events come only from UpnpListener.
					if (mChoiceDevice != null && mChoiceDevice.getPort().equals(avDevice.getLocation())) {
						DlnaDeviceManager.getInstance().setChoiceDevice(null);
					}
				}
			}
		}
	}
}
