/*
 * Holds one playback device: its name, address, port string, type markers and flags for how it was
 * found, plus an OtODeviceAdapter created on demand and an optional cybergarage UPnP device.
 * Instances come from the constructors, from deviceInfos2Devices converting DeviceInfo records, or
 * from getSaveHistoryDevice rebuilding the record that saveHistoryDevice wrote to shared
 * preferences under "choiceSKDevice". setSkDlnaDevice keeps isDlna in step with whether a UPnP
 * device is attached. release frees the adapter and drops it, so the next adapter() call builds a
 * new one.
 */
package com.galtedex.dlna.device;

import com.galtedex.multiscreen.remote.OtODeviceAdapter;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.tvengine.been.DeviceInfo;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class Device {
	private String name;
	/**
	 * Starts as "" rather than null, so logging or comparing it before setIp sees an empty string.
	 */
	private String ip = "";
	private String mac;
	private String skDeviceType;
	private String skMedlaRenderer;
	private String port;
	private boolean isMdns;
	private boolean isDlna;
	private boolean isWifi;
	private boolean isGaltedex;
	private OtODeviceAdapter mAdapter;
	private String wifiName;
	private String wifiPwd;
	/**
	 * Defaults to SKBOX; constructors that take no type test this default value.
	 */
	private FFKDeviceType devtype = FFKDeviceType.SKBOX;
	private String remarkName;
	/**
	 * Set only through setSkDlnaDevice, which also updates isDlna.
	 */
	private org.cybergarage.upnp.Device skDlnaDevice;  //dlna的 device
	private boolean isir = true; //标记遥控器有无红外功能 true:有

	public boolean isir() {
		return isir;
	}

	public void setIsir(boolean isir) {
		this.isir = isir;
	}
	public Device(){
	}

	public String getSkDeviceType() {
		return skDeviceType;
	}

	public void setSkDeviceType(String skDeviceType) {
		this.skDeviceType = skDeviceType;
	}
	
	/**
	 * Builds a new list in which each DeviceInfo gives a Device with its IP, name and type string,
	 * and every entry is marked SKBOX whatever the source. When SKTextUtil.isNull reports the
	 * input as null, the result is an empty list, never null.
	 */
	public List<Device> deviceInfos2Devices(List<DeviceInfo> deviceInfos){
		List<Device> deviceList=new ArrayList<Device>();
		if(!SKTextUtil.isNull(deviceInfos)){
			Device device = null;
			for(DeviceInfo deviceInfo : deviceInfos){
				device=new Device();
				device.setIp(deviceInfo.getIpAddr());
				device.setName(deviceInfo.getDevicename());
				device.setDevType(FFKDeviceType.SKBOX);
				device.setSkDeviceType(deviceInfo.getDeviceType());
				deviceList.add(device);
			}
		}
		return deviceList;
	}
	
	public Device(String name, String ip, String mac) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
		if(devtype == FFKDeviceType.MMKBOX){
			mAdapter = OtODeviceAdapter.create();
			setMdns(true);
		}
	}
	
	/**
	 * When devType is MMKBOX, an adapter is created at once and the device is marked as mDNS, so
	 * adapter() later returns that same instance.
	 */
	public Device(String name, String ip, String mac,FFKDeviceType devType) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
		this.devtype  = devType;
		if(devType == FFKDeviceType.MMKBOX){
			mAdapter = OtODeviceAdapter.create();
			setMdns(true);
		}
	}
	
	public Device(String name, String ip, String mac, boolean isMdns,
			boolean isDlna) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
		this.isMdns = isMdns;
		this.isDlna = isDlna;
		if(devtype == FFKDeviceType.MMKBOX){
			mAdapter = OtODeviceAdapter.create();
			setMdns(true);
		}
	}

	public Device(String name, String ip, String mac, boolean isMdns,
			boolean isDlna, boolean isWifi) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
		this.isMdns = isMdns;
		this.isDlna = isDlna;
		this.isWifi = isWifi;
		if(devtype == FFKDeviceType.MMKBOX){
			mAdapter = OtODeviceAdapter.create();
			setMdns(true);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public boolean isMdns() {
		return isMdns;
	}

	public void setMdns(boolean isMdns) {
		this.isMdns = isMdns;
	}

	public boolean isDlna() {
		return isDlna;
	}

	public void setDlna(boolean isDlna) {
		this.isDlna = isDlna;
	}

	public boolean isWifi() {
		return isWifi;
	}

	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}

	public boolean isGaltedex() {
		return isGaltedex;
	}

	public void setGaltedex(boolean isGaltedex) {
		this.isGaltedex = isGaltedex;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public FFKDeviceType getDevType() {
		return devtype;
	}

	public void setDevType(FFKDeviceType devtype) {
		this.devtype = devtype;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiPwd() {
		return wifiPwd;
	}

	public void setWifiPwd(String wifiPwd) {
		this.wifiPwd = wifiPwd;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSkMedlaRenderer() {
		return skMedlaRenderer;
	}

	public void setSkMedlaRenderer(String skMedlaRenderer) {
		this.skMedlaRenderer = skMedlaRenderer;
	}

	/**
	 * Creates the adapter on first use and returns the same instance until release() clears it.
	 */
	public OtODeviceAdapter adapter(){
		if(mAdapter == null){
			mAdapter = OtODeviceAdapter.create();
		}
		return mAdapter;
	}
	
	/**
	 * Calls releaseRes and drops the reference; with no adapter held it does nothing.
	 */
	public void release(){
		if(mAdapter != null){
			mAdapter.releaseRes();
			mAdapter = null;
		}
	}
	
	public void saveHistoryDevice(){
		SKSharePerfance.getInstance().putString("choiceSKDevice", getIp() + ":::" + getSkDeviceType() + ":::" + getPort() + ":::" + getDevType().getValue() + ":::" + getName());
	}
	
	public org.cybergarage.upnp.Device getSkDlnaDevice() {
		return skDlnaDevice;
	}

	/**
	 * isDlna is derived here: null clears it and any device sets it.
	 */
	public void setSkDlnaDevice(org.cybergarage.upnp.Device skDlnaDevice) {
		if(skDlnaDevice == null){
			isDlna = false;
		}else{
			isDlna =true;
		}
		this.skDlnaDevice = skDlnaDevice;
	}
	
	/**
	 * Reads the record written by saveHistoryDevice and wipes a stored value that has no ":::" or
	 * too few fields, so it is not parsed again. Field 3 is parsed as an int and mapped through
	 * FFKDeviceType.getDeviceType. Any exception, such as a non-numeric type field, is logged and
	 * gives null, and null is also returned when nothing is stored.
	 */
	public Device getSaveHistoryDevice() {
		String devStr="";
		try {
			devStr = SKSharePerfance.getInstance().getString("choiceSKDevice", "");
			if (!SKTextUtil.isNull(devStr)) {
				ILog.d("getSaveHistoryDevice:" + devStr);
				if (!devStr.contains(":::")) {
					SKSharePerfance.getInstance().putString("choiceSKDevice", "");
				} else {
					int leng = devStr.split(":::").length;
					if (leng >= 4) {
						Device device = new Device();
						device.setIp(devStr.split(":::")[0]);
						device.setSkDeviceType(devStr.split(":::")[1]);
						device.setPort(devStr.split(":::")[2]);
						int devType = Integer.valueOf(devStr.split(":::")[3]);
						device.setDevType(FFKDeviceType.getDeviceType(devType));
						device.setName(devStr.split(":::")[4]);
						return device;
					} else {
						SKSharePerfance.getInstance().putString("choiceSKDevice", "");
					}
				}
			}
		} catch(Exception e) {
			SKLog.e(e);
		}
		return null;
	}

	@Override
	public String toString() {
		// Includes every field except devtype, isir, the adapter and the UPnP device;
		// DlnaDeviceManager logs devices through it.
		String s = "name = " + name + " && ip = " + ip
				+ " && skDeviceType = " + skDeviceType
				+ " && skMedlaRenderer = " + skMedlaRenderer
				+ " && mac = " + mac 
				+ " && port = " + port
				+ " && wifiName = " + wifiName 
				+ " && wifiPwd = " + wifiPwd 
				+ " && remarkName = " + remarkName
				+ " && isMdns = " + isMdns 
				+ " && isDlna = " + isDlna 
				+ " && isWifi = " + isWifi
				+ " && isGaltedex = " + isGaltedex;
		return s;
	}
}
