package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.tcp.EasybusTcp;
import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.easycontrol.screenmirror.entity.StopScreenEntity;
import com.belnelia.util.ILog;

public class TcpDemo {

	private EasybusTcp easybusTcp = null;
	
	public TcpDemo(){
		easybusTcp = new EasybusTcp(12170);  
		try {
			easybusTcp.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	
	public void receive(){
		
		Thread rThread = new Thread(){
			@Override
			public void run() {
				
				byte[] data = null;
				
				ILog.d("receive() -> run");
				
				if(easybusTcp == null){
					easybusTcp = new EasybusTcp(12170); 
					try {
						easybusTcp.connect();
					} catch (Exception e1) {
						try {
							easybusTcp.disconnect();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						e1.printStackTrace();
					}
				}
				

				// A receive exception is logged and the loop retries at once, with no pause
				// between attempts.
				while (true) {
					try {
						data = easybusTcp.receive();
						ILog.d("receive " + new String(data));
					} catch (Exception e) {
						e.printStackTrace();
						ILog.e("Failed to receive data by tcpserver.");
				
					}
				}

			}
		};

		rThread.start();
	}
	
	
	public void send(){
	
		Thread rThread = new Thread(){
			@Override
			public void run() {
				
	
				ILog.d("send() -> run");
				
				if(easybusTcp == null){
					easybusTcp = new EasybusTcp(12170); 
					try {
						easybusTcp.connect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				

				while (true) {
					try {
						StopScreenEntity stopScreenEntity = new StopScreenEntity();
						ScreenCommand st = new ScreenCommand("stop", false, stopScreenEntity);
						easybusTcp.send(st, "127.0.0.1", 12170);
						ILog.d("send 127.0.0.1 12170 stop");
						// The sleep sits inside the try, so after a failed send the loop retries
						// immediately instead of waiting five seconds.
						sleep(5000);
						
					} catch (Exception e) {
						e.printStackTrace();
						ILog.e("Failed to send data by tcpserver.");
				
					}
				}

			}
		};

		rThread.start();
	}
	
	

	public static void main(String[] args) {

		final TcpDemo tcpDemo = new TcpDemo();
		// Only the receiving thread is started. main returns, but that non-daemon thread keeps the
		// process running.
		tcpDemo.receive();
		
	}
}
