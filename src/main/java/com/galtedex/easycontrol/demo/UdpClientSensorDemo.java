package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.belnelia.util.ILog;

import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientSensorDemo {

	public static void main(String[] args) {
		
		String ip = "127.0.0.1";
		int port = 12170;
		int localport =53301;
		
		final EasybusUdp udpClient = new EasybusUdp(ip, port,  localport);

		try {
			udpClient.connect();
			ILog.d("local port = "+ localport);
		
			// The first receive or parse exception leaves the loop, and main then returns without
			// receiving again.
			try {
				while(true){
					byte[] data = udpClient.receive();
					ScreenCommand screenCommand = new ScreenCommand();
					byte[] msgData = screenCommand.getMsgDataBytes(data);
					ILog.d(new String(msgData));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
