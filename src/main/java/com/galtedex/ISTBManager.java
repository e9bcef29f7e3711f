package com.galtedex;

import com.galtedex.dlna.device.Device;
import com.belnelia.enums.PlayType;

/**
 * 连接STB接口
 */
interface ISTBManager {

	
	/**
	 * Search time may be null; the manager passes null for both arguments on a full search.
	 */
	public void searchDevice(String serviceUrl,Integer searchtime);

	public boolean connectDevice(Device serviceDevice);
		
	public boolean loadStbAppList();
	
	public boolean startApp(String packageName,String activityName);

    public boolean unInstallApp(String appPackageName, String className);

	public boolean installApp(String appUrl,String iconUrl,String appName);
 
	public boolean doControl(int keyValue);
 
	/**
	 * The manager calls richer adapter overloads instead.
	 */
	public boolean play(String playUrl, String appName, PlayType type);

	boolean getInstallStatus(String packageName);
}
