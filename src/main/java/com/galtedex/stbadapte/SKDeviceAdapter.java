/*
 * Discovers set-top boxes on the local network, connects to one, and relays the box helper's
 * callbacks as EventAction codes on BaseApplication.eventBus. Scanning runs on a background thread
 * through DeviceRC and feeds addDevice, which fills the shared static deviceList and may
 * auto-connect to the saved history device. Connecting takes two steps: connectDevice stores
 * tempDevice and asks STBHelperManager to connect, and only the later "connected" status callback
 * promotes it to currentDevice, then loads the box app list and channel id. App, control and
 * playback methods check getCurrentDevice first and return false or open ConnectDeviceActivity
 * when it is null.
 */
package com.galtedex.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.device.DeviceRC;
import com.belnelia.device.ScanDeviceListener;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelSrcParameters;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.tvengine.listener.AppInfoListener;
import com.belnelia.tvengine.listener.InstallListener;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备(盒子)适配器
 */
public class SKDeviceAdapter extends DeviceAdapter {
	/**
	 * Lazily built singleton; volatile so the double-checked locking in getInstance never hands
	 * out a partly constructed instance.
	 */
	private static volatile SKDeviceAdapter stbManager = null;
	/**
	 * Devices found by scanning, deduplicated by IP in addDevice. The scan thread, helper
	 * callbacks and UI all touch it, and the copy-on-write list lets them iterate while addDevice
	 * appends.
	 */
	public static List<Device> deviceList = new CopyOnWriteArrayList<Device>();
	public static Map<String, Device> deviceMap = new HashMap<String, Device>();
	/**
	 * Cached app list of the connected box, replaced in onAppInfoLoaded; loadStbAppList and
	 * getCachStbAppList hand out copies of it.
	 */
	public static List<APPInfo> appInfoList = new CopyOnWriteArrayList<APPInfo>();
	private Context context;
	/**
	 * Set only by the "connected" callback and cleared by disconnect or a new connect attempt;
	 * read through getCurrentDevice, which also requires type SKBOX.
	 */
	public static Device currentDevice;
	/**
	 * Device of the latest connect attempt; doControl and setSessionId use it before the
	 * connection is confirmed.
	 */
	private Device tempDevice = null;
	private final int SEARCHED_DEVICE = 0;
	public static final String DEVICETYPE_XIAOMI = "Xiaomi";
	public static final String DEVICETYPE_TIANMAO = "www.yunos.com";



