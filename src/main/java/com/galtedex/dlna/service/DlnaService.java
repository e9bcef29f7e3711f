/*
 * Runs DLNA renderer discovery in the background, driven by event-bus actions: 2002 starts a new
 * discovery and 2003 stops the current one. Each start tears down the previous DeviceFindWithDlna
 * and stops the media controller. It then installs rendererListener and starts a new finder.
 * Renderers that are found go into DlnaDeviceManager's shared list, skipping devices already
 * listed, and 2001 is posted so that screens refresh.
 */
package com.galtedex.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtedex.dlna.devicelist.DlnaDeviceManager;
import com.galtedex.dlna.util.ContentManager;
import com.galtedex.dlna.util.DeviceFindWithDlna;
import com.galtedex.dlna.util.DlnaManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.ILog;

import org.cybergarage.upnp.Device;

public class DlnaService extends Service {

	private static final String TAG = DlnaService.class.getName();
	private DeviceFindWithDlna deviceFindWithDlna;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ILog.d(TAG, "onCreate");
		// Registration here is paired with unregister in onDestroy, so events reach the service
		// only while it exists.
		BaseApplication.eventBus.register(this);
		super.onCreate();
	}
	
	//指令用于开始探测哪多媒体设备
	public void startDLNAFindThread() {
		try {
			ILog.d(TAG, "startDLNAFindThread");
			if (deviceFindWithDlna != null) {
				deviceFindWithDlna.cleanAway();
			}
			// a fresh control point reports every renderer it finds, those an earlier one knew too
			DlnaManager.getInstance().stopMediaController();
			// The listener is set before the finder starts, so renderers reported right after
			// startDLNA are not missed.
			ContentManager.getInstance().setListener(rendererListener);
			deviceFindWithDlna = new DeviceFindWithDlna(this);
			deviceFindWithDlna.startDLNA();
		} catch (Exception e) {
			ILog.e(e);
		}
	}

	/** Hands each renderer the control point finds to DlnaDeviceManager's list, which the device screens read. */
	private final ContentManager.Listener rendererListener = new ContentManager.Listener() {
		@Override
		public void onContentChangeEvent(int event, String data, Device avDevice) {
			// Every event other than a renderer being added is ignored.
			if (event == ContentManager.Listener.MEDIA_RENDERER_ADD) {
				if (isListed(avDevice)) {
					return;
				}
				DlnaDeviceManager.getInstance().getDlnaList().add(avDevice);
				BaseApplication.eventBus.post(new EventAction(2001));
			}
		}
	};

	/**
	 * A device counts as listed if the same object is already there, or if any listed Device has
	 * an equal UDN. For example, a second Device object reporting the same UDN as a listed one
	 * returns true. A device with a null UDN can only match by identity.
	 */
	private static boolean isListed(Device avDevice) {
		String udn = avDevice.getUDN();
		for (Object known : DlnaDeviceManager.getInstance().getDlnaList()) {
			if (known == avDevice || (known instanceof Device && udn != null && udn.equals(((Device) known).getUDN()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		ILog.d(TAG, "onDestroy");
		BaseApplication.eventBus.unregister(this);
		if (deviceFindWithDlna != null) {
			deviceFindWithDlna.cleanAway();
		}
		super.onDestroy();
	}
	
	/**
	 * Called by the event bus for each EventAction posted while the service is registered.
	 */
	public void onEventMainThread(EventAction event) {
		if (event != null) {
			int action = event.getAction();
			if (action == 2002) {
				 ILog.d(TAG, "onEvent EVENTBUS_STARTDLNAFIND"); 
				 startDLNAFindThread();
			} else if (action == 2003) {
				ILog.d(TAG, "onEvent EVENTBUS_STOPDLNAFIND");
				// Only the finder is cleaned here and its reference is kept, so a later start
				// calls cleanAway on it once more before replacing it.
				if (deviceFindWithDlna != null) {
					deviceFindWithDlna.cleanAway();
				}
			} 
		}
	} 
	
}
