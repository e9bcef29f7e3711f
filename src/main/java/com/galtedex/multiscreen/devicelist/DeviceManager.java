/*
 * Keeps one shared registry of devices found on the local network by two discovery paths: a list
 * of mDNS-found Device objects and a UPnP DeviceList from the cybergarage library. It also holds
 * the scanned Wi-Fi list and the current selection. Discovery callbacks feed addMdnsDevice,
 * addDlnaDevice and their remove counterparts, which drop duplicates by name plus IP or MAC plus
 * IP. getDeviceList merges given lists and the stored temp device into a fresh list for display.
 * setChoiceDevice records the selection, looks up its counterparts in both lists, notifies
 * listeners and, for MMKBOX devices, sends the user id to the box. Static helpers build Device and
 * WifiDevice objects and fetch a UPnP description on a background thread, while history methods
 * delegate to the application's history database helper.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.ContentManager;
import com.galtedex.easycontrol.syn.EasysetCommand;
import com.galtedex.multiscreen.devicelist.listener.CreateDLNAListener;
import com.galtedex.multiscreen.devicelist.listener.DeviceStateListener;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class DeviceManager {
	private final static String TAG = ContentManager.class.getName();
	/**
	 * Created on the first newInstance call and reused afterwards; the static helpers also reach
	 * the shared state through it.
	 */
	private static DeviceManager mDeviceManager;
	private ArrayList<Device> mDeviceList = new ArrayList<Device>();
	/**
	 * Entries are unique by MAC plus IP, or by name plus IP when the MAC is empty, as
	 * addMdnsDevice enforces; the list is recreated if it is ever null.
	 */
	private ArrayList<Device> mMdnsList = new ArrayList<Device>();// 移动设备发现获取到的可用机顶盒设备列表
	/**
	 * Entries are unique by friendly name plus the IP taken from the location URL, as
	 * addDlnaDevice checks.
	 */
	private DeviceList mDlnaList = new DeviceList();// DLNA搜索获取到的可用设备列表
	/**
	 * Replaced as a whole by setWifiList; getWifiDevice searches it by name only.
	 */
	private ArrayList<WifiDevice> mWifiList = new ArrayList<WifiDevice>();
	private WifiUtil mWifiUtil;
	private Device choiceDevice = null;// 当前选择的设备
	private Device connecttingDevice = null;// 当前正在连接的设备
	/**
	 * getDeviceList appends it when no merged entry has the same IP and name; clearChoiceDevice
	 * resets it.
	 */
	private Device tempDevice = null;//存储的历史对比设备
	/**
	 * Both of these are derived from choiceDevice in setChoiceDevice and reset to null with it;
	 * the UPnP one can also be filled later by addDlnaDevice or createDLNADevice.
	 */
	private Device choiceMdnsDevice = null;// 当前选择的移动产品查找到的Device
	private org.cybergarage.upnp.Device choiceDlnaDevice = null;// 当前选择的DLNA查找到的Device
	
	/**
	 * Stays null until the first listener is added, so every reader checks for null first.
	 */
	private ArrayList<DeviceStateListener> deviceStateListenerList;
	
	/**
	 * Private, so instances come only from newInstance.
	 */
	private DeviceManager() {

	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DeviceManager newInstance() {
		if (mDeviceManager == null) {
			mDeviceManager = new DeviceManager();
		}
		return mDeviceManager;
	}

	/**
	 * 获取正在连接的设备
	 * 
	 * @return
	 */
	public Device getConnecttingDevice() {
		return connecttingDevice;
	}

	/**
	 * 设置正在连接的设备
	 */
	public void setConnecttingDevice(Device connecttingDevice) {
		this.connecttingDevice = connecttingDevice;
	}

	/**
	 * 添加设备状态改变监听器
	 * @param deviceStateListener
	 */
	public void addDeviceStateListener(DeviceStateListener deviceStateListener) {
		if (deviceStateListenerList == null) {
			deviceStateListenerList = new ArrayList<DeviceStateListener>();
		}
		// The contains check, which uses equals, keeps one registration per listener, so
		// deviceChange fires once for it per selection change.
		if (!deviceStateListenerList.contains(deviceStateListener)) {
			deviceStateListenerList.add(deviceStateListener);
		}
	}

	/**
	 * 移除设备状态改变监听器
	 * @param deviceStateListener
	 */
	public void removeDeviceStateListener(DeviceStateListener deviceStateListener) {
		// Removing a listener that was never added, or removing before any add, does nothing.
		if (deviceStateListenerList != null 
				&& deviceStateListenerList.contains(deviceStateListener)) {
			deviceStateListenerList.remove(deviceStateListener);
		}
	}

	/**
	 * 将MDNS设备列表和DLNA设备列表合并成单一的实体类为Device的设备列表,合并原则判断机顶盒ip和设备名称即可
	 * 
	 * @param justMdns
	 *            只获取MDNS的设备列表
	 * @return
	 */
	public synchronized ArrayList<Device> getDeviceList(
			ArrayList<Device> mMdnsList, DeviceList mDlnaList, boolean justMdns) {
		// A new list is built on every call. The parameters and this local shadow the same-named
		// fields, so only the lists passed in are merged and the fields stay untouched.
		ArrayList<Device> mDeviceList = new ArrayList<Device>();
		Device device = null;
		// Each mDNS entry is copied through createDevice(Device), so later flag changes do not
		// touch the source list.
		if (mMdnsList != null && mMdnsList.size() > 0) {// mdns处理
			for (int i = 0; i < mMdnsList.size(); i++) {
				Device mdnsDevice = mMdnsList.get(i);
				device = createDevice(mdnsDevice);
				if (device != null) {
					mDeviceList.add(device);
				}
			}
		}
		if (mDlnaList != null && mDlnaList.size() > 0) {// dlna处理
			for (int i = 0; i < mDlnaList.size(); i++) {
				org.cybergarage.upnp.Device dev = mDlnaList
						.getDevice(i);
				String name = dev.getFriendlyName();
				// The IP comes from the device's location URL, the same key that addDlnaDevice and
				// getDlnaDevice use.
				String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
				if ((dev.getLocation().contains(
						String.valueOf(39520))) 
						|| (dev
								.getLocation()
								.contains(
										String.valueOf(2870)))) {// 如果是易投屏的机顶盒，则刷新设备名称和ip，并且设置一个标志位“已经是DLNA搜索到的”
					boolean isExit = false;
					if (mDeviceList != null && mDeviceList.size() > 0) {
						for (int j = 0; j < mDeviceList.size(); j++) {
							device = mDeviceList.get(j);
							if (name.equals(device.getName())
									&& ip.equals(device.getIp())) {// 在原来的基础上增加设备标志位
								device.setDlna(true);
								device.setPort(dev.getLocation());
								isExit = true;
								break;
							}
						}
					}
					// An unmatched entry of this kind is added on its own, even when justMdns is
					// true.
					if (!isExit) {
						device = createDevice(dev);
						if (device != null) {
							mDeviceList.add(device);
						}
					}
				} else {// dlna的设备列表
					// Any other UPnP device appears only when justMdns is false.
					if (!justMdns) {// 可以支持获取DLNA发现的设备列表
						device = createDevice(dev);
						if (device != null) {
							mDeviceList.add(device);
						}
					}
				}
			}
		}
		// The temp device is added only if no entry has the same IP and name; with an empty merged
		// list it becomes the only entry. Both branches return the same list.
		device = getTempDevice();
		if (device != null) {	
			if (!mDeviceList.isEmpty()){
				boolean isExit = false;
				for (Device dev : mDeviceList) {
					if (dev.getIp().equals(device.getIp()) && dev.getName().equals(device.getName())) {
						isExit = true;
						break;
					}
				}
				if (!isExit) {
					mDeviceList.add(device);
				}
				return mDeviceList;
			}else {
				mDeviceList.add(device);
			}
		}
		return mDeviceList;
	}

	/**
	 * 根据输入的Device对象在wifilist查找一个对应的WifiDevice对象
	 * 
	 * @param device
	 * @return
	 */
	public WifiDevice getWifiDevice(Device device) {
		String functionName = "getWifiDevice";
		WifiDevice wifiDevice = null;
		// A null device skips the search and returns null without logging.
		if (device == null) {
		} else {
			if (mWifiList != null && mWifiList.size() > 0) {
				for (int i = 0; i < mWifiList.size(); i++) {
					// The match is by name only, and the first Wi-Fi entry with that name wins.
					if (device.getName().equals(mWifiList.get(i).getName())) {
						wifiDevice = mWifiList.get(i);
						break;
					}
				}
			}
			DeviceLog.showLog(TAG, functionName, "wifiDevice = " + wifiDevice);
		}
		return wifiDevice;
	}

	/**
	 * 获取当前选择的mdns设备
	 * 
	 * @return
	 */
	public Device getMdnsDevice() {
		// Returns the stored selection; the overload below does the lookup.
		return getChoiceMdnsDevice();
	}

	/**
	 * 在MdnsList中获取传入的Device设备对应的Device设备
	 * 
	 * @return
	 */
	public Device getMdnsDevice(Device device) {
		String functionName = "getMdnsDevice";
		Device mdnsDevice = null;
		if (device == null) {
			DeviceLog.showLog(TAG, functionName, "device = null");
		} else {
			DeviceLog.showLog(TAG, functionName, "device = "
					+ device.toString());
			Device temDevice = null;
			String mac = device.getMac();
			String ip = device.getIp();
			String name = device.getName();
			if (mMdnsList != null && mMdnsList.size() > 0) {
				// With no MAC the match is on name and IP, otherwise on MAC and IP, the same keys
				// addMdnsDevice uses to drop duplicates.
				if (TextUtils.isEmpty(mac)) {
					for (int i = 0; i < mMdnsList.size(); i++) {
						temDevice = mMdnsList.get(i);
						if (name.equals(temDevice.getName())
								&& ip.equals(temDevice.getIp())) {
							mdnsDevice = temDevice;
							break;
						}
					}
				} else {
					for (int i = 0; i < mMdnsList.size(); i++) {
						temDevice = mMdnsList.get(i);
						if (mac.equals(temDevice.getMac())
								&& ip.equals(temDevice.getIp())) {// 找出匹配的
							mdnsDevice = temDevice;
							break;
						}
					}
				}
			}
			// When nothing matches, a new MMKBOX Device with an empty MAC is built if the input is
			// flagged as mDNS or its port text contains 39520 or 2870. Otherwise null is returned,
			// so setChoiceDevice can end up with no mDNS counterpart.
			if (mdnsDevice != null) {
			} else {// 已经无法找到MdnsDevice，则生成一个有效的Device对象
				String deviceport  = device.getPort();
				if (device.isMdns() 
						|| (deviceport != null && ((deviceport
								.contains(String
										.valueOf(39520))) 
								|| (deviceport
										.contains(String
												.valueOf(2870)))))) {
					mdnsDevice = new Device(name, ip, "",FFKDeviceType.MMKBOX);
				} 
			}
		}
		if (mdnsDevice == null) {
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = null");
		} else {
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = "
					+ mdnsDevice.toString());
		}
		return mdnsDevice;
	}

	/**
	 * 在设备列表中增加一个MDNS设备
	 * 
	 * @param mdnsDevice
	 * @return
	 */
	public synchronized boolean addMdnsDevice(Device mdnsDevice) {
		boolean isadd = false;
		if (mMdnsList == null) {
			mMdnsList = new ArrayList<Device>();
		}
		if (mdnsDevice != null) {
			// An empty list takes the device without any check.
			if (!mMdnsList.isEmpty()) {
				boolean isExisted = false;
				String mac = mdnsDevice.getMac();
				String ip = mdnsDevice.getIp();
				String name = mdnsDevice.getName();
				for (Device dev : mMdnsList) {
					// An empty MAC means a duplicate is the same name and IP; otherwise it is the
					// same MAC and IP. A null IP, or a null name when the MAC is empty, never
					// counts as a duplicate, so such a device is added.
					if (TextUtils.isEmpty(mac)) {
						if ((name != null && ip != null
								&& name.equals(dev.getName()) && ip
									.equals(dev.getIp()))) {
							isExisted = true;
							break;
						}
					} else {
						if (((mac.equals(dev.getMac()) && ip != null && ip
								.equals(dev.getIp())))) {
							isExisted = true;
							break;
						}
					}
				}
				if (!isExisted) {
					isadd = mMdnsList.add(mdnsDevice);
				}
			} else {
				isadd = mMdnsList.add(mdnsDevice);
			}
		}
		
		// This runs on every call, even for null or duplicate input. When STBManager has no
		// current device, it connects to the new device if its IP equals the saved history
		// device's IP, and otherwise to the first list entry. For example, history IP .5 with a
		// new device at .7 connects to mMdnsList.get(0).
		if( SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice()) ){
			Device device = new Device().getSaveHistoryDevice();
			if( device != null ){
				String ip = device.getIp();
				if( mdnsDevice != null 
						&& mdnsDevice.getIp().equals(ip) ){
					STBManager.getInstance().connectDevice(mdnsDevice);
				}else if( !SKTextUtil.isNull(mMdnsList) ){
					STBManager.getInstance().connectDevice(mMdnsList.get(0));
				}
			}else{
				if( !SKTextUtil.isNull(mMdnsList) ){
					STBManager.getInstance().connectDevice(mMdnsList.get(0));
				}

			}
			
		}
		// The change event is posted only when the list actually grew, so repeated discovery of
		// one device fires it once.
		if (isadd) {
			BaseApplication.eventBus.post(new EventAction(7001));
		}

		return isadd;
	}

	/**
	 * 在MdnsList中移除传入的Device设备对应的Device设备
	 * 
	 * @return
	 */
	public synchronized boolean removeMdnsDevice(Device mdnsDevice) {
		boolean isremove = false;
		if (mMdnsList != null && mMdnsList.size() > 0 && mdnsDevice != null) {
			String name = mdnsDevice.getName();
			String ip = mdnsDevice.getIp();
			String mac = mdnsDevice.getMac();
			// A match is decided with the same key rules as addMdnsDevice. The removal then calls
			// List.remove with the passed object, which compares by equals, and the event is
			// posted whenever a match was found.
			for (Device dev : mMdnsList) {
				if (TextUtils.isEmpty(mac)) {
					if ((name != null && name.equals(dev.getName())
							&& ip != null && ip.equals(dev.getIp()))) {
						isremove = true;
						break;
					}
				} else {
					if (((mac.equals(dev.getMac()) && ip != null && ip
							.equals(dev.getIp())))) {
						isremove = true;
						break;
					}
				}
			}
		}
		if (isremove) {
			mMdnsList.remove(mdnsDevice);
			BaseApplication.eventBus.post(new EventAction(7001));
		}
		return isremove;
	}

	/**
	 * 获取当前选择的dlna设备
	 * 
	 * @return
	 */
	public org.cybergarage.upnp.Device getDlnaDevice() {
		return getChoiceDlnaDevice();
	}

	/**
	 * 在DlnaList中获取传入的Device设备对应的org.cybergarage.upnp.Device设备
	 * 
	 * @param device
	 * @return
	 */
	public org.cybergarage.upnp.Device getDlnaDevice(Device device) {
		String functionName = "getDlnaDevice";
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (device == null) {
			DeviceLog.showLog(TAG, functionName, "device = null");
		} else {
			DeviceLog.showLog(TAG, functionName, "device = "
					+ device.toString());
			if (mDlnaList != null && mDlnaList.size() > 0) {
				for (int i = 0; i < mDlnaList.size(); i++) {
					org.cybergarage.upnp.Device dev = mDlnaList
							.getDevice(i);
					String name = dev.getFriendlyName();
					String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
					// The first entry whose friendly name and location IP equal the device's name
					// and IP is returned, and null if there is none.
					if (device.getName().equals(name)
							&& device.getIp().equals(ip)) {
						dlnaDevice = dev;
						break;
					}
				}
			}
		}
		if (dlnaDevice == null) {
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = null");
		} else {
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = "
					+ dlnaDevice.getFriendlyName());
		}
		return dlnaDevice;
	}

	/**
	 * 在设备列表中增加一个dlna设备
	 * 
	 * @param dlnaDevice
	 * @return
	 */
	public synchronized boolean addDlnaDevice(
			org.cybergarage.upnp.Device dlnaDevice) {
		boolean isAdd = false;
		if (dlnaDevice != null) {
			String name = dlnaDevice.getFriendlyName();// 设备标识
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());// 设备IP
			if (mDlnaList == null) {
				mDlnaList = new DeviceList();
			}
			// Duplicates are the same friendly name and location IP; a null name or IP never
			// counts as a duplicate.
			if (!mDlnaList.isEmpty()) {
				boolean isExit = false;
				for (int i = 0; i < mDlnaList.size(); i++) {
					org.cybergarage.upnp.Device dev = mDlnaList
							.getDevice(i);
					String devName = dev.getFriendlyName();
					String devIP = DeviceUtils.getIpFromLocation(dev
							.getLocation());
					if ((name != null && ip != null && name.equals(devName) && ip
							.equals(devIP))) {
						isExit = true;
						break;
					}
				}
				if (!isExit) {
					isAdd = mDlnaList.add(dlnaDevice);
				}
			} else {
				isAdd = mDlnaList.add(dlnaDevice);
			}
			// After a real add, if a device is selected but has no UPnP counterpart yet, this
			// device becomes that counterpart when its name and IP equal the selection's. This
			// covers a selection made before the UPnP device was discovered.
			if (isAdd) {
				Device myDevice = getChoiceDevice();
				if (myDevice != null) {
					if (getChoiceDlnaDevice() == null) {
						if (ip != null
								&& name != null
								&& (ip.equals(myDevice.getIp()) && name
										.equals(myDevice.getName()))) {
							setChoiceDlnaDevice(dlnaDevice);
						}
					}
				}
			}
		}
		return isAdd;
	}

	/**
	 * 在DlnaList中移除传入的Device设备对应的org.cybergarage.upnp.Device设备
	 * 
	 * @return
	 */
	public synchronized boolean removeDlnaDevice(
			org.cybergarage.upnp.Device dlnaDevice) {
		boolean isRemove = false;
		if (mDlnaList == null) {
			mDlnaList = new DeviceList();
		}
		// A match is found by name and IP, but DeviceList.remove is then given the passed object,
		// which it compares by equals.
		if (!mDlnaList.isEmpty()) {
			String name = dlnaDevice.getFriendlyName();// 设备标识
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());// 设备IP
			org.cybergarage.upnp.Device device = null;
			for (int i = 0; i < mDlnaList.size(); i++) {
				org.cybergarage.upnp.Device dev = mDlnaList
						.getDevice(i);
				String devName = dev.getFriendlyName();
				String devIP = DeviceUtils.getIpFromLocation(dev.getLocation());
				if (name != null && ip != null && name.equals(devName)
						&& ip.equals(devIP)) {
					device = dev;			
					break;
				}
			}
			if (device != null) {			
				isRemove = mDlnaList.remove(dlnaDevice);
			}
		}
		return isRemove;
	}

	/**
	 * 清空MDNS设备列表
	 */
	public void clearMdnsList() {
		if (mMdnsList != null && mMdnsList.size() > 0) {
			mMdnsList.clear();
		}
	}

	/**
	 * 清空DLNA设备列表
	 */
	public void clearDlnaList() {
		if (mDlnaList != null && mDlnaList.size() > 0) {
			mDlnaList.clear();
		}
	}

	/**
	 * 清空设备列表
	 */
	public void clearMdnsAndDlnaList() {
		if (mMdnsList != null && mMdnsList.size() > 0) {
			mMdnsList.clear();
		}
		if (mDlnaList != null && mDlnaList.size() > 0) {
			mDlnaList.clear();
		}
		// This also clears the temp device and the selection, so listeners receive
		// deviceChange(null).
		clearChoiceDevice();
	}

	/**
	 * 获取MDNS设备列表
	 * 
	 * @return
	 */
	public ArrayList<Device> getMdnsList() {
		// Returns the field itself, so callers see the live list and their changes reach it.
		return mMdnsList;
	}

	/**
	 * 获取DLNA连接设备列表
	 * 
	 * @return
	 */
	public synchronized DeviceList getDlnaList() {
		// Also returns the live list, not a copy; the lock covers only reading the reference.
		return mDlnaList;
	}

	/**
	 * 获取网络列表
	 * 
	 * @return
	 */
	public ArrayList<WifiDevice> getWifiList() {
		return mWifiList;
	}

	/**
	 * 设置网络列表
	 */
	public void setWifiList(ArrayList<WifiDevice> mWifiList) {
		// Replaces the reference, so later getWifiDevice calls search the new list.
		this.mWifiList = mWifiList;
	}

	/**
	 * @return the mWifiUtil
	 */
	public WifiUtil getWifiUtil() {
		return mWifiUtil;
	}

	/**
	 * @param mWifiUtil
	 *            the mWifiUtil to set
	 */
	public void setWifiUtil(WifiUtil mWifiUtil) {
		this.mWifiUtil = mWifiUtil;
	}

	/**
	 * 获取当前选择的设备的Device设备
	 * 
	 * @return
	 */
	public Device getChoiceDevice() {
		return choiceDevice;
	}

	/**
	 * 设置选择的设备的Device设备
	 * 
	 * @param choiceDevice
	 */
	public synchronized void setChoiceDevice(Device choiceDevice) {
		String functionName = "setChoiceDevice";
		// The field is set before the lookups and the listener calls, so code running in them
		// already sees the new selection.
		this.choiceDevice = choiceDevice;
		if (choiceDevice == null) {
			setChoiceMdnsDevice(null);
			setChoiceDlnaDevice(null);
			DeviceLog.showLog(TAG, functionName, "choiceDevice = null");
		} else {
			// The counterparts are looked up in the current lists. getMdnsDevice may build a new
			// MMKBOX device when none is listed, while getDlnaDevice yields null until a match
			// exists, which addDlnaDevice or createDLNADevice can fill in later.
			setChoiceMdnsDevice(getMdnsDevice(choiceDevice));
			setChoiceDlnaDevice(getDlnaDevice(choiceDevice));
			DeviceLog.showLog(TAG, functionName, "choiceDevice = "
					+ choiceDevice.toString());
			
			// Only MMKBOX selections push the user id to the box.
			if( choiceDevice.getDevType().equals(FFKDeviceType.MMKBOX) )
				sendUserIdMsg();
		}
		//调用在程序中代码写入的设备变化监听器
		if (deviceStateListenerList != null && deviceStateListenerList.size() > 0) {
			for (DeviceStateListener deviceStateListener : deviceStateListenerList) {
				deviceStateListener.deviceChange(choiceDevice);
			}
		}
	}

	public Device getTempDevice() {
		return tempDevice;
	}

	/**
	 * Set by callers outside this class; clearChoiceDevice sets it back to null.
	 */
	public void setTempDevice(Device tempDevice) {
		this.tempDevice = tempDevice;
	}

	public Device getChoiceMdnsDevice() {
		return choiceMdnsDevice;
	}

	public void setChoiceMdnsDevice(Device choiceMdnsDevice) {
		this.choiceMdnsDevice = choiceMdnsDevice;
	}

	public org.cybergarage.upnp.Device getChoiceDlnaDevice() {
		return choiceDlnaDevice;
	}

	public void setChoiceDlnaDevice(
			org.cybergarage.upnp.Device choiceDlnaDevice) {
		this.choiceDlnaDevice = choiceDlnaDevice;
	}

	/**
	 * 清除当前选择的设备
	 */
	public void clearChoiceDevice() {
		String functionName = "clearChoiceDevice";
		// The temp device is cleared before the selection, so a listener that calls getDeviceList
		// during deviceChange(null) no longer sees it.
		setTempDevice(null);
		setChoiceDevice(null);
		DeviceLog.showLog(TAG, functionName, "this.choiceDevice = null");
	}

	/**
	 * 通过MDNS发现的Device对象创建一个Device对象
	 * 
	 * @param mdnsDevice
	 * @return
	 */
	public static Device createDevice(Device mdnsDevice) {
		// Name, IP, MAC, Wi-Fi name and type are copied into a new Device built with the flags
		// true and false, the reverse of the UPnP overload below; a null input gives null.
		Device device = null;
		if (mdnsDevice != null) {
			String name = mdnsDevice.getName();
			String ip = mdnsDevice.getIp();
			String mac = mdnsDevice.getMac();
			String wifiName = mdnsDevice.getWifiName();
			device = new Device(name, ip, mac, true, false);
			device.setWifiName(wifiName);
			device.setDevType(mdnsDevice.getDevType());
		}
		return device;
	}

	/**
	 * 通过org.cybergarage.upnp.Device对象创建一个Device对象
	 * 
	 * @param dlnaDevice
	 * @return
	 */
	public static Device createDevice(org.cybergarage.upnp.Device dlnaDevice) {
		Device device = null;
		if (dlnaDevice != null) {
			String name = dlnaDevice.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
			// The MAC is empty, and the port holds the full location string, which is why other
			// code searches port text for 39520 or 2870.
			device = new Device(name, ip, "", false, true);
			device.setPort(dlnaDevice.getLocation());
		}
		return device;
	}

	/**
	 * 根据Location地址生成相应的org.cybergarage.upnp.Device对象，完成后通知监听器
	 * 
	 * @param listener
	 */

	public static void createDLNADevice(final CreateDLNAListener listener) {
		// This runs on a new thread because parsing fetches the description from the location URL.
		// The listener is called on that thread, with null when nothing is selected, because new
		// URL("") throws, and also when parsing fails or there is no device node.
		new Thread() {
			@Override
			public void run() {
				String functionName = "createDLNADevice";
				String location = "";
				int port = 0;
				if (DeviceManager.newInstance().getChoiceDevice() != null) {
					location = DeviceManager.newInstance().getChoiceDevice().getPort();
				}
				DeviceLog.showLog(TAG, functionName, "location = " + location);
				org.cybergarage.upnp.Device rootDev = null;
				try {
					URL url = new URL(location);
					Parser parser = UPnP.getXMLParser();
					Node rootNode = parser.parse(url);
					Node devNode = null;
					if (rootNode != null) {
						devNode = rootNode.getNode("device");
					}
					if (devNode != null) {
						rootDev = new org.cybergarage.upnp.Device(rootNode,
								devNode);
						rootDev.setLocation(location);
						rootDev.setHTTPPort(port);
						// The built device is stored as the UPnP counterpart of the selection
						// before the listener is told.
						DeviceManager.newInstance().setChoiceDlnaDevice(rootDev);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				} catch (ParserException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				}
				if (listener != null) {
					listener.createDeviceCompleted(rootDev);
				}
			}

		}.start();
	}

	/**
	 * 根据Location地址生成相应的org.cybergarage.upnp.Device对象，完成后通过Handler发送消息
	 * 
	 * @param mHandler
	 */

	public static void createDLNADevice(final Handler mHandler) {
		// Same steps as the listener overload. The result, possibly null, goes out as a message
		// with what 507 and the device in obj, so the handler's own thread handles it.
		new Thread() {
			@Override
			public void run() {
				String functionName = "createDLNADevice";
				String location = "";
				int port = 0;
				if (DeviceManager.newInstance().getChoiceDevice() != null) {
					location = DeviceManager.newInstance().getChoiceDevice().getPort();
				}
				DeviceLog.showLog(TAG, functionName, "location = " + location);
				org.cybergarage.upnp.Device rootDev = null;
				try {
					URL url = new URL(location);
					Parser parser = UPnP.getXMLParser();
					Node rootNode = parser.parse(url);
					Node devNode = null;
					if (rootNode != null) {
						devNode = rootNode.getNode("device");
					}
					if (devNode != null) {
						rootDev = new org.cybergarage.upnp.Device(rootNode,
								devNode);
						rootDev.setLocation(location);
						rootDev.setHTTPPort(port);
						DeviceManager.newInstance().setChoiceDlnaDevice(rootDev);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				} catch (ParserException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, "exception:"
							+ e.getMessage());
				}
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 507;
					msg.obj = rootDev;
					mHandler.sendMessage(msg);
				}
			}

		}.start();
	}



	/**
	 * 保存一条历史连接的设备信息
	 * 
	 * @param context
	 * @param device
	 */
	public void saveDeviceConnectInfo(
			Context context, Device device) {
		String functionName = "saveDeviceConnectInfo";
		// The helper's insert returning -1 is logged as a failure; any other value counts as
		// success.
		if (BaseApplication.deviceListHistoryDBHelper.insert(device) == -1) {
			DeviceLog.showLog(TAG, functionName, "insert " + device.getName()
					+ " fail");
		} else {
			DeviceLog.showLog(TAG, functionName, "insert " + device.getName()
					+ " success");
		}
	}

	/**
	 * 判断是否是最后一次连接的设备
	 * 
	 * @param context
	 * @param wifiName
	 * @param deviceName
	 * @return
	 */
	public boolean isLastDevice(Context context, String wifiName,
			String deviceName) {
		String functionName = "isLastDevice";
		// Delegates to the history database and logs the answer with its inputs.
		boolean flag = BaseApplication.deviceListHistoryDBHelper
				.isLastConnectDevice(wifiName, deviceName);
		DeviceLog.showLog(TAG, functionName, "flag = " + flag
				+ " && wifiName = " + wifiName + " && deviceName = "
				+ deviceName);
		return flag;
	}

	/**
	 * 判断该WIFI上是否有连接记录
	 * 
	 * @param context
	 * @param wifiName
	 * @return
	 */
	public boolean hasHistoryInWifi(Context context, String wifiName) {
		String functionName = "hasHistoryInWifi";
		// True only when the history database holds a connection on this Wi-Fi name.
		boolean flag = BaseApplication.deviceListHistoryDBHelper
				.hasHistoryInWifi(wifiName);
		DeviceLog.showLog(TAG, functionName, "flag = " + flag
				+ " && wifiName = " + wifiName);
		return flag;
	}
	
	/**
	 * 实体类DeviceInfo对象包含的设备信息用于生成FFK中的包含支持mdns功能的机顶盒 device对象
	 * @param device
	 * @return
	 */
	public static Device createMdnsDevice(Device device) {
		Device mdnsDevice = null;
		// A null input gives null; otherwise a new MMKBOX Device is built from the name, IP and
		// MAC.
		if( device != null )
			mdnsDevice = new Device(device.getName(), device.getIp(),device.getMac(),FFKDeviceType.MMKBOX );
		return mdnsDevice;
	}
	
	/**
	 * 根据WIFI扫描结果生成WifiDevice对象
	 * @param scanResult
	 * @return
	 */
	public static WifiDevice createWifiDevice(ScanResult scanResult) {
		// SSID is kept and the other fields start empty or 0.
		WifiDevice device = new WifiDevice(scanResult.SSID, "", "", "", 0, "");
		// The checks run in order WPA, WEP, ESS. For example, "[WPA2-PSK-CCMP][ESS]" contains
		// "WPA" and becomes "WPA". Text matching none of the three leaves the constructor's empty
		// value.
		if( scanResult.capabilities.contains("WPA") )
			device.setCapabilities("WPA");
		else if( scanResult.capabilities.contains("WEP") )
			device.setCapabilities("WEP");
		else if( scanResult.capabilities.contains("ESS") )
			device.setCapabilities("OPEN");

		return device;
	}
	
	/**
	 * 连接历史连接的设备
	 * @param context
	 * @param device
	 * @param wifiName
	 */
	public synchronized void connectHistoryDevice(
			Context context, Device device, String wifiName) {
		// 如果当前没有选择的设备，就选择最近一次的设备，
		if (getChoiceDevice() == null) {
			// 根据上一次连接设备，选择一个设备作为默认连接设备
			if (BaseApplication.deviceListHistoryDBHelper.hasHistoryInWifi(wifiName)) {

				// 如果在列表中有连接历史记录，则选择最后一次连接的设备
				if (device != null) {
					
					// 判断是否是最后一次连接的设备
					if (BaseApplication.deviceListHistoryDBHelper
							.isLastConnectDevice(wifiName, device.getName())){
						
						// This is reached only when nothing is selected and this Wi-Fi has
						// history. The passed device is chosen only if it was the last one
						// connected on that network; any other device is ignored.
						setChoiceDevice(device);
					}
				}
			} else {
				// 该WIFI上没有连接记录，直接选择传入的设备
				if (device != null) {
					// Without history on this Wi-Fi, the first device offered while nothing is
					// selected becomes the selection.
					setChoiceDevice(device);
				}
			}
		}
	}
	
	/**
	 * 获取历史连接记录中的所有设备的列表
	 * 
	 * @return
	 */
	public ArrayList<Device> getHistoryDeviceList() {
		return BaseApplication.deviceListHistoryDBHelper.getHistoryDeviceList();
	}
	
	/**
	 * 改变一个设备的备注名称
	 * @param deviceMac
	 * @param deviceType
	 * @param remarkName
	 * @return true 表示更新成功，false 表示更新失败
	 */
	public boolean changeDeviceRemarkName(String deviceMac, int deviceType,
			String remarkName) {
		// The record is found by MAC and type, and the helper's boolean is returned unchanged.
		return BaseApplication.deviceListHistoryDBHelper.updateRemarkName(deviceMac,
				deviceType, remarkName);
	}
	
	/**
	 * 删除一个历史连接设备
	 * 
	 * @param deviceMac 设备的MAC地址
	 * @param type  设备的类型
	 * @return
	 */
	public boolean deleteDevice(String deviceMac, int type) {
		// True when the helper reports at least one deleted row.
		return BaseApplication.deviceListHistoryDBHelper.delete(deviceMac, type) > 0;
	}
	
	/**
	 * 获取最后一次连接的设备
	 */
	public Device getLastConnectDevice() {
		return BaseApplication.deviceListHistoryDBHelper.getLastConnectDevice();
	}
	
	private void sendUserIdMsg(){
		SlideDataSendAndReceive slideSend = null;
		// A plain MMKBOX Device is rebuilt from the selection's name, IP, MAC and Wi-Fi
		// credentials for the sender to target.
		if (FFKDeviceType.MMKBOX.equals(choiceDevice.getDevType())) {
			Device mdnsDevice = new Device(choiceDevice.getName(),
					choiceDevice.getIp(), choiceDevice.getMac(),FFKDeviceType.MMKBOX);
			mdnsDevice.setWifiName(choiceDevice.getWifiName());
			mdnsDevice.setWifiPwd(choiceDevice.getWifiPwd());
			mdnsDevice.setDevType(choiceDevice.getDevType());
			slideSend = new SlideDataSendAndReceive(mdnsDevice);
		}
		
		// The command text is built from the session user's id and sent to the selected box
		// through the sender.
		String comStr =  FlyParams.getUserIdCommond(Session.getInstance().getUserInfo().getId());
		EasysetCommand easysetCommand = new EasysetCommand(comStr);
		SKLog.i("slideSend.sendMsgToTV sendUserIdMsg");
		slideSend.sendMsgToTV(easysetCommand);
	}

}
