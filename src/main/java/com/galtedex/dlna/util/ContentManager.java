/*
 * Collects three sources of media-availability changes and passes them all to registered listeners
 * through notifyEvent. The sources are Android mount and eject broadcasts for primary storage,
 * file-system events under a secondary disk directory, and UPnP device add/remove callbacks from
 * the shared media controller. notifyEvent calls every listener in registration order while
 * holding the list lock. setContext must be called before startWatchingExternalStorage. destory
 * stops watching, drops every listener and stops the controller.
 */
package com.galtedex.dlna.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class ContentManager {

	private final static String TAG = ContentManager.class.getName();
	private static final boolean DEBUG=true;

	private static final String DMSTYPE = "MediaServer";

	private static final String DMRTYPE = "MediaRenderer";

	private static final String MINOR_STORAGE_PATH = "/mnt/disk";

	private Context context = null;

	public static synchronized ContentManager getInstance() {
		if (instance == null) {
			instance = new ContentManager();
		}
		return instance;
	}

	/**
	 * Event codes passed to onContentChangeEvent. For UPnP events avDevice is the device, and data
	 * is empty on add and the device UDN on remove. For storage events avDevice is null and data
	 * is either a path or empty.
	 */
	public interface Listener {
		public static final int MEDIA_SERVER_REMOVE = 1;
		public static final int MEDIA_SERVER_ADD = 2;
		public static final int MEDIA_RENDERER_REMOVE = 3;
		public static final int MEDIA_RENDERER_ADD = 4;

		void onContentChangeEvent(int event, String data, Device avDevice);
	}

	private ArrayList<Listener> listenerList;
	private static ContentManager instance;

	private ContentManager() {
		Log.d(TAG," contentmanager constract called");
		listenerList = new ArrayList<Listener>();
	}

	public void setListener(Listener l) {
		synchronized (listenerList) {
			listenerList.add(l);
		}
	}

	public void removeListener(Listener l) {
		synchronized (listenerList) {
			listenerList.remove(l);
		}
	}

	/**
	 * Dispatch runs while holding the list lock, so setListener and removeListener called from
	 * other threads wait until every listener has returned.
	 */
	public void notifyEvent(int event, String data, Device avDevice) {
		synchronized (listenerList) {
			for (int i = 0; i < listenerList.size(); i++) {
				listenerList.get(i).onContentChangeEvent(event, data, avDevice);
			}
		}
	}

	/**
	 * Stops watching, then clears every registered listener, not only the caller's, then stops the
	 * shared controller. DlnaManager drops that controller, so a later startControlPoint works on
	 * a newly created one.
	 */
	public void destory() {
		stopWatchingExternalStorage();
		listenerList.clear();

		DlnaManager.getInstance().stopMediaController();

	}

	private BroadcastReceiver mainStorageReceiver;

	private ContentManager.MinorDiskDirObserver minorDiskDirObserver;


	/**
	 * Static, so one flag is shared by every use of the class. It keeps the receiver and observer
	 * from being registered twice, and keeps stop from unregistering when nothing is registered.
	 */
	private static boolean WATCHING_STATE = false;

	/**
	 * Maps the primary-storage state to an event. Mounted gives MEDIA_SERVER_ADD with empty data,
	 * and read-only gives no event. Any other state, such as unmounted or removed, gives
	 * MEDIA_SERVER_REMOVE with the storage root path.
	 */
	private void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			notifyEvent(Listener.MEDIA_SERVER_ADD, "", null);
		} else if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			notifyEvent(Listener.MEDIA_SERVER_REMOVE,
					Environment.getExternalStorageDirectory()
							.getAbsolutePath(), null);
		}
	}

	public void setContext(Context mContext) {
		context = mContext;

	}

	public void startWatchingExternalStorage() {

		/*
		 * 注册广播接收需要上下文，必须先通过外部传入上下文初始化ContentManager的context
		 */
		if (context == null) {
			Log.w(TAG, "context is null,must set context first!");
			return;

		}

		// The flag is set before anything is registered, so a second call returns here without
		// adding a duplicate receiver or observer.
		if (!WATCHING_STATE) {
			WATCHING_STATE = true;
		} else {
			return;
		}

		if (mainStorageReceiver == null) {
			mainStorageReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i(TAG, "Storage: " + intent);
					updateExternalStorageState();
				}
			};
		}
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: data URI. A filter without a data scheme matches only
		// intents that have no data, so without this line these actions would never be delivered.
		iFilter.addDataScheme("file");
		// Registered on the application context, and stopWatchingExternalStorage unregisters from
		// that same context; the two calls must use the same one.
		context.getApplicationContext().registerReceiver(mainStorageReceiver, iFilter);

		// Watches only the direct entries of the secondary disk directory. Creating, deleting or
		// moving an entry in or out is reported through MinorDiskDirObserver.onEvent.
		minorDiskDirObserver = new MinorDiskDirObserver(MINOR_STORAGE_PATH,
				FileObserver.MOVED_FROM | FileObserver.MOVED_TO
						| FileObserver.CREATE | FileObserver.DELETE);
		minorDiskDirObserver.startWatching();

	}

	public void stopWatchingExternalStorage() {

		if (context == null) {
			Log.w(TAG, "context is null,must set context first!");
			return;

		}

		if (WATCHING_STATE) {
			WATCHING_STATE = false;
		} else {
			return;
		}

		minorDiskDirObserver.stopWatching();
		context.getApplicationContext().unregisterReceiver(mainStorageReceiver);
		mainStorageReceiver=null;

	}

	/**
	 * Each call registers one more UpnpListener on the controller, so every UPnP device event
	 * reaches notifyEvent once per registered listener.
	 */
	public void startControlPoint() {
		try {

			MediaController mediaController = DlnaManager.getInstance().getMediaController();
			UpnpListener upnplistener = new UpnpListener();
			mediaController.addDeviceChangeListener(upnplistener);
			mediaController.start("upnp:rootdevice", 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Classifies devices by a substring of their device type; for example,
	 * urn:schemas-upnp-org:device:MediaServer:1 maps to the server events. A device matching
	 * neither type produces no event.
	 */
	private class UpnpListener implements DeviceChangeListener {

		@Override
		public void deviceAdded(Device dev) {
			if(DEBUG) Log.i(TAG, "AddDeviceType-->" + dev.getDeviceType() + "name = "+dev.getFriendlyName());
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, "", dev);

			} else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_ADD, "", dev);
			}

		}

		@Override
		public void deviceRemoved(Device dev) {
			if(DEBUG) Log.i(TAG,
					"RemoveDeviceType-->" + dev.getDeviceType() + "name = "+dev.getFriendlyName());
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, dev.getUDN(), dev);

			} else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_REMOVE, dev.getUDN(), dev);

			}
		}

	}

	private final class MinorDiskDirObserver extends FileObserver {

		private static final int ADD_EVENTS = CREATE | MOVED_TO;

		private static final int REMOVE_EVENTS = DELETE | MOVED_FROM;

		public MinorDiskDirObserver(String path, int mask) {
			super(path, mask);
		}

		/**
		 * FileObserver calls this on its own thread, so listeners run off the main thread. Removal
		 * bits are tested before add bits, so an event carrying both reports a removal. The
		 * relative name is joined to the watched directory, so usb1 becomes /mnt/disk/usb1.
		 */
		@Override
		public void onEvent(int event, String path) {
			if(DEBUG) Log.i(TAG, "path-->" + path);
			if ((event & REMOVE_EVENTS) != 0) {
				notifyEvent(
						Listener.MEDIA_SERVER_REMOVE,
						MINOR_STORAGE_PATH + File.separator
								+ path, null);
			} else if ((event & ADD_EVENTS) != 0) {

				notifyEvent(
						Listener.MEDIA_SERVER_ADD,
						MINOR_STORAGE_PATH + File.separator
								+ path, null);
			}
		}

	}

	public boolean GetWatchingState() {
		return WATCHING_STATE;
	}
}
