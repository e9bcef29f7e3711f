package com.galtedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.stbadapte.DLNADeviceAdapter;
import com.galtedex.stbadapte.DeviceAdapter;
import com.galtedex.stbadapte.MMKDeviceAdapter;
import com.galtedex.stbadapte.SKDeviceAdapter;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.Map;

/**
 * 控制中心 对外接口可以返回所有接口支持设备
 */
public class STBManager {

	private static final String TAG = "STBManager";
	/**
	 * Volatile is needed so the double-checked locking in getInstance never hands out a partly
	 * built instance.
	 */
	private static volatile STBManager stbManager = null;
	private DeviceAdapter deviceManager = null;
	private List<Device> deviceList;

	private STBManager() {
		// The adapter is chosen once from the version type: FFK gets the MMK adapter, every other
		// version the SK adapter.
		initDevice();
	}

	public static STBManager getInstance() {
		if (stbManager == null) {
			synchronized (STBManager.class) {
				if (stbManager == null) {
					stbManager = new STBManager();
				}
			}
		}
		return stbManager;
	}

	private void initDevice() {
		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			deviceManager = MMKDeviceAdapter.getInstance();
		} else {
			deviceManager = SKDeviceAdapter.getInstance();
		}
	}

	/**
	 * 搜索支持的所有设备
	 * 
	 * @param timeOut
	 */
	public void searchDevice(int timeOut) {
		if (deviceManager == null) {
			initDevice();
		}
		// The timeout is ignored; null service URL and search time are passed to the adapter.
		deviceManager.searchDevice(null, null);
	}

	/**
	 * 搜索一个设备发布的数据
	 * 
	 * @param serviceUrl
	 * @param searchtime
	 */
	public void searchDevice(String serviceUrl, Integer searchtime) {
		if (deviceManager == null) {
			initDevice();
		}
		deviceManager.searchDevice(serviceUrl, searchtime);
	}

	
	
	/**
	 * 停止搜索电视盒
	 */
	public void  stopSearchDevice() {
		if (deviceManager instanceof SKDeviceAdapter) {
			((SKDeviceAdapter) deviceManager).stopSearchDevice();
		}
	}
	
	/**
	 * 返回连接的设备
	 * 
	 * @param serviceDevice
	 * @return
	 */
	public boolean connectDevice(Device serviceDevice) {
		if (deviceManager == null) {
			// The device type is only consulted when no adapter exists yet; an adapter already
			// picked by initDevice is kept whatever the device type.
			if (serviceDevice.getDevType() == FFKDeviceType.SKBOX) {
				deviceManager = SKDeviceAdapter.getInstance();
			} else if (serviceDevice.getDevType() == FFKDeviceType.MMKBOX) {
				deviceManager = MMKDeviceAdapter.getInstance();
			}
		}
		// If the device type is neither SKBOX nor MMKBOX and no adapter exists, this call throws
		// NullPointerException.
		return deviceManager.connectDevice(serviceDevice);
	}

	/**
	 * 设置 sessionId
	 * 
	 * @param sessionId
	 * @return
	 */
	public boolean setSessionId(String sessionId) {
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).setSessionId(sessionId);
		}
		return false;
	}

	
	/**
	 * 加载服务器的app列表
	 * 
	 * @return
	 */
	public boolean loadStbAppList() {
		if (deviceManager == null) {
			initDevice();
		}
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).loadStbAppList();
		}
		return false;
	}

	/**
	 * start App
	 * 
	 * @param packageName
	 * @param className
	 * @return
	 */
	public boolean startApp(Context mContext, String packageName,
			String className, String appName) {
		if (deviceManager == null) {
			initDevice();
		}
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).startApp(packageName,
					className, appName);
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).startApp(mContext,
					packageName, className, appName);
		}

		return false;
	}

	/**
	 * 安装 app
	 * 
	 * @param appUrl
	 * @param iconUrl
	 * @param appName
	 * @return
	 */
	public boolean installApp(String appUrl, String iconUrl, String appName, int versioncode) {
		if (deviceManager == null) {
			initDevice();
		}
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).installApp(appUrl,
					iconUrl, appName,versioncode);
		}
		return false;
	}

	/**
	 * 卸载应用
	 * 
	 * @param packageName
	 * @param className
	 * @return
	 */
	public boolean unInstallApp(String packageName, String className) {
		if (deviceManager == null) {
			initDevice();
		}
		if (deviceManager instanceof SKDeviceAdapter) {
			// Only the SK adapter may uninstall, even though the call goes through the shared
			// adapter type.
			return deviceManager.unInstallApp(packageName, className);
		}
		return false;
	}
	
	/**
	 * 查询应用是否安装
	 * 
	 * @return
	 */
	public boolean getInstallStatus(String apkName) {
		if (deviceManager == null) {
			initDevice();
		}
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getInstallStatus(apkName);
		}
		return false;
	}

	/**
	 * 控制
	 * 
	 * @param keyValue
	 * @return
	 */
	public boolean doControl(String keyValue) {
		return doControl(keyValue, null);
	}

	/**
	 * The device type argument is not used; the key name is mapped to an int for the current
	 * version type.
	 */
	public boolean doControl(String keyValue, Integer deviceType) {
		SKLog.d(TAG, "doControl(String keyValue, Integer deviceType)");
		Map<String,Integer> keymap = KeyValue.getKeyValue(BaseApplication.getVersionType().getValue());
		// A key name missing from the map for the current version is not sent.
		Integer mapped = keymap.get(keyValue);
		if (mapped == null) {
			return false;
		}
		int key=mapped;
		if (deviceManager == null) {
			initDevice();
		}
		return deviceManager.doControl(key);
	}

	public boolean doControl(int keyInt) {
		SKLog.d(TAG, "doControl(String keyValue, Integer deviceType)");
		if (deviceManager == null) {
			initDevice();
		}
		return deviceManager.doControl(keyInt);
	}

	/**
	 * 播放视频（非直播）
	 * 
	 * @param packName
	 *            播放器包名（或播放器的下载地址）
	 * @param className
	 *            播放器类名（或播放器的名称）
	 * @param playUrl资源的链接地址
	 * @param type
	 * @param context
	 * @return
	 */
	public boolean play(String packName, String className, String playUrl,
			String name, PlayType type, Activity context, PlayInfo playInfo,
			BookMarkAndFavorite bookMarkAndFavoriteInfo) {
		if (deviceManager == null) {
			initDevice();
		}
		// The DLNA branch does not return its result, so this path always falls through to false.
		if (deviceManager instanceof DLNADeviceAdapter) {
			((DLNADeviceAdapter) deviceManager).play(packName, name, type,
					context, playInfo);
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).play(packName, className,
					playUrl, name, type, context, playInfo,
					bookMarkAndFavoriteInfo);
		} else if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).play(packName, className,
					playUrl, name, type, context, playInfo,
					bookMarkAndFavoriteInfo);
		}

		return false;
	}

	/**
	 * 断开连接
	 * 
	 * @return
	 */
	public boolean disconnectDevice() {
		if (deviceManager == null) {
			initDevice();
		}
		// The 4005 event is posted one second after the disconnect request, whatever that request
		// returns; Handler() needs a thread with a Looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				BaseApplication.eventBus.post(new EventAction(4005));
			}
		}, 1000);
		return deviceManager.disconnectDevice();
	}

	/**
	 * 返回当前连接的设备
	 * 
	 * @return
	 */
	public Device getCurrentDevice() {
		// Returns null when no adapter has been chosen, since this method does not call
		// initDevice.
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getCurrentDevice();
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).getCurrentDevice();
		} else if (deviceManager instanceof DLNADeviceAdapter) {
			return DLNAManager.getInstance().getCurrentDevice();
		}
		return null;
	}

	/**
	 * 返回当前的设备列表
	 * 
	 * @return
	 */
	public List<Device> getDeviceList() {
		// May return null, both with no adapter and with an unknown adapter type.
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getDeviceList();
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).getDeviceList();
		} else if (deviceManager instanceof DLNADeviceAdapter) {
			return DLNAManager.getInstance().getDLNADeviceList();
		}
		return null;
	}

	/**
	 * 啦回app
	 * @return
	 */
	public boolean pullBack() {
		// Only the MMK adapter supports pulling the app back; all others return false.
		if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).pullBack();
		}
		return false;
	}
	/**
	 * 获取存储在本地的数据
	 * @return
	 */
	public List<APPInfo> getCachStbAppList() {
		if (deviceManager == null) {
			initDevice();
		}
		// Null, not an empty list, for non-SK adapters.
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getCachStbAppList();
		}
		return null;
	}
}