	/**
	 * Scan responses arrive on the background thread; sending SEARCHED_DEVICE through this handler
	 * moves the 4001 post onto the looper of the thread that created the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHED_DEVICE:
				// Posts the live deviceList itself, not a copy.
				BaseApplication.eventBus.post(new EventAction(4001, deviceList));
				break;

			default:
				break;
			}
		};
	};

	public static SKDeviceAdapter getInstance() {
		if (stbManager == null) {
			synchronized (SKDeviceAdapter.class) {
				if (stbManager == null) {
					stbManager = new SKDeviceAdapter();
				}
			}
		}
		return stbManager;
	}

	private SKDeviceAdapter() {
		init();
	}

	/**
	 * Runs once, when the singleton is built, so each listener is registered a single time for the
	 * app's lifetime.
	 */
	private void init() {
		context = BaseApplication.getContext();
		STBHelperManager.getInstance(context).addAppInfoListener(new AppInfoListener() {

			@Override
			public void onAppInfoLoaded(List<com.belnelia.tvengine.been.APPInfo> appList) {
				try {
					ILog.i("===========SKDeviceAdapter onAppInfoLoaded");
					// Removes duplicate packages in place, keeping the first one: for each i it
					// scans from the end down to i+1. Example [a,b,a,c,b]: i=0 removes index 2
					// giving [a,b,c,b]; i=1 removes index 3 giving [a,b,c]; the loop then stops.
					if (!SKTextUtil.isNull(appList)) {
						for (int i = 0; i < appList.size() - 1; i++) {
							for (int j = appList.size() - 1; j > i; j--) {
								if (appList.get(j).getAppFilePackage().equals(appList.get(i).getAppFilePackage())) {
									appList.remove(j);
								}
							}
						}
						try {
							// Clear and addAll run under the list's own lock so two loads cannot
							// interleave their replacements.
							synchronized (appInfoList) {
								appInfoList.clear();
								appInfoList.addAll(appList);
							}
						} catch (Exception e) {
							SKLog.e(e);
						}
					}

					// Posted even when appList is null or empty, in which case the cache keeps its
					// old contents.
					BaseApplication.eventBus.post(new EventAction(4002, appList));
				} catch (Exception e) {
					SKLog.e(e);
				}

			}

		});
		STBHelperManager.getInstance(context).addSTBhelperListener(new STBhelperListener() {

			@Override
			public void onStatus(String methodName, String packageName, boolean status) {
				ILog.i("===========SKDeviceAdapter onStatus:" + methodName + "|" + packageName + "|" + status);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("methodName", methodName);
				map.put("packageName", packageName);
				map.put("status", status);
				if ("requestSessionId".equals(methodName)) {
					BaseApplication.eventBus.post(new EventAction(4006, map));
				} else if ("acceptConnection".equals(methodName)) {
					// Moves connectTime ten seconds into the past, so the ten-second guard in
					// connectDevice no longer blocks a new attempt right away.
					connectTime = System.currentTimeMillis() - 10 * 1000;
				} else if ("registerAli".equals(methodName)) {
					BaseApplication.eventBus.post(new EventAction(4008, map));
				} else if ("connected".equals(methodName)) {
					SKLog.d("===========SKDeviceAdapter 设备连接时间:"
							+ (System.currentTimeMillis() - connectTime));
					// Promotes tempDevice, then swaps in the deviceList entry whose IP equals
					// packageName, the field this callback uses to carry the box IP. With an empty
					// list the promoted device is added instead.
					if (status) {
						currentDevice = tempDevice;
						currentDevice.saveHistoryDevice();
						if (!SKTextUtil.isNull(deviceList)) {
							for (Device device : deviceList) {
								if (device.getIp().equals(packageName)) {
									currentDevice = device;
								}
							}
						} else {
							addDevice(currentDevice);
						}
						BaseApplication.eventBus.post(new EventAction(4005, deviceList));
						DLNAManager.getInstance().getCurrentDevice();
						loadStbAppList();
						getChannelId();
					}
				} else if ("disconnected".equals(methodName)) {
					currentDevice = null;
					BaseApplication.eventBus.post(new EventAction(4005, deviceList));
				} else if ("startUpdate".equals(methodName) && SKTextUtil.isNull(packageName)) {
					BaseApplication.eventBus.post(new EventAction(4007, null));
				} else if ("unInstallApp".equals(methodName) && status) {
					loadStbAppList();
					BaseApplication.eventBus.post(new EventAction(4003, map));
				}

				else {
					BaseApplication.eventBus.post(new EventAction(4003, map));
				}
			}
		});
		STBHelperManager.getInstance(context).addInstallListener(new InstallListener() {

			@Override
			public void onInstall(String packageName, int status, double progress) {
				ILog.i("===========SKDeviceAdapter onInstall:" + progress + "|" + packageName + "|" + status);
				// For status 0 (install), progress 100, 0 and -1 map to download states 3, 1 and
				// 100. Other progress values only post the event. A package missing from
				// appDownloads keeps no download state and only posts the event.
				if (status == 0 && BaseApplication.appDownloads.get(packageName) != null) {// 安装操作
					if (progress == 100) {
						BaseApplication.appDownloads.get(packageName).setStatus(3);
					} else if (progress == 0) {
						BaseApplication.appDownloads.get(packageName).setStatus(1);
					} else if (progress == -1) {
						BaseApplication.appDownloads.get(packageName).setStatus(100);
					}
				} else if (status == 1) {
					if (progress == 0) {
						BaseApplication.appDownloads.remove(packageName);
						DownLoadManager.getInstance().addNewApp(packageName);
						loadStbAppList();
					}
				}
				// Event 4004 is posted for every install callback, whether or not a download entry
				// matched.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("packageName", packageName);
				map.put("status", status);
				map.put("progress", progress);
				BaseApplication.eventBus.post(new EventAction(4004, map));

			}
		});

	}

