/*
 * Process-wide registry of DLNA media renderers, built on the cybergarage UPnP stack. setDlnaList
 * fetches each device's description XML on a background thread to fill mDlnaList. getDeviceList
 * turns a UPnP DeviceList into Device objects for renderers only. getChoiceDevice keeps the chosen
 * device in line with STBManager's current device and resolves its UPnP counterpart on another
 * thread. Changes to the list or the choice post EventAction 2001 on the application event bus,
 * and mDlnaList and choiceDevice are shared between callers and these worker threads.
 */
package com.galtedex.dlna.devicelist;

import android.text.TextUtils;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class DlnaDeviceManager {
	private static final String TAG = DlnaDeviceManager.class.getName();
	private static DlnaDeviceManager mDeviceManager;
	/**
	 * Filled by setDlnaList and searched by getDlnaDevice(Device) and removeDlnaDevice.
	 */
	private DeviceList mDlnaList;
	/**
	 * The current target; getChoiceDevice may replace it with STBManager's current device.
	 */
	private Device choiceDevice;
	private Device virtualDlnaDevice=null;

	private DlnaDeviceManager() {
		mDlnaList = new DeviceList();
	}

	public static DlnaDeviceManager getInstance() {
		if (mDeviceManager == null) {
			mDeviceManager = new DlnaDeviceManager();
		}
		return mDeviceManager;
	}

	/**
	 *  获取所有的deviceList
	 */
	public ArrayList<Device> getDeviceList(DeviceList dlnaList) {
		if (this.choiceDevice == null) {
			ILog.d(TAG, "[getDeviceList] this.choiceDevice == null");
		} else {
			ILog.d(TAG, "[getDeviceList] " + "this.choiceDevice == "+ this.choiceDevice.toString());
		}
		ArrayList<Device> deviceList = new ArrayList<Device>();
		// Keeps only devices whose UPnP type is exactly MediaRenderer:1, so other device types and
		// versions are left out.
		if (dlnaList != null&& dlnaList.size() > 0) {
			for (int i = 0; i < dlnaList.size(); i++) {
				org.cybergarage.upnp.Device dlnaDevice = dlnaList.getDevice(i);
				boolean isExit=false; //检查重复
				if (!isExit) {
					Device device = createDevice(dlnaDevice);
					if (device != null) {
						if("urn:schemas-upnp-org:device:MediaRenderer:1".equals(device.getSkMedlaRenderer())){
						deviceList.add(device);
						}
					}
				}
			}
		}
		// This second pass only logs each raw entry, including those filtered out above.
		if (dlnaList != null && dlnaList.size() > 0) {
			for (int i = 0; i < dlnaList.size(); i++) {
				String name = dlnaList.getDevice(i).getFriendlyName();
				String ip = DeviceUtils.getIpFromLocation(dlnaList.getDevice(i).getLocation());
				ILog.d(TAG, "[getDeviceList] dlna device : name = " + name + "&& ip = " + ip);
			}
		}
		// Port holds the full location URL here, so entries with the same location collapse to the
		// first.
		removeDuplicate(deviceList);
		return deviceList;
	}
	
	/**
	 * For each i, scans j from the end down to i+1 and removes later entries with the same port,
	 * so the earliest one survives; ports [A,B,A] become [A,B]. Counting j downward means a
	 * removal never shifts an index still to be visited.
	 */
	public static void removeDuplicate(ArrayList<Device> list) {
		if(!SKTextUtil.isNull(list)){
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = list.size() - 1; j > i; j--) {
					if (list.get(j).getPort().equals(list.get(i).getPort())) {
						list.remove(j);
					}
				}
			}
		}
	}

	/**
	 * Starts a renderer search, then looks up choiceDevice in mDlnaList; if it is not there, it
	 * falls back to reading the description XML at the chosen IP on port 39520. Without a choice
	 * it returns null.
	 */
	private org.cybergarage.upnp.Device getDlnaDevice() {
		MediaHandleUtil.search_render(); //更新dlna设备库
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (choiceDevice != null) {
			dlnaDevice = getDlnaDevice(choiceDevice);
			if (dlnaDevice == null) {
				int port = 39520;
				if (port == 39520 || port == 2870) {
					dlnaDevice = createDLNADevice2(choiceDevice.getName(),choiceDevice.getIp(), port);
				} else {
					dlnaDevice = createDLNADevice(choiceDevice.getName(),choiceDevice.getIp(), port);
				}
			}
		}
		if (dlnaDevice == null) {
			ILog.d(TAG, "[getDlnaDevice] dlnaDevice = null");
		} else {
			ILog.d(TAG, "[getDlnaDevice] dlnaDevice = "+ dlnaDevice.getFriendlyName());
		}
		return dlnaDevice;
	}

	/**
	 * 根据device 获取DLna设备
	 */
	public org.cybergarage.upnp.Device getDlnaDevice(Device device) {
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (device == null) {
			ILog.d(TAG, "[getDlnaDevice] device = null");
		} else {
			ILog.d(TAG, "[getDlnaDevice] device = " + device.toString());
			if (mDlnaList == null || mDlnaList.size() <= 0) {
			} else {
				for (int i = 0; i < mDlnaList.size(); i++) {
					org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
					String name = dev.getFriendlyName();
					String ip = dev.getLocation();
					if (device.getName().equals(name)
							&& device.getPort().equals(ip)) {
						dlnaDevice = dev;
						break;
					}
				}
			}
		}
		if (dlnaDevice == null) {
			ILog.d(TAG, "[getDlnaDevice] dlnaDevice = null");
		} else {
			ILog.d(TAG, "[getDlnaDevice] dlnaDevice = "+ dlnaDevice.getFriendlyName());
		}
		return dlnaDevice;
	}

	/**
	 * 清空 MDlnaList
	 */
	public void clearDlnaList() {
		// Clearing the choice first also posts event 2001.
		clearChoiceDevice();
		if (mDlnaList == null || mDlnaList.size() <= 0) {
		} else {
			mDlnaList.clear();
		}
	}

	public DeviceList getDlnaList() {
		return mDlnaList;
	}
	
	/**
	 * 在后台由 Device 列表生成 upnp 设备,并加入到 mDlnaList
	 */
	public void setDlnaList(final List<Device> dlnaList) {
		// Runs on a new thread because createDLNADevice2 reads over the network. The caller
		// returns before mDlnaList is refilled and learns that it is done through event 2001.
		new Thread( new Runnable(){
			@Override
			public void run() {
				mDlnaList.clear();
				if (dlnaList == null || dlnaList.isEmpty()) {
				} else {
					for (int i = 0; i < dlnaList.size(); i++) {
						int port = 0;
						// An empty or null port gives 0, which createDLNADevice2 reads from port
						// 39520.
						if (!SKTextUtil.isNull(dlnaList.get(i).getPort())) {
							port = Integer .valueOf(dlnaList.get(i).getPort());
						}
						org.cybergarage.upnp.Device device = createDLNADevice2(dlnaList.get(i).getName(),
								dlnaList.get(i).getIp(), port);
						String ip = device == null ? null : DeviceUtils
								.getIpFromLocation(device.getLocation());
						// Devices that could not be fetched, or whose host ends in ".1", are also
						// removed from the caller's list, and i steps back so the next entry is
						// not skipped.
						if (!TextUtils.isEmpty(ip) && !ip.endsWith(".1")) {
							mDlnaList.add(device);
						} else {
							dlnaList.remove(i);
							i--;
						}
					}
				}
				  EventAction event = new EventAction(2001);
				  BaseApplication.eventBus.post(event);
			}
		}).start();
	  }

	/**
	 * With no choice or no current STB device, the choice becomes STBManager's current device; if
	 * the IPs differ, it switches to that device. In both cases, and when the same device still
	 * lacks a UPnP device, the lookup runs in the background, so the returned device may not have
	 * skDlnaDevice set yet.
	 */
	public Device getChoiceDevice() {
		if (!SKTextUtil.isNull(this.choiceDevice)&& !SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
			if (this.choiceDevice.getIp().equalsIgnoreCase(STBManager.getInstance().getCurrentDevice().getIp())) {
				if (SKTextUtil.isNull(this.choiceDevice.getSkDlnaDevice())) {
					createUpnpDevice();
				}
			} else {
				this.choiceDevice = STBManager.getInstance().getCurrentDevice();
				createUpnpDevice();
			}
		} else {
			this.choiceDevice = STBManager.getInstance().getCurrentDevice();
			createUpnpDevice();
		}
		return this.choiceDevice;
	}

	private void createUpnpDevice() {
		// The result is attached to whatever choiceDevice holds when the lookup ends, and
		// setSkDlnaDevice also sets isDlna.
		new Thread(new Runnable() {
			@Override
			public void run() {
				org.cybergarage.upnp.Device upnpDevice = getDlnaDevice();
				if (choiceDevice != null) {
					choiceDevice.setSkDlnaDevice(upnpDevice);
				}
			}
		}).start();
	}

	/**
	 * 设置选中的设备，并发送设备列表事件
	 */
	public void setChoiceDevice(Device choiceDevice) {
		this.choiceDevice = choiceDevice;
		if (choiceDevice == null) {
			ILog.d(TAG, "[setChoiceDevice] choiceDevice = null");
		} else {
			ILog.d(TAG, "[setChoiceDevice] choiceDevice = "+ choiceDevice.toString());
		}
		  EventAction event = new EventAction(2001);
		  BaseApplication.eventBus.post(event);
	}
	
	public Device getVirtualDlnaDevice() {
		return virtualDlnaDevice;
	}

	public void setVirtualDlnaDevice(Device virtualDlnaDevice) {
		this.virtualDlnaDevice = virtualDlnaDevice;
	}

	/**
	 * 清空选中的设备，并发送设备列表事件
	 */
	public void clearChoiceDevice() {
		this.choiceDevice = null;
		ILog.d(TAG, "[clearChoiceDevice] this.choiceDevice = null");
		EventAction event = new EventAction(2001);
		BaseApplication.eventBus.post(event);
	}

	/**
	 * Maps a UPnP device to a Device flagged as DLNA and not mDNS. The full location URL goes into
	 * port, the manufacturer into skDeviceType, and the UPnP device type into skMedlaRenderer,
	 * which getDeviceList filters on.
	 */
	public Device createDevice(org.cybergarage.upnp.Device dlnaDevice) {
		Device device = null;
		if (dlnaDevice != null) {
			String name =dlnaDevice.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
			  String deviceType = dlnaDevice.getDeviceType();
			  String manufacture = dlnaDevice.getManufacture();
			device = new Device(name, ip, "", false, true);
			device.setPort(dlnaDevice.getLocation());
			device.setSkDeviceType(manufacture);
			device.setSkMedlaRenderer(deviceType);
		}
		return device;
	}

	/**
	 * 根据名称，ip ,port 得到 DLna 设备
	 */
	public org.cybergarage.upnp.Device createDLNADevice(String name, String ip,int port) {
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(ip)) {
			ILog.d(TAG, "[createDLNADevice] name is null or ip is null");
		} else {
			String s = "http://" + ip + ":" + port;
			try {
				dlnaDevice = MediaHandleUtil.createDevice(name, s);
			} catch (ParserException e) {
				ILog.e(TAG, "[createDLNADevice] " + e.getMessage());
			}
		}
		ILog.d(TAG, "[createDLNADevice] dlnaDevice = " + dlnaDevice);
		return dlnaDevice;
	}

	/**
	 * 根据 ip ,port 读取设备描述文件得到 DLna 设备
	 */
	public org.cybergarage.upnp.Device createDLNADevice2(String name, String ip,int port) {
		org.cybergarage.upnp.Device rootDev = null;
		String location = "http://" + ip + ":39520/description.xml";
		if(port==2870){
			location = "http://" + ip + ":2870/dmr.xml";
		}
		ILog.d(TAG, "location = "+ location);
		try {
			URL locationUrl = new URL(location);
			Parser parser = UPnP.getXMLParser();
			Node rootNode = parser.parse(locationUrl);
			Node devNode = null;
			if (rootNode != null) {
				devNode = rootNode.getNode("device");
			}
			if (devNode != null) {
				rootDev = new org.cybergarage.upnp.Device(rootNode, devNode);
				rootDev.setLocation(location);
				rootDev.setHTTPPort(port);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ILog.d(TAG, e);
		} catch (ParserException e) {
			ILog.d(TAG, e);
		} catch (Exception e) {
			ILog.d(TAG, e);
		}
		return rootDev;
	}

	/**
	 * Matches by friendly name and the host part of the location, removes the first match, and
	 * posts event 2001 only when something was removed. A null list is first replaced with an
	 * empty one.
	 */
	public synchronized boolean removeDlnaDevice(org.cybergarage.upnp.Device dlnaDevice) {
		boolean isRemove = false;
		if (mDlnaList == null) {
			mDlnaList = new DeviceList();
		}
		if (!mDlnaList.isEmpty()) {
			String name = dlnaDevice.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
			org.cybergarage.upnp.Device d = null;
			for (int i = 0; i < mDlnaList.size(); i++) {
				org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
				if (name != null
						&& ip != null
						&& name.equals(dev.getFriendlyName())
						&& ip.equals(DeviceUtils.getIpFromLocation(dev
								.getLocation()))) {
					d = dev;
					break;
				}
			}
			if (d != null) {
				isRemove = mDlnaList.remove(d);
			}
		}
		if (isRemove) {
			EventAction event = new EventAction(2001);
			BaseApplication.eventBus.post(event);
		}
		return isRemove;
	}
}
