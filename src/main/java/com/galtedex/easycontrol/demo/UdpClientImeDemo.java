/*
 * Builds a UDP client for port 12170 and logs the remote endpoint and the local host address. It
 * then sends one ImeCommand made of three strings and logs its text form.
 */
package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;
import com.belnelia.util.ILog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientImeDemo {

	/**
	 * Sends one ImeCommand carrying a finished input string to ip:port, then disconnects and
	 * exits; ip is the first argument when one is given.
	 */
	public static void main(String[] args) {
		
		String ip = args.length == 0 ? "10.10.117.145" : args[0];
		int port = 12170;
		
		EasybusUdp udpClient = new EasybusUdp(ip, port);
		
		try {
			udpClient.connect();

			ILog.d("remote host:"+udpClient.getRemoteHost() + " \nremote port:"+udpClient.getRemotePort());	
			ILog.d("getHostAddress() = "+InetAddress.getLocalHost().getHostAddress());
			
			
			
			ImeCommand imeCommand = new ImeCommand("ime2client","oninputfinish","http://www.google.com");
			udpClient.send(imeCommand);
			ILog.d("ImeCommand =" + imeCommand.toString());
			
			ILog.d("\n");
			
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
		
		// Exits after both a successful send and a caught failure.
		System.exit(0);
		
	}

}
