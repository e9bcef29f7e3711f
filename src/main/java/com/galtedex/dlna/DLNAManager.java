/*
 * Singleton that pushes images, audio and video to a chosen DLNA renderer and tracks the playback
 * state. Device discovery and selection go to DlnaDeviceManager and the search service. Play,
 * pause, stop, seek and volume calls go to RendererActionPoster for the device captured by the
 * last play call. After a play action succeeds, the listener schedules a once-a-second timer. Each
 * tick queries the renderer through MediaHandleUtil and updates the shared dlnaStatus, progress
 * and volume fields. Status changes reach the main Handler, which shows a failure toast and posts
 * event 5001 on the application event bus.
 */
package com.galtedex.dlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galtedex.dlna.devicelist.DeviceUtils;
import com.galtedex.dlna.devicelist.DlnaDeviceManager;
import com.galtedex.dlna.service.DlnaService;
import com.galtedex.dlna.util.DlnaManager;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.galtedex.dlna.util.RendererActionPoster;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.SKSharePerfance;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class DLNAManager implements IDLNAManager {

	private static DLNAManager manager;
	/**
	 * Built once and kept, so stopSearchService stops the same service component that
	 * startSearchService started; it stays null until a start call runs with the setting on.
	 */
	private Intent intent;

	/**
	 * Play info of the current push; cleared whenever a push fails, completes or the session is
	 * destroyed.
	 */
	private PlayInfo curPushedPlayInfo;

	/**
	 * Last volume read by the polling thread while the renderer reports PLAYING.
	 */
	private int dlnaCurrentVol;

	private DLNAManager() {
		
	}

	public static DLNAManager getInstance() {
		if (manager == null) {
			manager = new DLNAManager();
		}
		return manager;
	}

	/**
	 * Starts DlnaService only when the dlna_enabled preference is true, falling back to the
	 * default_dlna_enabled resource when no preference is stored; a null context or a disabled
	 * setting does nothing.
	 */
	public void startSearchService(Context context) {
		if (context == null) {
			return;
		}

		boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean(
				"dlna_enabled",
				context.getResources().getBoolean(R.bool.default_dlna_enabled));

		if (dlnaProtocolbox == false) {
			return;
		} else {
			if (intent == null) {
				intent = new Intent(context, DlnaService.class);
			}
			context.startService(intent);
		}
	}

	/**
	 * Stops the service only if an earlier start call created the intent.
	 */
	public void stopSearchService(Context context) {
		if (intent != null && context != null) {
			context.stopService(intent);
		}
	}

	/**
	 * Empties the known device list, then posts event 2002 on the application event bus; the
	 * search itself is left to whichever subscriber handles that event.
	 */
	public void searchDevice() {
		DlnaDeviceManager.getInstance().clearDlnaList();
		BaseApplication.eventBus.post(new EventAction(2002));
	}

	public com.galtedex.dlna.device.Device getCurrentDevice() {
		return DlnaDeviceManager.getInstance().getChoiceDevice();
	}

	/**
	 * Ignores a device equal to the current one, so the choice is not reset. When the current
	 * device has a MAC, equality is by MAC only; otherwise both name and IP must match. A null
	 * argument, or no current device, falls through and stores the argument as both the chosen and
	 * the virtual device.
	 */
	public void setCurrentDevice(com.galtedex.dlna.device.Device device) {
		if (device != null && getCurrentDevice() != null) {
			String name = getCurrentDevice().getName();
			String ip = getCurrentDevice().getIp();
			String mac = getCurrentDevice().getMac();
			if (TextUtils.isEmpty(mac)) {
				if (name != null && ip != null && name.equals(device.getName())
						&& ip.equals(device.getIp())) {
					return;
				}
			} else {
				if (mac.equals(device.getMac())) {
					return;
				}
			}
		}
		DlnaDeviceManager.getInstance().setChoiceDevice(device);
		DlnaDeviceManager.getInstance().setVirtualDlnaDevice(device);
	}

	public ArrayList<com.galtedex.dlna.device.Device> getDLNADeviceList() {
		return DlnaDeviceManager.getInstance().getDeviceList(
				DlnaDeviceManager.getInstance().getDlnaList());
	}

	public boolean hasWifi(Context context) {
		return DeviceUtils.hasConnectWifi(context);
	}

	/**
	 * Returns STOPPED when no session is bound; otherwise it returns the renderer's transport
	 * state, whose strings such as PLAYING the polling thread compares.
	 */
	public String getCurrentState() {
		if (mediaController == null) {
			return "STOPPED";
		} else {
			return MediaHandleUtil.getDlanStateInfo(mDevice, mediaController);
		}
	}
	
	public String getCurrentPlayStatus(){
		if(mediaController == null){
			return "ERROR_OCCURRED";
		}else{
			return MediaHandleUtil.getCurrentTransportStatus(mDevice, mediaController);
		}
	}

	/**
	 * Returns 0 when no session is bound, when the renderer gives no volume, or when the value is
	 * not an integer, because the parse exception is caught and logged; the renderer is queried
	 * twice, once for the null check and once for the parse.
	 */
	public int getCurrentVolume() {
		int vol = 0;
		if (mediaController != null) {
			try {
				if (MediaHandleUtil
						.getCurrentVolume(mDevice, mediaController) != null) {
					vol = Integer.valueOf(MediaHandleUtil.getCurrentVolume(
							mDevice, mediaController));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return vol;
	}

	/**
	 * Converts the renderer's position string into milliseconds; with no session bound it gives 0,
	 * and an unparseable shape gives -1.
	 */
	public int getCurrentProgress() {
		if (mediaController == null) {
			return 0;
		} else {
			return countMillionSeconds(MediaHandleUtil
					.getCurrentTransportPosition(mDevice, mediaController));
		}
	}

	public int getDuration() {
		if (mediaController == null) {
			return 0;
		} else {
			return countMillionSeconds(MediaHandleUtil
					.getTotalTransportPosition(mDevice, mediaController));
		}
	}

	/**
	 * Accepts H:M:S or M:S, so 01:02:03 gives (3600 + 120 + 3) * 1000 = 3723000 and 05:30 gives
	 * 330000. A null string or any other number of parts gives -1, and a non-numeric part throws
	 * NumberFormatException.
	 */
	private static int countMillionSeconds(String time) {
		if (time != null) {
			String[] tNum = time.split(":");
			int hour = 0, min = 0, second = 0;
			if (tNum.length == 3) {
				hour = Integer.parseInt(tNum[0]);
				min = Integer.parseInt(tNum[1]);
				second = Integer.parseInt(tNum[2]);
				return (hour * 3600 + min * 60 + second) * 1000;
			} else if (tNum.length == 2) {
				min = Integer.parseInt(tNum[0]);
				second = Integer.parseInt(tNum[1]);
				return (min * 60 + second) * 1000;
			}
			return -1;
		} else {
			return -1;
		}
	}

	// 与DLNA设备进行交互类
	private final String DLNAPLAY = "play";
	private final String DLNAPAUSE = "pause";
	private final String DLNASTOP = "stop";
	private final String DLNASEEK = "seek";
	private final String DLNASETVOLUME = "setVolume";

	/**
	 * Null means no session is bound: every getter checks it first, each play method binds it on
	 * first use, and destoryDLNA clears it.
	 */
	private MediaController mediaController;
	/**
	 * Renderer targeted by the control actions, captured from the current device at each play
	 * call; play, pause, stop, seek and volume do nothing until it is set.
	 */
	private Device mDevice;
	private RendererActionPoster poster;

	private VideoThumbnailBean mBean;

	public MediaController getMediaController() {
		return mediaController;
	}

	/**
	 * Marks the push as connecting and binds the controller and poster if no session exists. It
	 * then sends DIDL-Lite metadata for an image item and posts a play action with the HTTP URL,
	 * and the listener receives the result. With no renderer or no URL it marks failure, shows a
	 * toast and clears the pushed item.
	 */
	public void dlna_image_play(Context mContext, String dlnaUrlPath,
			String httpUrlPath,
			RendererActionPoster.ActionFinishedListener listener) {
		dlnaStatus = DLNA_STATUS_START_CONNECTTING;
		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}
		mDevice = this.getCurrentDevice().getSkDlnaDevice();

		if (null != mDevice && null != httpUrlPath) {
			String suffix = MediaHandleUtil.get_suffix(httpUrlPath);
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite(
					dlnaUrlPath,
					httpUrlPath,
					"object.item.imageItem",
					MediaHandleUtil
							.get_media_format("image",
									suffix)));

			poster.setMethod(DLNAPLAY, mDevice, httpUrlPath);
			poster.postAction(listener);

		} else {
			dlnaStatus = DLNA_STATUS_START_FAILURE;
			SKToast.makeTextShort(BaseApplication.getContext(), R.string.dlna_device_is_null);
			setmBean(null);
			setCurPushedPlayInfo(null);
		}
	}

	/**
	 * Same flow as the image push but with an audio item, except that dlnaStatus is not set to
	 * connecting here.
	 */
	public void dlna_music_play(Context mContext, String dlnaUrlPath,
			String httpUrlPath,
			RendererActionPoster.ActionFinishedListener listener) {

		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}
		mDevice = this.getCurrentDevice().getSkDlnaDevice();

		if (null != mDevice && null != httpUrlPath) {
			String suffix = MediaHandleUtil.get_suffix(httpUrlPath);
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite(
					dlnaUrlPath,
					httpUrlPath,
					"object.item.audioItem",
					MediaHandleUtil
							.get_media_format("audio",
									suffix)));

			poster.setMethod(DLNAPLAY, mDevice, httpUrlPath);
			poster.postAction(listener);

		} else {
			dlnaStatus = DLNA_STATUS_START_FAILURE;
			SKToast.makeTextShort(BaseApplication.getContext(), R.string.dlna_device_is_null);
			setmBean(null);
			setCurPushedPlayInfo(null);
		}
	}

	/**
	 * Resets the elapsed and duration values before the push. The suffix is everything after the
	 * last dot, so a.mp4 gives mp4 and a URL with no dot gives the whole string. A metadata
	 * failure is caught and logged, and the play action is still posted.
	 */
	public void dlna_video_play(Context mContext, String dlnaUrlPath,
			String httpUrlPath, int msc,
			RendererActionPoster.ActionFinishedListener listener) {
		dlnaStatus = DLNA_STATUS_START_CONNECTTING;
		dlnaPastSec = 0;
		dlnaDuration = 0;
		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}
		mDevice = this.getCurrentDevice().getSkDlnaDevice();

		if (null != mDevice && null != httpUrlPath) {
			int lastIndex = httpUrlPath.lastIndexOf(".");
			String suffix = httpUrlPath.substring(lastIndex + 1,
					httpUrlPath.length());
			try {
				mediaController
						.setMetadata(MediaHandleUtil.construct_didlLite(
								dlnaUrlPath,
								httpUrlPath,
								"object.item.videoItem",
								MediaHandleUtil
										.get_media_format(
												"video",
												suffix)));
			} catch (Exception e) {

				e.printStackTrace();
			}

			poster.setMethod(DLNAPLAY, mDevice, httpUrlPath);
			poster.postAction(listener);

		} else {
			dlnaStatus = DLNA_STATUS_START_FAILURE;
			SKToast.makeTextShort(BaseApplication.getContext(), R.string.dlna_device_is_null);
			setmBean(null);
			setCurPushedPlayInfo(null);
		}
	}

	/**
	 * Does nothing unless a play call has bound the poster. Stopping the timer and nulling the
	 * controller make the getters return their idle values and make the next play call rebind. The
	 * STOP status and its update follow 500 ms later on the handler.
	 */
	public void destoryDLNA() {
		if (poster != null) {
			poster.delContext();
			poster.delListener();
			stopSyncStatus();
			mediaController = null;
			setCurPushedPlayInfo(null);
			setmBean(null);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					dlnaStatus = DLNA_STATUS_STOP;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				}
			}, 500);

		}
	}

	public void playDLNA() {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNAPLAY, mDevice);
			poster.postAction(null);
		}
	}

	public void pauseDLNA() {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNAPAUSE, mDevice);
			poster.postAction(null);
		}
	}

	/**
	 * Sets STOP at once, and because the polling thread skips the success update while the status
	 * is STOP, a late PLAYING reading does not report a new start.
	 */
	public void stopDLNA() {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNASTOP, mDevice);
			poster.postAction(null);
			dlnaStatus = DLNA_STATUS_STOP;
			mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
		}
	}

	/**
	 * seek to the given absolute time.
	 */
	public void seekProgressDLNA(String progress) {
		if (poster != null && mDevice != null) {
			// The position string reaches the renderer unchanged, with the ABS_TIME unit.
			poster.setMethod(DLNASEEK, mDevice, "ABS_TIME", progress);
			poster.postAction(null);
		}
	}

	public void seekVolumeDLNA(int vol) {
		if (poster != null && mDevice != null) {
			// The volume is sent as given; no range check is done here.
			poster.setMethod(DLNASETVOLUME, mDevice, vol);
			poster.postAction(null);
		}
	}

	// 投屏类型
	public final int DLNA_TYPE_VOB = 1;
	public final int DLNA_TYPE_LOCAL_VIDEO = 2;
	/**
	 * The polling thread checks only the local image type, and it uses it to keep image pushes
	 * from being counted as stopped.
	 */
	public final int DLNA_TYPE_LOCAL_IMAGE = 3;
	public final int DLNA_TYPE_LOCAL_MUSIC = 4;

	/**
	 * Values held in dlnaStatus; they are compared with equalsIgnoreCase.
	 */
	public final static String DLNA_STATUS_START_SUCCESS = "DLNA_STATUS_START_SUCCESS";
	public final static String DLNA_STATUS_START_FAILURE = "DLNA_STATUS_START_FAILURE";
	public final static String DLNA_STATUS_START_CONNECTTING = "DLNA_STATUS_START_CONNECTTING";

	public final static String DLNA_STATUS_INTERRUPT = "DLNA_STATUS_INTERRUPT";
	public final static String DLNA_STATUS_STOP = "DLNA_STATUS_STOP";
	public final static String DLNA_STATUS_COMPLITE = "DLNA_STATUS_COMPLITE";
	public final static String DLNA_STATUS_PAUSE = "DLNA_STATUS_PAUSE";

	private int dlnaType;
	private int dlnaDuration;
	private int dlnaPastSec;
	private String dlnaStatus = DLNA_STATUS_STOP;
	/**
	 * Number of non-playing ticks tolerated before the push counts as ended: 10 after a play
	 * action succeeds, lowered to 2 once the renderer has reported PLAYING.
	 */
	private int maxStopedCount = 10;
	/**
	 * Consecutive non-playing ticks seen by the polling thread; reset when PLAYING is seen or a
	 * play action finishes.
	 */
	private int stopedCount = 0;

	/**
	 * Polling period in milliseconds.
	 */
	private final int SLEEP_TIME = 1000;

	public int getDlnaType() {
		return dlnaType;
	}

	public void setDlnaType(int dlnaType) {
		this.dlnaType = dlnaType;
	}

	public VideoThumbnailBean getmBean() {
		return mBean;
	}

	public void setmBean(VideoThumbnailBean mBean) {
		this.mBean = mBean;
	}

	public PlayInfo getCurPushedPlayInfo() {
		return curPushedPlayInfo;
	}

	public void setCurPushedPlayInfo(PlayInfo curPushedPlayInfo) {
		this.curPushedPlayInfo = curPushedPlayInfo;
	}

	public int getDlnaPastSec() {
		return dlnaPastSec;
	}

	public int getDlnaDuration() {
		return dlnaDuration;
	}

	public String getDlnaStatus() {
		return dlnaStatus;
	}

	public int getDlnaCurrentVol() {
		return dlnaCurrentVol;
	}

	/**
	 * Handler message codes: one for a status change to broadcast and one for a request to start
	 * polling.
	 */
	private final int MSG_DLNA_STATUS_UPDATE = 0x1;
	private final int MSG_START_SYNCSTATUS = 0x2;

	private Timer mTimer = null;
	private TimerTask mTask = null;

	/**
	 * Cancels the timer and its task and drops both references; with nothing running it does
	 * nothing.
	 */
	public void stopSyncStatus() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	/**
	 * Replaces any running timer with a daemon Timer that fires at once and then every SLEEP_TIME
	 * ms. Each tick starts a new syncDlnaStatus thread, so a slow renderer query does not hold up
	 * the timer thread.
	 */
	public void syncStatusWithRepeats() {
		stopSyncStatus();

		mTask = new TimerTask() {
			public void run() {
				new syncDlnaStatus().start();
			}
		};

		mTimer = new Timer(true);
		mTimer.schedule(mTask, 0, SLEEP_TIME);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that first
	 * creates the singleton. For a status update it shows the failure toast and clears the pushed
	 * item when the status is a start failure, and it posts event 5001 in every case.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_SYNCSTATUS:
				syncStatusWithRepeats();
				break;
			case MSG_DLNA_STATUS_UPDATE:
				if (dlnaStatus.equalsIgnoreCase(DLNA_STATUS_START_FAILURE)) {
					SKToast.makeTextShort(BaseApplication.getContext(), R.string.push_failure);
					setmBean(null);
					setCurPushedPlayInfo(null);
				}
				
				BaseApplication.eventBus.post(new EventAction(5001));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One polling pass on its own thread. PLAYING refreshes progress, duration and volume and
	 * reports success once, unless the status is already success or stop. PAUSED_PLAYBACK sets
	 * pause, while TRANSITIONING and image pushes leave everything as it is.
	 */
	class syncDlnaStatus extends Thread {
		public void run() {
			System.out.println("=========run:   time=="
					+ BaseApplication.getCurrentTimeMills());
			if (DLNAManager.getInstance().getMediaController() != null) {

				String dlnaState = getCurrentState();
				String dlnaState2 = getCurrentPlayStatus();

				System.out.println("=========dlnaState:" + dlnaState);
				System.out.println("=========dlnaState2:" + dlnaState2);

				if ("PLAYING".equals(dlnaState)) {
					dlnaPastSec = getCurrentProgress();
					dlnaDuration = getDuration();
					dlnaCurrentVol = getCurrentVolume();

					// Once playback has been seen, a stop is accepted after fewer ticks than right
					// after the start.
					maxStopedCount = 2;
					stopedCount = 0;

					if (!dlnaStatus
							.equalsIgnoreCase(DLNAManager.DLNA_STATUS_START_SUCCESS)
							&& !dlnaStatus
									.equalsIgnoreCase(DLNAManager.DLNA_STATUS_STOP)) {
						mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
						dlnaStatus = DLNA_STATUS_START_SUCCESS;
					}
				} else if ("PAUSED_PLAYBACK"
						.equals(dlnaState)) {
					dlnaStatus = DLNA_STATUS_PAUSE;
				} else if (!"PLAYING".equals(dlnaState)
						&& !"PAUSED_PLAYBACK"
								.equals(dlnaState)
						&& !"TRANSITIONING"
								.equals(dlnaState)
						&& dlnaType != DLNA_TYPE_LOCAL_IMAGE) { /*
																 * if the dlna
																 * status stays
																 * unlike
																 * PLAYING for
																 * maxStopedCount
																 * checks, it
																 * can be
																 * considered
																 * to be stop.
																 */

					if (stopedCount >= maxStopedCount) {
						/* reset stopedCount to 0 */
						stopedCount = 0;
						stopSyncStatus();
						// STOPPED counts as completion and clears the pushed item; any other state
						// counts as an interruption and keeps it. An update is sent only when the
						// status actually changes.
						if ("STOPPED"
								.equals(dlnaState)) {
							if (!dlnaStatus
									.equalsIgnoreCase(DLNA_STATUS_COMPLITE)) {
								mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
							}
							dlnaStatus = DLNA_STATUS_COMPLITE;
							setmBean(null);
							setCurPushedPlayInfo(null);

						} else {
							if (!dlnaStatus
									.equalsIgnoreCase(DLNA_STATUS_INTERRUPT)) {
								mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
							}
							dlnaStatus = DLNA_STATUS_INTERRUPT;
						}

					} else {

						// With the limit at 10, the counter climbs from 0 to 10 over ten ticks and
						// the eleventh ends polling, about 11 s at one tick per second; with the
						// limit at 2, the third tick ends it.
						stopedCount++;
					}

				}

			}
		}
	};

	/**
	 * Result callback for play actions. Boolean true resets the stop tolerance to 10, asks the
	 * handler to start polling and reports success. False stops polling and reports failure, which
	 * makes the handler show a toast and clear the pushed item. Results that are not Boolean are
	 * ignored.
	 */
	public RendererActionPoster.ActionFinishedListener actionFinishedlistener = new RendererActionPoster.ActionFinishedListener() {

		@Override
		public void onActionDone(Object obj) {
			if (obj instanceof Boolean) {
				Log.e("", "dlnaState " + " " + "actionFinishedlistener " + " "
						+ "投屏成功");
				boolean isSuccess = (Boolean) obj;
				if (isSuccess) {
					stopedCount = 0;
					maxStopedCount = 10;
					mHandler.sendEmptyMessage(MSG_START_SYNCSTATUS);
					dlnaStatus = DLNA_STATUS_START_SUCCESS;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				} else {
					Log.e("", "dlnaState " + " " + "actionFinishedlistener "
							+ " " + "投屏失败");
					stopedCount = 0;
					maxStopedCount = 10;
					stopSyncStatus();
					dlnaStatus = DLNA_STATUS_START_FAILURE;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				}

			}
		}
	};
}
