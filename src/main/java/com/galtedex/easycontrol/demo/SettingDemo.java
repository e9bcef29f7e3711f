package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.easycontrol.setting.entity.NetworkStatusEntity;
import com.belnelia.util.ILog;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SettingDemo {

	public static void main(String[] args) {
		String ip = "127.0.0.1";
		int port = 12170;
		
		final EasybusUdp udpClient = new EasybusUdp(ip, port, port);
		
		// If connect throws, the trace is printed and the demo still logs, starts the thread and
		// sends.
		try {
			udpClient.connect();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		ILog.e("remote host:"+udpClient.getRemoteHost() + " \nremote port:"+udpClient.getRemotePort());	
		
		NetworkStatusEntity networkStatusEntity = new NetworkStatusEntity("ap");
		networkStatusEntity.setName("bob");
		networkStatusEntity.setMac("10:52:dd:45:45");
		networkStatusEntity.setState("off");
		
		final SettingCommand settingCommand  = new SettingCommand("setnetwork", false, networkStatusEntity);	
		
		
		new Thread() {
			@Override
			public void run() {
				while (true) {
					byte[] data = null;
					try {
						data = udpClient.receive();
						
						// A fresh empty SettingCommand serves only to pull the message-data part
						// out of each raw datagram.
						SettingCommand screenCommand = new SettingCommand();
						byte[] msgData = screenCommand.getMsgDataBytes(data);
						ILog.d("receive -> "+new String(msgData));
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs after both a successful and a failed receive, so the loop polls about
					// once a second and never ends.
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		
		try {
			udpClient.send(settingCommand, ip, port);
			ILog.d("send -> "+ new String(settingCommand.toBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