	@Override
	public void searchDevice(String deviceType, Integer tryTime) {
		// Any running scan is stopped first. On a first pass (tryTime null) earlier results move
		// to tempList and deviceList is cleared, so DeviceRC gets the old devices while the list
		// refills from fresh responses.
		stopSearchDevice();
		List<Device> tempList = new ArrayList<Device>();
		if (!SKTextUtil.isNull(deviceList) && SKTextUtil.isNull(tryTime)) {
			tempList.addAll(deviceList);
			deviceList.clear();
		}
		Integer flag = NetworkUtil.getNetworkType(BaseApplication.getContext());
		// Scans only when the network type is null or 1; otherwise nothing happens.
		if (null == flag || flag == 1) {
			final long startTime = System.currentTimeMillis();
			System.out.println("=====================STB_CONNECT_STATUS :searchDevice");
			// adbSearch is true only while DeviceRC.setList and reStart run, so a search requested
			// during that window is dropped.
			if (!adbSearch) {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						ScanDeviceListener deviceListener = new ScanDeviceListener() {

							@Override
							public void response(String ip, int port) {
								ILog.i("--------ip-------------" + ip + "  " + port + "  "
										+ (System.currentTimeMillis() - startTime));
								// Responses from an IP starting with "0.0.0" or containing "end"
								// are only logged.
								if (ip.startsWith("0.0.0")) {
									ILog.e("--------ip-------------" + ip + "  " + port + "  "
											+ (System.currentTimeMillis() - startTime));

								} else {
									if (!ip.contains("end")) {
										Device device = new Device();
										device.setIp(ip);
										device.setPort(String.valueOf(port));
										// The port picks name, type and IR support: 6095 is
										// Xiaomi, 13511 the TIANMAO type, 5555 the default name
										// with IR, any other port the default name without IR.
										// "adb devtype" marks the generic type that addDevice
										// treats as not specific.
										if (port == 6095) {
											device.setName(BaseApplication.getInstance().getString(R.string.device_xiaomi_name));
											device.setSkDeviceType(DEVICETYPE_XIAOMI);
											device.setIsir(true);
										} else if (port == 13511) {
											device.setName(BaseApplication.getInstance().getString(R.string.device_tianmao_name));
											device.setSkDeviceType(DEVICETYPE_TIANMAO);
											device.setIsir(true);
										} else if (port == 5555) {
											device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
											device.setIsir(true);
											device.setSkDeviceType("adb devtype");
										} else {
											device.setName(BaseApplication.getInstance().getString(R.string.device_default_name));
											device.setIsir(false);
											device.setSkDeviceType("adb devtype");
										}
										device.setDevType(FFKDeviceType.SKBOX);
										addDevice(device);
										// Each accepted response triggers one 4001 event.
										mHandler.sendEmptyMessage(SEARCHED_DEVICE);
									} else {
										ILog.i("--------ip-------------" + ip + "  " + port + "  "
												+ (System.currentTimeMillis() - startTime));
									}
								}
							}
						};
						try {
							adbSearch = true;
							if (!SKTextUtil.isNull(tempList)) {
								for (Device device : tempList) {
									System.out.println("====2222===" + device.toString());
								}
							}
							DeviceRC.setList(tempList, deviceType, tryTime);
							DeviceRC.reStart(NetworkUtil.getWifiIp(), deviceListener);
							adbSearch = false;
							// After reStart returns, the thread waits six seconds. A first pass
							// then calls searchDevice(null, 5555) from this thread, starting a
							// second scan thread that keeps the list; that second pass stops
							// scanning after its own wait, so the chain ends after two passes.
							Thread.sleep(6000);
							if (SKTextUtil.isNull(tryTime)) {
								searchDevice(null, 5555);
							} else {
								stopSearchDevice();
							}
						} catch (InterruptedException e) {
							adbSearch = false;
							ILog.e(e);
						}
					}
				});
				thread.start();
				thread.setPriority(2);
			}
		}

	}

	public void stopSearchDevice() {
		DeviceRC.stop();
	}

	boolean adbSearch = false;

	@Override
	public boolean connectDevice(Device device) {
		try {
			if (device == null || device.getDevType() != FFKDeviceType.SKBOX) {
				return false;
			}
			if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == null) {
				return false;
			}

			ILog.i("connectDevice:" + device.toString());

			if (System.currentTimeMillis() - connectTime < 10 * 1000) {
				SKLog.e("SKDeviceAdapter connectDevice < 10*1000");
				return false;
			}

			Device curDevice = getCurrentDevice();
			if (curDevice != null && curDevice.getDevType() == FFKDeviceType.SKBOX && curDevice.getIp().equals(device.getIp())) {

				return true;
			}

			connectTime = System.currentTimeMillis();
			System.out.println("=====================STB_CONNECT_STATUS :connectDevice");
			if (device.getDevType() == FFKDeviceType.SKBOX) {
				tempDevice = device;
				// Clearing currentDevice makes getCurrentDevice null until the helper confirms the
				// connection.
				currentDevice = null;
				STBHelperManager.getInstance(context).connectDevice(device.getIp(), "", "com.belnelia.tvliveremote",
						device.getSkDeviceType());
			}
		} catch (Exception e) {
			ILog.e(e);
		}
		return true;
	}

	/**
	 * Returns a snapshot, so callers can change it without touching the shared list.
	 */
	public List<Device> getDeviceList() {

		List<Device> tempList = new ArrayList<Device>();
		if (!SKTextUtil.isNull(deviceList)) {
			for (Device device : deviceList) {
				tempList.add(device);
			}
		}
		return tempList;
	}

	/**
	 * Clears only local state; the helper is not told to disconnect.
	 */
	@Override
	public boolean disconnectDevice() {
		currentDevice = null;
		return true;
	}

	/**
	 * Posts a copy of the cached list at once as 4002, then asks the helper to reload; fresh
	 * results come back through onAppInfoLoaded as another 4002.
	 */
	public boolean loadStbAppList() {
		if (getCurrentDevice() == null) {
			return false;
		} else {
			ILog.i("===========SKDeviceAdapter loadStbAppList mAppInfoList loadStbAppList()");
			if (!SKTextUtil.isNull(appInfoList)) {
				List<APPInfo> list = new ArrayList<APPInfo>();
				list.addAll(appInfoList);
				BaseApplication.eventBus.post(new EventAction(4002, list));
			}
			STBHelperManager.getInstance(context).loadStbAppList();
		}
		return true;
	}

	/**
	 * Returns null when no box is connected, otherwise a copy. When the cache is empty a reload is
	 * requested first, but the copy holds whatever appInfoList contains right after that call.
	 */
	public List<APPInfo> getCachStbAppList() {
		List<APPInfo> list = new ArrayList<APPInfo>();
		if (getCurrentDevice() == null) {
			list = null;
		} else {
			if (SKTextUtil.isNull(appInfoList)) {
				loadStbAppList();
			}
			list.addAll(appInfoList);
		}
		return list;
	}

	public boolean startApp(String packageName, String appName, String cmd) {
		if (getCurrentDevice() == null || SKTextUtil.isNull(packageName)) {
			return false;
		} else {
			STBHelperManager.getInstance(context).startApp(packageName, appName);
			// Launching an app removes its new-app mark.
			DownLoadManager.getInstance().deleteNewApp(packageName);
		}
		return true;
	}

	public boolean installApp(String apkFileUrl, String packageName, String appName, int versionCode) {
		if (getCurrentDevice() == null || SKTextUtil.isNull(packageName)) {
			return false;
		} else {
			ILog.i("=======SKDeviceAdapter installApp " + apkFileUrl + "|" + packageName + appName);
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.setUrl(apkFileUrl);
			downloadInfo.setAppFilePackage(packageName);
			downloadInfo.setName(appName);
			downloadInfo.setVersionCode(versionCode);
			// The entry is stored with status 7 before the helper installs, so onInstall callbacks
			// find it in appDownloads and move it to status 1, 3 or 100.
			downloadInfo.setStatus(7);
			BaseApplication.appDownloads.put(packageName, downloadInfo);

			STBHelperManager.getInstance(context).installApp(apkFileUrl, packageName, appName, versionCode);
		}
		return true;
	}

	@Override
	public boolean unInstallApp(String packageName, String cmd) {
		if (getCurrentDevice() == null || SKTextUtil.isNull(packageName)) {
			return false;
		} else {
			STBHelperManager.getInstance(context).unInstallApp(packageName);
		}
		return true;
	}

	@Override
	public boolean doControl(int Value) {
		// While a connection is pending, keys go out with the pending device's type. With no
		// device at all the connect screen opens; NEW_TASK is required because context is the
		// application context, not an Activity.
		if (currentDevice == null && tempDevice != null) {
			STBHelperManager.getInstance(context).doControl(Value, tempDevice.getSkDeviceType());
		} else if (getCurrentDevice() == null) {
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		} else if (getCurrentDevice() == null || SKTextUtil.isNull(Value)) {
			return false;
		} else {
			SKLog.e("======doControl====:" + Value);
			STBHelperManager.getInstance(context).doControl(Value, currentDevice.getSkDeviceType());
		}
		return true;
	}

	/**
	 * Time of the last connect attempt; starts at 0 so the first attempt always passes the
	 * ten-second check.
	 */
	long connectTime = 0;

	@Override
	public boolean play(String packageName, String appName, String apkFileUrl, String cmd, PlayType playType, Activity context, PlayInfo playInfo, BookMarkAndFavorite bookMarkAndFavorite) {
		// Without a connected box the connect screen opens for request code 4608, carrying
		// playInfo, and false is returned.
		if (getCurrentDevice() == null) {
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			if (playInfo != null) {
				intent.putExtra("PLAY_INFO", playInfo);
			}
			context.startActivityForResult(intent, 4608);
		} else {
			// Checks, ignoring case, whether the package is in the box's cached app list; this
			// only picks the toast shown.
			List<APPInfo> installedAppFromTV = STBManager.getInstance().getCachStbAppList();
			boolean isSourceInatalled = false;
			if (!SKTextUtil.isNull(packageName)) {
				if (!SKTextUtil.isNull(installedAppFromTV)) {
					for (APPInfo appInfo : installedAppFromTV) {
						if (packageName.equalsIgnoreCase(appInfo.getAppFilePackage())) {
							isSourceInatalled = true;
							break;
						}
					}
				}
			}
			if (playType == PlayType.VOB) {
				// A package name, or a missing playInfo, sends the play command directly and
				// returns true. Otherwise sources are looked up by resource code and false is
				// returned; the lookup later calls play again with a package and null playInfo.
				if (!SKTextUtil.isNull(packageName) || SKTextUtil.isNull(playInfo)) {
					STBHelperManager.getInstance(context).playLive(packageName, appName, apkFileUrl, cmd);
					// Toast, 5002 event and bookmark need an Activity; the method returns true
					// either way.
					if (context != null) {
						if (!isSourceInatalled) {
							SKToast.makeTextShort(context, context.getResources().getString(R.string.installing_app_to_tv, appName));
						} else {
							SKToast.makeTextShort(context, R.string.channel_playing);
						}
						BaseApplication.eventBus.post(new EventAction(5002));
						SKManager.addBookmark(bookMarkAndFavorite);
					}
					return true;
				} else {
					getLiveSourceListToPush(context, playInfo.getResourceCode(), bookMarkAndFavorite);
				}
			} else if (playType == PlayType.VOD) {
				if (!SKTextUtil.isNull(packageName) || SKTextUtil.isNull(playInfo)) {

					STBHelperManager.getInstance(context).playVod(packageName, appName, apkFileUrl, cmd);
					if (context != null) {
						if (!isSourceInatalled) {
							SKToast.makeTextShort(context, context.getResources().getString(R.string.installing_app_to_tv, appName));
						} else {
							SKToast.makeTextShort(context, R.string.channel_playing);
						}
						BaseApplication.eventBus.post(new EventAction(5002));
						SKManager.addBookmark(bookMarkAndFavorite);
					}
					return true;
				} else {
					getVodSourceListToPush(context, playInfo.getResourceCode(), bookMarkAndFavorite);
				}
			}
		}
		return false;
	}

	public boolean getInstallStatus(String packageName) {
		// The remote helper package is queried even with no connected box; other packages need a
		// connection.
		if ("com.belnelia.tvliveremote".equals(packageName)) {
			STBHelperManager.getInstance(context).getInstallStatus(packageName);
		} else {
			if (getCurrentDevice() == null || SKTextUtil.isNull(packageName)) {
				return false;
			} else {
				STBHelperManager.getInstance(context).getInstallStatus(packageName);
			}
		}

		return true;
	}

	public void getChannelId() {
		// Sets a provisional channelId: "yaha" for the FFK version, then "belnelia" whenever no
		// box is connected, which wins over "yaha" because it is checked second.
		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			BaseApplication.channelId = "yaha";
		}
		if(getCurrentDevice()==null){
			BaseApplication.channelId = "belnelia";
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Polls the helper once a second until it returns a non-empty id. Each retry
					// calls getChannelId again, which resets the provisional id and starts a new
					// thread.
					String channId = STBHelperManager.getInstance(context).getChannelId();
					if (SKTextUtil.isNull(channId)) {
						try {
							Thread.sleep(1000L);
							getChannelId();
						} catch (Exception e) {
							SKLog.e(e);
						}
					} else {
						// Stores the id, posts 8004 and saves it under "channelId". A connected
						// box without IR then takes its IR flag from injector support.
						BaseApplication.channelId = channId;
						BaseApplication.eventBus.post(new EventAction(8004));
						SKSharePerfance.getInstance().putString("channelId", channId);

						Device device = getCurrentDevice();

						if (device != null && !device.isir()) {
							device.setIsir(STBHelperManager.getInstance(context).isSupportInjector());
						}
					}
				}
			}).start();
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	public boolean setSessionId(String sessionId) {
		// Checks tempDevice rather than currentDevice, so a session id can be set during the
		// handshake that posts 4006, before "connected" arrives.
		if (tempDevice == null || SKTextUtil.isNull(sessionId)) {
			return false;
		} else {
			STBHelperManager.getInstance(context).setSessionId(sessionId);
		}
		return true;
	}

	public Device getCurrentDevice() {

		return currentDevice != null && currentDevice.getDevType() == FFKDeviceType.SKBOX ? currentDevice : null;
	}

	/**
	 * Fetches live sources for the channel and plays the package saved under CHOICED_LIVE_APP,
	 * falling back to the first source's package. If the saved package is not among the sources
	 * nothing plays; an empty list shows a toast, and a failed result or an error does nothing.
	 */
	private void getLiveSourceListToPush(final Activity context, String channelResourceCode, final BookMarkAndFavorite bookMarkAndFavorite) {
		GetChannelSrcParameters parameters = new GetChannelSrcParameters();
		parameters.setResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelSrc(parameters, new RequestListener() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if (BaseJsonBean.checkResult(jsonBean)) {
					ChannelSrcJson json = (ChannelSrcJson) jsonBean;
					final List<ChannelSource> channelSourceLists = json.getSources();
					if (!SKTextUtil.isNull(channelSourceLists)) {
						String pkgName = SKSharePerfance.getInstance().getString("CHOICED_LIVE_APP", channelSourceLists.get(0).getPkgName());
						for (ChannelSource cs : channelSourceLists) {

							if (cs.getPkgName().equals(pkgName)) {

								// Passing null playInfo with a package makes play take its direct
								// VOB branch.
								play(cs.getPkgName(), cs.getName(), cs.getData().getAndroidDownloadUrl(), cs.getData().getCmd(), PlayType.VOB, context, null, bookMarkAndFavorite);

								break;
							}
						}
					} else {
						SKToast.makeTextShort(context, R.string.channel_can_not_pushtotv);
					}
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	public synchronized void addDevice(Device device) {
		if (!SKTextUtil.isNull(device)) {
			if (this.deviceList != null) {
				boolean isadd = true;
				for (Device dev : this.deviceList) {
					if (device.getIp() != null) {
						if (device.getIp().equals(dev.getIp())) {

							if ("6095".equals(device.getPort()) || "13511".equals(device.getPort())) {
								dev.setName(device.getName());
								dev.setSkDeviceType(device.getSkDeviceType());
								dev.setPort(device.getPort());
								dev.setIsir(device.isir());
							} else if ("5555".equals(device.getPort())) {
								if ("10079".equals(dev.getPort())) {
									dev.setName(device.getName());
									dev.setSkDeviceType(device.getSkDeviceType());
									dev.setPort(device.getPort());
									dev.setIsir(device.isir());
								}

							} else if ("10079".equals(device.getPort())) {

							}
							isadd = false;
							break;
						}
					}
				}
				if (isadd) {
					this.deviceList.add(device);
				}
				Device d = new Device();
				Device device1 = d.getSaveHistoryDevice();
				// Runs for duplicates too. With no connected box, a device matching the saved
				// history device by IP and type reconnects to it. When the connected box's IP
				// reappears with a specific type, its name and type are refreshed and 4005 is
				// posted.
				if (getCurrentDevice() == null) {
					if (!SKTextUtil.isNull(device1)) {
						if (device.getIp().equals(device1.getIp()) && device.getSkDeviceType().equals(device1.getSkDeviceType())) {
							connectDevice(device1);
						}
					}

				} else {
					if (getCurrentDevice().getIp().equals(device.getIp()) && !"adb devtype".equals(device.getSkDeviceType())) {
						getCurrentDevice().setSkDeviceType(device.getSkDeviceType());
						getCurrentDevice().setName(device.getName());
						BaseApplication.eventBus.post(new EventAction(4005, deviceList));
					}
				}

			} else {
				// Used when deviceList is null: starts a new list holding only this device.
				deviceList = new CopyOnWriteArrayList<Device>();
				deviceList.add(device);
			}
		}

	}

}
