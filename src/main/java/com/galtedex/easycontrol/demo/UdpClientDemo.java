/*
 * Sends a single MouseCommand over UDP to port 12170 on a host taken from the command line or a
 * default. It logs the remote endpoint and the local host address before sending.
 */
package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.MouseCommand;
import com.belnelia.util.ILog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientDemo {

	/**
	 * Sends one MouseCommand to ip:port over UDP, then disconnects and exits; ip is the first
	 * argument when one is given.
	 */
	public static void main(String[] args) {
		
		String ip = args.length == 0 ? "192.168.1.18" : args[0];
		int port = 12170;
		
		final EasybusUdp udpClient = new EasybusUdp(ip, port);
		
		try {
			// All steps from connect to disconnect share one try, so the first failure skips every
			// remaining step, including disconnect.
			udpClient.connect();

			ILog.d("remote host:"+udpClient.getRemoteHost() + " \nremote port:"+udpClient.getRemotePort());	
			ILog.d("getHostAddress() = "+InetAddress.getLocalHost().getHostAddress());
			
			MouseCommand mouseCommand = new MouseCommand(6, 6, 65, 643); // ↑↑↑ 构造等待发送的消息
			udpClient.send(mouseCommand);
			ILog.d("MouseCommand =" + mouseCommand.toString());
			ILog.d("");
			ILog.d("");
			
			udpClient.disconnect();
			
			
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
		// Exits the process on both the success and the failure path.
		System.exit(0);
		
	}

}
