/*
 * Discovers devices advertising the "_easycontrol._udp.local." mDNS service through JmDNS and
 * reports each arrival and departure to DeviceManager. startJmdns closes any open JmDNS, opens a
 * new one on an IPv4 address and attaches a single shared ServiceListener; stopJmdns detaches it
 * and closes. Added services become Device objects kept in addedDevices by service name, so a
 * removal can report the same object.
 */
package com.galtedex.multiscreen.devicelist.mdnsdevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.FFKDeviceType;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.NetworkTopologyDiscovery;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

public class MdnsSearchManager
{
	private static MdnsSearchManager mdnsSearchManager;
	public static final String TYPE = "_easycontrol._udp.local.";
	public static final long TIMEOUT = 4 * 1000L;
	/* 锁 */
	private WifiManager.MulticastLock lock;
	private static final String TAG = MdnsSearchManager.class.getSimpleName();
	private JmDNS jmdns; // 存储mDNS
	private Context mContext;
	private ServiceListener serviceListener = null;
	private final Map<String, Device> addedDevices = new ConcurrentHashMap<String, Device>();

	private MdnsSearchManager(Context context)
	{
		mContext = context;
	}

	/**
	 * The first call creates the instance; later calls return it and ignore their context.
	 */
	public static MdnsSearchManager newInstance(Context context)
	{
		if (mdnsSearchManager == null)
		{
			mdnsSearchManager = new MdnsSearchManager(context);
		}
		return mdnsSearchManager;
	}

	public void startMDNS()
	{
		new Thread()
		{
			public void run()
			{
				startJmdns();
			}
		}.start();
	}

	public void stopMDNS()
	{
		new Thread()
		{
			public void run()
			{
				stopJmdns();
			}
		}.start();
	}

	/**
	 * Synchronized with stopJmdns so a start and a stop on different threads cannot interleave;
	 * stopping first leaves at most one open JmDNS.
	 */
	private synchronized void startJmdns()
	{
		try
		{
			stopJmdns();
			InetAddress[] addresses;
			InetAddress address = null;
			addresses = NetworkTopologyDiscovery.Factory.getInstance().getInetAddresses();
			// Keeps the last IPv4 address in the list, not the first; with none, address stays
			// null.
			for (int i = 0; i < addresses.length; i++)
			{
				if (addresses[i] instanceof Inet4Address)
				{
					address = addresses[i];
				}
			}
			jmdns = JmDNS.create(address);
			// Built once and reused across restarts; it reads the jmdns field, so it always
			// queries the instance current at callback time.
			if(serviceListener == null){
			 serviceListener =  new ServiceListener()
				{

					@Override
					public void serviceResolved(ServiceEvent event)
					{
					}

					@Override
					public void serviceRemoved(ServiceEvent event)
					{
						String functionName = "serviceRemoved name = " + event.getName();
						DeviceLog.showLog(TAG, functionName, functionName);
						ServiceInfo serviceInfo = event.getInfo();
						// The Device recorded at add time is preferred; for a name never added,
						// one is rebuilt from the event's info so DeviceManager still receives a
						// removal.
						Device device = addedDevices.remove(event.getName());
						if (device == null)
						{
							device = createMdnsDevice(serviceInfo);
						}
						DeviceManager.newInstance().removeMdnsDevice(device);
						
						String mac = serviceInfo.getPropertyString("deviceid").toLowerCase();
						String name = serviceInfo.getName();
						String ip = serviceInfo.getHostAddress();
						DeviceLog.showLog(TAG, functionName, "Service removed---: name = " + name + "&& ip = " + ip + " && mac = " + mac);
					
					}

					@Override
					public void serviceAdded(ServiceEvent event)
					{
						String functionName = "serviceAdded name = " + event.getName();
						DeviceLog.showLog(TAG, functionName, functionName);
						// Resolves the service with its text properties; unresolved services, or
						// those without "deviceid", are ignored and not recorded.
						ServiceInfo serviceInfo = jmdns.getServiceInfo(TYPE, event.getName());
						if (serviceInfo == null || serviceInfo.getPropertyString("deviceid") == null)
						{
							return;
						}
						Device device = createMdnsDevice(serviceInfo);
						addedDevices.put(event.getName(), device);
						DeviceManager.newInstance().addMdnsDevice(device);
						
						String mac = serviceInfo.getPropertyString("deviceid").toLowerCase();
						String name = serviceInfo.getName();
						String ip = serviceInfo.getHostAddress();
						DeviceLog.showLog(TAG, functionName, "Service add+++: name = " + name + "&& ip = " + ip + " && mac = " + mac);
						
					}
				};
			}
			
			jmdns.addServiceListener(TYPE, serviceListener);
			
			
			
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * After close the field is null, which sendMdnsSearch and refresh test to decide whether
	 * discovery must be started again.
	 */
	private synchronized void stopJmdns()
	{
		String functionName = "stopJmdns";
		try
		{
			if (jmdns != null)
			{
				if (serviceListener != null)
				{
					jmdns.removeServiceListener(TYPE, serviceListener);
				}
				DeviceLog.showLog(TAG, functionName, functionName);
				jmdns.close();
				jmdns = null;
				if (lock != null)
					lock.release();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public JmDNS getJmdns()
	{
		return jmdns;
	}

	/**
	 * Returns null for null input; otherwise an MMKBOX Device from the service name, host address
	 * and lowercased "deviceid", stamped with BaseApplication.curWifiSSID as read at this moment.
	 */
	private Device createMdnsDevice(ServiceInfo serviceInfo)
	{
		String wifiName = BaseApplication.curWifiSSID;
		Device device = null;
		if (serviceInfo != null)
		{
			Log.d(TAG, "serviceInfo mmk ---> " + serviceInfo.getPropertyString("mmk"));
			Log.d(TAG, "serviceInfo mirror ---> " + serviceInfo.getPropertyString("mirror"));
			String name = serviceInfo.getName();
			String ip = serviceInfo.getHostAddress();
			String mac = serviceInfo.getPropertyString("deviceid").toLowerCase();
			serviceInfo.getPropertyString("devtype");
			device = new Device(name, ip, mac, FFKDeviceType.MMKBOX);
			device.setWifiName(wifiName);

		}
		return device;
	}

	public void sendMdnsSearch()
	{
		if(jmdns != null){
			((JmDNSImpl) jmdns).startServiceResolver(TYPE);
		}else{
			new Thread()
			{
				public void run()
				{
					newInstance(mContext).startJmdns();
				}
			}.start();
		}
	}

	/**
	 * Empties DeviceManager's mDNS list, then detaches the listener, clears the JmDNS cache and
	 * reattaches, so services are reported to serviceAdded again as they answer; with nothing
	 * running it starts discovery on the calling thread.
	 */
	public void refresh()
	{
		DeviceLog.showLog(TAG, "refresh", "refresh");
		DeviceManager.newInstance().clearMdnsList();
		if(jmdns != null){
			JmDNSImpl jmDNSImpl = (JmDNSImpl) jmdns;
			jmdns.removeServiceListener(TYPE, serviceListener);
			jmDNSImpl.getCache().clear();
			jmdns.addServiceListener(TYPE, serviceListener);
		}else{
			newInstance(mContext).startJmdns();
		}
	}
}
