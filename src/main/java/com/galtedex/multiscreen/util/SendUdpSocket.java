/*
 * Drives screen-mirroring control from one process-wide instance that owns a DatagramSocket and a
 * receive thread. Callers send a handshake, start or stop ScreenCommand to port 12170 of a device.
 * Each command is built from the stored playUrlEntity, and each sent or received command is posted
 * to a static Handler. When a device answers a handshake with success, the receive thread sends
 * the start command itself to the last address used. mSendAddr and playUrlEntity are written by
 * the sending side and read again when replies are handled, so later commands depend on the
 * earlier ones.
 */
package com.galtedex.multiscreen.util;

import android.os.Handler;
import android.util.Log;

import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.easycontrol.screenmirror.entity.HandshakeScreenEntity;
import com.galtedex.easycontrol.screenmirror.entity.StartScreenEntity;
import com.galtedex.easycontrol.screenmirror.entity.StopScreenEntity;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SendUdpSocket {
	/**
	 * Message.what values posted to the handler; the Message obj is the ScreenCommand that was
	 * sent or parsed.
	 */
	public static final int MSG_SEND = 0;
	public static final int MSG_RECEIVE = 1;
	public static final int MSG_TIMEOUT = 2;

	/**
	 * Single instance, created lazily by CreatUdpSocket and kept for the life of the process.
	 */
	public static SendUdpSocket gSendUdpSocket = null;
	private String TAG = "SendUdpSocket";
	private DatagramPacket mSendPacket = null;
	private DatagramPacket mRecivePkg = null;
	/**
	 * Static and replaced on each CreatUdpSocket call, so only the last caller's handler gets
	 * messages; while it is null, events are dropped.
	 */
	private static Handler mHandler;
	private DatagramSocket gSocket = null;
	/**
	 * Address of the last target; a successful handshake reply sends the start command back to it.
	 */
	private InetAddress mSendAddr = null;
	/**
	 * Last stream URL parts; kept across calls, so start and stop reuse whatever the last public
	 * send set.
	 */
	private PlayUrlEntity playUrlEntity = null;
	/**
	 * Destination port of every command sent.
	 */
	private int PORT = 12170;
	
	private SendUdpSocket() {
		InitSocket();
	}
	
	/**
	 * Builds the instance only on the first call; every call, including later ones, swaps in the
	 * given handler.
	 */
	public static SendUdpSocket CreatUdpSocket(Handler handle) {
		if (null == gSendUdpSocket) {
			gSendUdpSocket = new SendUdpSocket();
		}
		mHandler = handle;
		return gSendUdpSocket;
	}
	
	/**
	 * The socket is made before the thread starts, because the thread reads from gSocket at once.
	 */
	private void InitSocket() {
		 Log.d(TAG, "InitSocker");
		creatDatagramSocket();
		new ReciveThread().start();
	}

	class PlayUrlEntity {
		
		String protocol = "http";
		int playPort = 1234;
		String playIp;
		
		public PlayUrlEntity() {
			super();
		}

		public PlayUrlEntity(String protocol, String playIp, int playPort) {
			super();
			this.protocol = protocol;
			this.playIp = playIp;
			this.playPort = playPort;
		}

		public String toString() {
			return protocol + "://" + playIp +":" + playPort; 
		}

		public String getProtocol() {
			return protocol;
		}

		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}

		public String getPlayIp() {
			return playIp;
		}

		public void setPlayIp(String playIp) {
			this.playIp = playIp;
		}

		public int getPlayPort() {
			return playPort;
		}

		public void setPlayPort(int playPort) {
			this.playPort = playPort;
		}
		
	}
	
	/**
	 * Creates the socket only once. new DatagramSocket() binds a free local port, and since
	 * replies to datagrams sent from it arrive on that port, the receive thread reads them from
	 * the same socket. On failure gSocket stays null.
	 */
	private DatagramSocket creatDatagramSocket() {
		if (null == gSocket) {
			try {
				gSocket = new DatagramSocket();
			} catch (SocketException e) {
				Log.e(TAG, "creatDatagramSocket Exception");
				e.printStackTrace();
			}
		}
		return gSocket;
	}

	/**
	 * Replaces the stored URL parts before sending, so this and later commands use them.
	 */
	public void SendDatatoRemoteDevcie(String mIP,String flag, String protocol, String playIp, int playPort) {
		Log.i(TAG, "send msg " + protocol + " - " + playIp + " - " + playPort);
		playUrlEntity  = new PlayUrlEntity(protocol, playIp, playPort);
		Log.i(TAG, "send msg " + playUrlEntity.toString());
		SendDatatoRemoteDevcie(mIP, flag);
	}
	
	/**
	 * The flag picks the command; any other value builds none and sends nothing, though mSendAddr
	 * is still updated.
	 */
	private void SendDatatoRemoteDevcie(String mIP,String flag) {
		 Log.d(TAG, "SendDatatoRemoteDevcie: " + flag);
		if (null == gSocket) {
			 Log.d(TAG, "gSocket is null will to creat...");
			creatDatagramSocket();
		}
		
		// With no stored URL, the defaults are used: protocol http, port 1234 and the target's own
		// address as play IP.
		if (playUrlEntity == null) {
			playUrlEntity = new PlayUrlEntity();
			playUrlEntity.setPlayIp(mIP);
		}
		
		ScreenCommand screenCommand = null;
		if ("handshake".equals(flag)) {
			// A handshake carries only the port and protocol plus fixed stream settings; start and
			// stop carry the full URL string.
			HandshakeScreenEntity handshakeScreenEntity = new HandshakeScreenEntity(playUrlEntity.playPort, playUrlEntity.protocol, "unicast", "ts", "720p", 1536);
			screenCommand = new ScreenCommand("handshake", false, handshakeScreenEntity);
		}else if ("start".equals(flag)) {
			StartScreenEntity startScreenEntity = new StartScreenEntity(playUrlEntity.toString(), "h.264", "aac", "720p", 1536);
			screenCommand = new ScreenCommand("start", false, startScreenEntity);
		}else if ("stop".equals(flag)) {
			StopScreenEntity stopScreenEntity = new StopScreenEntity(null, playUrlEntity.toString());
			screenCommand = new ScreenCommand("stop", false, stopScreenEntity);
		}
		
		// If the lookup fails, mSendAddr keeps its previous value.
		try {
			mSendAddr = InetAddress.getByName(mIP);
		} catch (UnknownHostException e) {
			Log.e(TAG, "InetAddress mSendAddr Exception");
			e.printStackTrace();
		}
		
		if (screenCommand != null) {
			try {				
				byte[] bytes = screenCommand.toBytes();
				mSendPacket = new DatagramPacket(bytes, bytes.length,
						mSendAddr, PORT);				
				gSocket.send(mSendPacket);
				// The handler hears of a command only after send() returned without throwing.
				sendMsg(MSG_SEND, screenCommand);
				 Log.d(TAG, "send action = " + screenCommand.getAction());
			} catch (IOException e) {
				Log.e(TAG, "gSocket Send Data Exception");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private void sendMsg(int flag,ScreenCommand screenCommand) {
		if (mHandler != null) {
			mHandler.obtainMessage(flag, screenCommand).sendToTarget();
		}
	}



	private class ReciveThread extends Thread {
		public void run() {
			while (true) {
				// A new 1024-byte buffer for each datagram; by DatagramPacket rules, longer
				// datagrams are cut to 1024 bytes.
				byte[] mRecivePkgBuffer = new byte[1024];
				mRecivePkg = new DatagramPacket(mRecivePkgBuffer, mRecivePkgBuffer.length);
				try {
					gSocket.receive(mRecivePkg);
				} catch (IOException e) {
					e.printStackTrace();
				}
				 HandleReceive(mRecivePkg);
			}
		}
	}

	/**
	 * Parses one datagram; input that yields no message bytes is ignored, and any parse error is
	 * caught so the receive loop continues.
	 */
	private void HandleReceive(DatagramPacket recivePkg) {
		ScreenCommand screenCommand = new ScreenCommand();
		try {
			byte[] temp = screenCommand.getMsgDataBytes(recivePkg.getData());
			if (temp != null) {
				screenCommand.dataFromBytes(temp);
				sendMsg(MSG_RECEIVE, screenCommand);
				// A successful handshake triggers start on port 1234. If the reply's protocol is
				// http, start uses protocol mmkhttp with the device's own address as play IP;
				// otherwise it uses udp with this device's IP from DeviceUtils.
				if ("handshake".equals(screenCommand.getAction())) {
					HandshakeScreenEntity handshakeEntity = screenCommand.getHandshakeScreenEntity();
					 Log.d(TAG, "receive handshake -> " + handshakeEntity.getResult());
					if ("success".equals(handshakeEntity.getResult())) {
						if ("http".equals(handshakeEntity.getProtocol())) {
							//Send start command
							SendDatatoRemoteDevcie(mSendAddr.getHostAddress(), "start", "mmkhttp", mSendAddr.getHostAddress(), 1234);
						}else {
							//Send start command
							SendDatatoRemoteDevcie(mSendAddr.getHostAddress(), "start", "udp", DeviceUtils.getIpAdress(), 1234);
						}
					}else {
						Log.e(TAG, "handshake failed.");
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}

	/**
	 * Only detaches the handler; the singleton, its socket and its receive thread stay, so the
	 * next CreatUdpSocket reuses them.
	 */
	public void release(){
		mHandler = null;
	}
	
	

}
