package com.galtedex.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtedex.dlna.util.DeviceFindWithDlna;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.ILog;

/**
 * Started service with no binding; it reacts to bus events posted by the network receiver.
 */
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
		// Registered in onCreate and unregistered in onDestroy so the bus never holds a destroyed
		// service.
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
			deviceFindWithDlna = new DeviceFindWithDlna(this);
			deviceFindWithDlna.startDLNA();
		} catch (Exception e) {
			ILog.e(e);
		}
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
	
	public void onEventMainThread(EventAction event) {
		if (event != null) {
			int action = event.getAction();
			// Only logged; discovery itself starts through startDLNAFindThread.
			if (action == 2002) {
				 ILog.d(TAG, "onEvent EVENTBUS_STARTDLNAFIND"); 
			} else if (action == 2003) {
				ILog.d(TAG, "onEvent EVENTBUS_STOPDLNAFIND");
				// Null until discovery has been started once.
				if (deviceFindWithDlna != null) {
					deviceFindWithDlna.cleanAway();
				}
			} 
		}
	} 
	
}
