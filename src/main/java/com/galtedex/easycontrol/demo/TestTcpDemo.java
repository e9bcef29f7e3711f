/*
 * Connects an EasybusTcp on port 5897. It then sends a TouchCommand carrying two touch points to
 * remoteIp on port 12170, once a second, forever.
 */
package com.galtedex.easycontrol.demo;

import com.galtedex.easybus.transport.tcp.EasybusTcp;
import com.galtedex.easycontrol.inputcontrol.TouchCommand;
import com.galtedex.easycontrol.inputcontrol.entity.TouchEntity;
import com.belnelia.util.ILog;

public class TestTcpDemo {

	private static String remoteIp = "192.168.11.228";
	
	/** remoteIp is the first argument when one is given. */
	public static void main(String[] args) {
		if (args.length > 0) {
			remoteIp = args[0];
		}

		EasybusTcp easybusTcp = new EasybusTcp(5897); // ↑↑↑ 创建easybus tcp
		try {
			easybusTcp.connect(); // ↑↑↑ 连接easybus tcp
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception from building or sending is printed and the loop goes on. Because the
		// sleep is inside the try, a failure skips that one-second wait.
		while (true) {
			try {
				// 组装两个触摸点的多点触控消息
				TouchEntity[] me = new TouchEntity[2];

				me[0] = new TouchEntity(100, 100, 1);
				me[1] = new TouchEntity(200, 200, 1);

				TouchCommand t = new TouchCommand(me);
				easybusTcp.send(t, remoteIp, 12170); // ↑↑↑ 发送消息

				ILog.d("send " + remoteIp + " : " + 12170 + " touchCommand");
				Thread.sleep(1000);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
