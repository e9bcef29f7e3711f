/*
 * Connects over TCP to a box at a given IP and port 13510, logs in, learns a module id and then
 * sends requests over that one channel: app info, open app, install by package name or URL, and
 * key events. The request methods wrap their work in Runnables posted to one handler thread, so
 * requests run one at a time in posting order. Each request writes an encoded packet and reads
 * replies through getDataOK, which waits up to two seconds per select. All state is static and
 * shared: the channel, selector, session key, module id and the sLooper flag. A heartbeat thread
 * starts only after registration yields a nonzero module id, and unRegisger closes the socket and
 * clears sLooper so waiting loops end.
 */
package com.belnelia.alibridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;

import com.belnelia.alibridge.callback.AppInstallInfoListener;
import com.belnelia.alibridge.callback.ConnectListener;
import com.belnelia.alibridge.callback.InstallListener;
import com.belnelia.alibridge.callback.RegisterListener;
import com.belnelia.alibridge.model.AliAppInfoPacket;
import com.belnelia.alibridge.model.AliAppInfoPacketResponse;
import com.belnelia.alibridge.model.AliAppPacketHeartBeat;
import com.belnelia.alibridge.model.AliCmdPacket;
import com.belnelia.alibridge.model.AliConnectPacket;
import com.belnelia.alibridge.model.AliInstallAppPacket;
import com.belnelia.alibridge.model.AliInstallAppPacketResponse;
import com.belnelia.alibridge.model.AliKeyEventPacket;
import com.belnelia.alibridge.model.AliLoginPacket;
import com.belnelia.alibridge.model.AliOnlinePacket;
import com.belnelia.alibridge.model.AliOpenAppPacket;
import com.belnelia.alibridge.model.AliSynPacket;
import com.belnelia.alibridge.model.AliSysInfoPacket;
import com.belnelia.alibridge.model.ApkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static state and methods and is never instantiated in the shown code.
 */
public final class AppBridge {
	private final static String TAG = "AppBridge";
	// login name sent to the box
	private final static String sLoginName = "com.yunos.tvhelper:main";
	// client type sent to the box
	private final static String sClientType = "android";
	// module id of the online appstore module; 0 means not registered
	private static int mModuleId = 0;
	// heartbeat thread
	private static HeartbeatThread sHeartbeatThread;
	/**
	 * Single listener for connection problems; every report in the shown code passes false with a
	 * message, and a null listener silences them.
	 */
	private static ConnectListener sConnectListener;
	/**
	 * Selector and channel are replaced by each connect and read by every request; they stay null
	 * until the first connect.
	 */
	private static Selector mSelector = null;
	private static SocketChannel mSc = null;
	// socket connect key
	private static int mKey = -1303245;
	
	/**
	 * Fixed TCP port that connect dials on the given IP.
	 */
	final static int sPort = 13510;
	
	/**
	 * Last IP passed to connect.
	 */
	private static String sIp;
	/**
	 * Every posted request runs on this one thread, which keeps reads and writes on the channel in
	 * order.
	 */
	private static HandlerThread sHandlerThread = new HandlerThread("appbridge-thread");
	private static Handler sHandler ;
	/**
	 * Gate for every read loop: true after startup and on each successful connect, false after
	 * stopSocket.
	 */
	private static boolean sLooper = false;
	
	static{
		// Started in the static initializer so the handler has a looper before anything is posted.
		sHandlerThread.start();
		sHandler = new Handler(sHandlerThread.getLooper());
		sLooper = true;
	}
	
	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public static void setConnectListener(ConnectListener listener){
		sConnectListener = listener;
	}
	
	/**
	 * Called on the thread that hit the failure, usually the handler thread or the heartbeat
	 * thread.
	 */
	private static void reportConnectMsg(boolean isConnected ,String msg){	
		if(sConnectListener  != null){
			sConnectListener.onConnect(isConnected,msg);
		}
	}
	
	/**
	 * 根据IP连接盒子，然后登录；登录失败时启动盒子上的服务
	 * 注册成功后才启动心跳
	 * @param ip
	 * @throws Exception
	 */
	public static final void register(final String ip) throws Exception {
		// Connect errors are only printed; the posted task never throws to the caller. If login
		// fails, startprocessservice is tried, and either path can set the module id that
		// isRegisterOK checks.
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				boolean isconnect = false;
				try {
					isconnect = connect(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!isconnect){
					System.out.println(TAG + ": connect ip failed : "+ip);
				}else{
					sLooper = true;
					boolean islogin = loginToServer();
					if(!islogin){
						System.out.println(TAG + ": loginToServer failed!");
						// Its return value is ignored because isRegisterOK below reads the module
						// id that it sets.
						startprocessservice();
					}
					if(isRegisterOK()){
						// Sync runs first, then any old heartbeat is stopped and a fresh one is
						// created with the new key and channel.
						startSysSync();
						stopHeartBeat();
						createHeartBeatThread();
					}
				}		
				
			}
		};
		sHandler.post(run);
	}
	
	/**
	 * The listener is called once from the handler thread: false if the connect fails or no module
	 * id is obtained, true only after sync and the new heartbeat have started.
	 */
	public static final synchronized void register(final String ip ,final RegisterListener listener) throws Exception {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				boolean isok = false;
				System.out.println(TAG + " : Appbridge register ip :  "+ip);
				boolean isConnect = false;
				try {
					isConnect = connect(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!isConnect){
					System.out.println(TAG + ": connect ip failed : "+ip);
					if(listener!=null){
						listener.result(false);
					}
				}else{
					sLooper = true;
					boolean islogin = loginToServer();
					if(!islogin){
						System.out.println(TAG + ": loginToServer failed!");
						startprocessservice();
					}
					isok = isRegisterOK();
					if(isok){
						stopHeartBeat();
						startSysSync();
						createHeartBeatThread();
						if(listener!=null){
							listener.result(true);
						}
					}else{
						System.out.println(TAG + " : Appbridge register failed ; register ip :  "+ip);
						if(listener!=null){
							listener.result(false);
						}
					}
				}
				
			}
		};
		sHandler.post(run);
	}
	

	/**
	 * True once login or startprocessservice has stored a nonzero module id.
	 */
	public static synchronized boolean isRegisterOK() {
		boolean isok = false;
		if (mModuleId != 0) {
			isok = true;
		}
		return isok;
	}

	/**
	 * The new thread snapshots mKey and mSc, so after a reconnect only a new thread picks up the
	 * new channel and key; this is why each registration recreates it.
	 */
	private static synchronized void createHeartBeatThread() {
		System.out.println( TAG + ": HeartBeat connectkey = " + mKey);
		if (sHeartbeatThread != null) {
			sHeartbeatThread.interrupt();
		}
		sHeartbeatThread = new HeartbeatThread();
		sHeartbeatThread.connectKey = mKey;
		sHeartbeatThread.sc = mSc;
		sHeartbeatThread.start();
	}

	/**
	 * The interrupt override clears the thread's loop flag, and the field is nulled so a later
	 * stop does nothing.
	 */
	private static synchronized void stopHeartBeat() {
		if (sHeartbeatThread != null) {
			sHeartbeatThread.interrupt();
			sHeartbeatThread = null;
		}
	}

	/**
	 * Closes the selector before the channel; clearing sLooper makes getDataOK and the waiting
	 * loops stop on their next check.
	 */
	private static  synchronized void stopSocket(){
		if(mSelector  != null){
			try{
				if(mSelector.isOpen()){
					mSelector.close();
				}
			}catch(Exception e){
				System.out.println( TAG + " :stopSocket closed selector exception : "+e.getMessage());
			}
		}
		
		if(mSc  != null){
			try{
				if(mSc.isConnected()){
					mSc.close();
				}
			}catch(Exception e){
				System.out.println( TAG + " :stopSocket closed SocketChannel exception : "+e.getMessage());
			}
		}
		
		sLooper = false;
	}
	
	/**
	 * Posted like the requests, so it runs only after the tasks already queued have finished.
	 */
	public static final synchronized void  unRegisger(){
		Runnable run = new Runnable() {
			@Override
			public void run() {
				stopSocket();
				stopHeartBeat();
			}
		};
		sHandler.post(run);
	}
	
	/**
	 * Throws for a null or empty IP. Otherwise it opens a channel, connects while still blocking,
	 * then switches to non-blocking and registers for reads. An IOException is reported to the
	 * listener and leaves the result false.
	 */
	private static final synchronized boolean connect(String ip) throws Exception {
		boolean isok = false ;
		if(ip == null || ip.length() <= 0){
			throw new Exception("tianmao box  ip can't be null !");
		}
		sIp = ip;
		try {		
			mSc = SocketChannel.open();
			if(mSc.isConnected()){
				mSc.finishConnect();
				mSc.close();
			}
			// The channel is still in blocking mode here, so connect returns only once the
			// connection is established or throws.
			isok = mSc.connect(new InetSocketAddress(sIp, sPort));
			System.out.println(TAG +"target ip " + ip + " ; local ip =" + mSc.socket().getLocalAddress().getHostAddress()+"; isok ---> " +isok);
			// Must be non-blocking before it can be registered with the selector.
			mSc.configureBlocking(false);
			mSelector = Selector.open();
			mSc.register(mSelector, SelectionKey.OP_READ);	
		} catch (IOException e) {
			reportConnectMsg(false ,"connect failed :"+e.getMessage());
			System.out.println(TAG + " :connect  exception : " +e.getMessage());
		}
		return isok;
	}

	/**
	 * Sends the login packet, reads one reply and takes the session key from it, then waits for a
	 * reply that decodes as an online packet and carries the module id. Returns true only when
	 * that id is nonzero; an exception is reported and yields false.
	 */
	private static final synchronized boolean loginToServer() {
		AliLoginPacket aliLoginPacket = new AliLoginPacket();
		aliLoginPacket.mName = sLoginName;
		aliLoginPacket.mClientType = sClientType;
		aliLoginPacket.setKey(mKey);
		// Each encoded buffer is rewound before writing so the write starts at position zero.
		ByteBuffer buffer = aliLoginPacket.encode();
		((Buffer) buffer).rewind();
		boolean isOk = false;
		if (!mSc.isConnected()) {
			return isOk;
		}
		try {
			mSc.write(buffer);
			ByteBuffer result_loginReq = getDataOK("loginToServer",mSelector);
			if(result_loginReq == null){
				reportConnectMsg(false ,"login to ali appstore server failed : get data from server is null!");
				return isOk;
			}
			AliLoginPacket result_LoginReq = new AliLoginPacket();
			result_LoginReq.decode(result_loginReq);
			// From here on every packet, including those of startprocessservice and startSysSync,
			// uses the key from this reply.
			mKey = result_LoginReq.getKey();
			System.out.println(TAG + ": key = "+mKey);
			// Cleared before the wait, so an id from an earlier session cannot make this login
			// look successful.
			mModuleId = 0;
			// Replies that do not decode as an online packet are skipped. Two seconds of silence
			// returns null and ends the wait, and so does a cleared sLooper.
			while (sLooper) {
				ByteBuffer result_PacketOnline = getDataOK("online module",mSelector);
				if(result_PacketOnline == null){
					break;
				}
				AliOnlinePacket aliOnlinePacket = new AliOnlinePacket();
				if (aliOnlinePacket.decode(result_PacketOnline)) {
					mModuleId = aliOnlinePacket.mModuleID;
					break;
				}
			}
			System.out.println(TAG + ": loginToServer mid  =  "+mModuleId);
			if(mModuleId == 0){
				System.out.println(TAG + ": loginToServer cant't decode [com.yunos.idc.appstore] online moduleId ");
				return isOk;
			}
			isOk = true;
		} catch (Exception e) {
			reportConnectMsg(false ,"login to ali appstore server failed :"+e.getMessage());
			System.out.println(TAG + " : loginToServer  exception : " +e.getMessage());
		}
		return isOk;
	}

	/**
	 * Sends a SERVICE-type command with the action string and the current key, then waits for an
	 * online packet in the same way as login. Unlike login it does not clear mModuleId first.
	 */
	private static final synchronized boolean startprocessservice(){
		System.out.println(TAG + ": startprocessservice");
		AliCmdPacket cmdPacket = new AliCmdPacket();
		cmdPacket.mAction = "yunos.appstore.startprocessservice";
		cmdPacket.mExtraStr = "";
		cmdPacket.mLaunchType = AliCmdPacket.AliCmdPacketType.SERVICE;
		cmdPacket.setKey(mKey);
		ByteBuffer buffer = cmdPacket.encode();
		((Buffer) buffer).rewind();
		boolean isOk = false;
		if (!mSc.isConnected()) {
			return isOk;
		}
		try {
			mSc.write(buffer);
			// Like the login wait, a 2-second silence ends the wait. A decoded online packet or
			// a cleared sLooper also leaves the loop.
			while (sLooper) {
				ByteBuffer result_PacketOnline = getDataOK("startprocessservice", mSelector);
				if(result_PacketOnline == null){
					break;
				}
				AliOnlinePacket aliOnlinePacket2 = new AliOnlinePacket();
				if (aliOnlinePacket2.decode(result_PacketOnline)) {
					mModuleId = aliOnlinePacket2.mModuleID;
					break;
				}
			}
			System.out.println(TAG + ": startprocessservice  mid = "+mModuleId);
			if(mModuleId == 0){
				System.out.println(TAG + ": cant't decode [com.yunos.idc.appstore] online moduleId ");
				return isOk;
			}
			isOk = true;
		} catch (Exception e) {
			System.out.println(TAG + " :startprocessservice  exception : " +e.getMessage());
		}
		return isOk;
	}
	
	/**
	 * Writes a sync packet for mModuleId, then one buffer holding a data packet that wraps a
	 * system-info request for mModuleId, followed by a sync packet for mModuleId + 1; for module
	 * id 5 that is sync 5, then data 5 plus sync 6. One reply is read afterwards and discarded.
	 */
	private static final synchronized void startSysSync() {
		System.out.println(TAG + ": start sys sync");
		try {
			AliSynPacket idcPacket_VConnSyn = new AliSynPacket();
			idcPacket_VConnSyn.mModuleID = mModuleId;// vconn id
			idcPacket_VConnSyn.setKey(mKey);
			ByteBuffer byteBuffer = idcPacket_VConnSyn.encode();
			((Buffer) byteBuffer).rewind();
			if (mSc.isConnected()) {
				mSc.write(byteBuffer);
				((Buffer) byteBuffer).flip();
				AliSysInfoPacket localIdcPacket_GetSystemInfo = new AliSysInfoPacket();
				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;
				idcPacket_VConnData.encodeVConnPacket(localIdcPacket_GetSystemInfo);
				idcPacket_VConnData.setKey(mKey);
				ByteBuffer byteBuffer2 = idcPacket_VConnData.encode();
				((Buffer) byteBuffer2).rewind();

				AliSynPacket idcPacket_VConnSyn2 = new AliSynPacket();
				idcPacket_VConnSyn2.mModuleID = mModuleId + 1;// vconn id
				idcPacket_VConnSyn2.setKey(mKey);
				ByteBuffer byteBuffer3 = idcPacket_VConnSyn2.encode();
				((Buffer) byteBuffer3).rewind();
				// Both parts were rewound, so remaining() is each full encoded length and the
				// buffer fits them exactly. The puts move its position to the end, hence the
				// rewind before the write.
				ByteBuffer localByteBuffer = ByteBuffer.allocate(byteBuffer3.remaining() + byteBuffer2.remaining());
				localByteBuffer.put(byteBuffer2);
				localByteBuffer.put(byteBuffer3);
				((Buffer) localByteBuffer).rewind();
				if (mSc.isConnected()) {
					mSc.write(localByteBuffer);
					((Buffer) localByteBuffer).flip();
					// Reads and drops the reply so it is not taken as the answer to the next
					// request.
					getDataOK("startSysSync",mSelector);
				}			
			}
		} catch (Exception e) {
			reportConnectMsg(false ,"ali sys sync failed :"+e.getMessage());
			System.out.println( TAG+" :startSysSync  exception : " +e.getMessage());
		}
	}

	/**
	 * If no channel was ever opened the task returns without calling the listener. Otherwise it
	 * wraps an app-info request in a data packet, reads the first reply and then drains any
	 * further ones.
	 */
	public static final synchronized void getAppInfo(final String packageName, final AppInstallInfoListener infoListener) {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				if(mSc == null){
					return ;
				}
				System.out.println(TAG+ ": start get app info , packageName = "+packageName);
				AliAppInfoPacket idcPacket_GetAppInfoRequest = new AliAppInfoPacket();
				idcPacket_GetAppInfoRequest.packageName = packageName;
				AliAppInfoPacketResponse aliAppInfoPacketResponse = new AliAppInfoPacketResponse();
				aliAppInfoPacketResponse.packageName = packageName;
				boolean isdeCode = false;
				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;
				ByteBuffer byteBuffer = null;
				try {
					idcPacket_VConnData.encodeVConnPacket(idcPacket_GetAppInfoRequest);
					idcPacket_VConnData.setKey(mKey);
					byteBuffer = idcPacket_VConnData.encode();
					((Buffer) byteBuffer).rewind();
					mSc.write(byteBuffer);
					ByteBuffer result = getDataOK("getAppInfo",mSelector);
					// drain any further pending data
					while(sLooper){
						if(getDataOK("getAppInfo",mSelector) == null){
							break;
						}
					}
					// Only the first reply is decoded; anything drained above is discarded.
					isdeCode = aliAppInfoPacketResponse.decode(result);
				} catch (Exception e) {
					reportConnectMsg(false ,"get ali box appinfo failed :"+e.getMessage());
					System.out.println( TAG+" :getAppInfo  exception : " +e.getMessage());
				} 
				// Also runs after an exception, in which case isdeCode is still false and the
				// listener gets false.
				if(infoListener!=null){
					if(isdeCode){
						infoListener.response(aliAppInfoPacketResponse.packageName, aliAppInfoPacketResponse.result);
					}else{
						infoListener.response(aliAppInfoPacketResponse.packageName, false);
					}
				}
			}
		};
		sHandler.post(run);
		
	}

	/**
	 * Runs on the bridge's handler thread like the other requests, so its reply is not read by a
	 * request that is still waiting for its own.
	 */
	public static final void sendKeyEvent(final KeyEvent keyEvent){
		// Sends one click for the event's key code with the current session key, then reads one
		// reply and discards it.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				if(mSc == null){
					return ;
				}
				System.out.println(TAG + ": start send number  :  "+keyEvent.getKeyCode()+" ;  mKey = "+mKey);
				AliKeyEventPacket keyEventPacket = new AliKeyEventPacket();
				keyEventPacket.setKey(mKey);
				keyEventPacket.setKeyCode(keyEvent.getKeyCode());
				keyEventPacket.setKeyCmdOp(AliKeyEventPacket.KeyCmdOp.keyClick);	
				ByteBuffer byteBuffer = null;
				try {
					byteBuffer = keyEventPacket.encode();
					((Buffer) byteBuffer).rewind();
					mSc.write(byteBuffer);		
					getDataOK("sendKeyEvent",mSelector);	
				} catch (Exception e) {
					reportConnectMsg(false ,"send ali box keyevent failed :"+e.getMessage());
					System.out.println( TAG+" : sendKeyEvent  exception : " +e.getMessage());
				}
			}
		};
		sHandler.post(run);
	}
	
	/**
	 * No result is reported to the caller. Only write or read failures reach the connect listener.
	 */
	public static final void openPackageByName(final String packageName) {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				if(mSc == null){
					return ;
				}
				System.out.println( TAG+": start open by packageName :  "+packageName);
				AliOpenAppPacket aliOpenAppPacket = new AliOpenAppPacket();
				aliOpenAppPacket.packageName = packageName;
				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;
				ByteBuffer byteBuffer = null;
				try {
					idcPacket_VConnData.encodeVConnPacket(aliOpenAppPacket);
					idcPacket_VConnData.setKey(mKey);
					byteBuffer = idcPacket_VConnData.encode();
					((Buffer) byteBuffer).rewind();
					mSc.write(byteBuffer);
					getDataOK("openPackageByName", mSelector);
				} catch (Exception e) {
					reportConnectMsg(false ,"open ali box app failed :"+e.getMessage());
					System.out.println( TAG+" :openPackageByName  exception : " +e.getMessage());
				} 
			}
		};
		sHandler.post(run);
	}
	
	/**
	 * Without a channel the listener gets status 1 at once. Otherwise the request is written and
	 * replies are read until a copied status of 2 is seen or sLooper is cleared. A two-second
	 * silence does not end this loop.
	 */
	public static final synchronized void installByPackageName(final String packageName,final InstallListener listener) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				System.out.println(TAG + ": start install by packageName :  " + packageName);
				if (mSc == null) {
					System.out.println(TAG + ": SocketChannel =null");
					if (listener != null) {
						listener.response(packageName, 1);
					}
				} else {
					AliInstallAppPacket localIdcPacket_InstallRequest = new AliInstallAppPacket();
					localIdcPacket_InstallRequest.packageName = packageName;
					AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();
					aliInstallAppPacketResponse.packageName = packageName;
					AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
					idcPacket_VConnData.mModuleID = mModuleId;
					// Starts as a copy holding only the package name, so the listener still gets
					// that name if no reply ever decodes.
					AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();
					targetResponse.copyProp(aliInstallAppPacketResponse);
					boolean isDecode = false;
					try {
						idcPacket_VConnData.encodeVConnPacket(localIdcPacket_InstallRequest);
						idcPacket_VConnData.setKey(mKey);
						ByteBuffer byteBuffer = idcPacket_VConnData.encode();
						((Buffer) byteBuffer).rewind();
						mSc.write(byteBuffer);
						isDecode = true;
						// status 2 marks the end of the install
						while (sLooper) {
							ByteBuffer result = getDataOK("installByPackageName", mSelector);
							// The status is checked before the newest reply is decoded. With
							// replies of status 1 and then 2, the third pass does one more read of
							// up to two seconds, then sees 2 and stops.
							if (2 == targetResponse.mStatus) {
								System.out.println("installByPackageName [ " + packageName + " ] over !");
								break;
							}
							// Every successfully decoded response is copied into targetResponse.
							// isDecode is cleared after the first copy, and the latest copy is
							// what the listener receives.
							if (aliInstallAppPacketResponse.decode(result)) {
								if (isDecode) {
									isDecode = false;
								}
								targetResponse.copyProp(aliInstallAppPacketResponse);
							}
						}
					} catch (Exception e) {
						reportConnectMsg(false ,"install app by packageName to ali box  failed :"+e.getMessage());
						System.out.println(TAG + " :installByPackageName  exception : " + e.getMessage());
					}
					// Called after both normal exit and exceptions, with the last copied package
					// name and status.
					if (listener != null) {
						listener.response(targetResponse.packageName, targetResponse.mStatus);
					}
				}
				
			}
		};
		sHandler.post(run);
	}
	
	/**
	 * Checks the info, the channel, the package name and the URL in that order. Each failed check
	 * reports status 1 and returns; a null info is reported with a null package name.
	 */
	public static final synchronized void installByUrl(final ApkInfo info,final InstallListener listener) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if(info ==null){
					System.out.println(TAG + ": ApkInfo =null");
					if(listener!=null){
						listener.response(null, 1);
					}
					return ;
				}
				String apkUrl = info.apkUrl;
				String packageName = info.packageName;
				if(mSc == null){
					System.out.println(TAG + ": SocketChannel =null");
					if(listener!=null){
						listener.response(packageName, 1);
					}
					return ;
				}
				if ((packageName == null) || packageName.isEmpty()) {
					System.out.println(TAG + ": must params packageName; now packageName =null");
					if(listener!=null){
						listener.response(packageName, 1);
					}
					return;
				}
				if ((apkUrl == null) || apkUrl.isEmpty()) {
					System.out.println(TAG + ": must params apkurl; now apkurl =null");
					if(listener!=null){
						listener.response(packageName, 1);
					}
					return;
				}
				System.out.println(TAG + ": start installByUrl : packageName [" + packageName + "]; url =" + apkUrl);
				// The install request carries the package name, URL, app name, icon URL and size
				// from the ApkInfo.
				AliInstallAppPacket aliInstallAppPacket = new AliInstallAppPacket();
				aliInstallAppPacket.packageName = packageName;
				aliInstallAppPacket.apkUrl = apkUrl;
				aliInstallAppPacket.appName = info.appName;
				aliInstallAppPacket.iconUrl = info.iconUrl;
				aliInstallAppPacket.apkSize = info.apkSize;
				AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();
				aliInstallAppPacketResponse.packageName = info.packageName;
				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;
				ByteBuffer byteBuffer = null;
				AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();
				targetResponse.copyProp(aliInstallAppPacketResponse);
				boolean isDecode = false;
				try {
					idcPacket_VConnData.encodeVConnPacket(aliInstallAppPacket);
					idcPacket_VConnData.setKey(mKey);
					byteBuffer = idcPacket_VConnData.encode();
					((Buffer) byteBuffer).rewind();
					mSc.write(byteBuffer);
					isDecode = true;
					// status 2 marks the end of the install
					while(sLooper){
						ByteBuffer result = getDataOK("installByUrl",mSelector);
						// As in installByPackageName, status 2 is tested before decoding, so the
						// loop stops one read after the reply that carried it.
						if(2 == targetResponse.mStatus){
							System.out.println("installByUrl [ "+packageName+" ] over !");
							break;
						}
						// Each decoded reply overwrites targetResponse, so the listener receives
						// the status from the latest one.
						if(aliInstallAppPacketResponse.decode(result)){
							if(isDecode){
								isDecode = false;
							}
							targetResponse.copyProp(aliInstallAppPacketResponse);
						}
					}				
				} catch (Exception e) {
					reportConnectMsg(false ,"install app by url to ali box  failed :"+e.getMessage());
					System.out.println( TAG+" :installByUrl  exception : " +e.getMessage());
				}
				if(listener!=null){
					listener.response(targetResponse.packageName, targetResponse.mStatus);
				}
			}
		};
		sHandler.post(run);

	}

	/**
	 * Synchronized on the class like the other socket methods. Every request, key events too,
	 * reads its reply on the handler thread, one request after another.
	 */
	private final static synchronized ByteBuffer getDataOK(String tag,Selector selector)
			throws Exception {
		ByteBuffer buff = null;
		while (sLooper && selector.isOpen()) {
			// Timeout in milliseconds; a return of 0 means two seconds passed with no data and
			// ends the wait with a null result.
			int nKeysAdded = selector.select(2 * 1000);
			if (nKeysAdded == 0) {
				break;
			} else {
				Set selectedKeys = selector.selectedKeys();
				Iterator it = selectedKeys.iterator();
				if (sLooper && it.hasNext()) {
					SelectionKey sk = (SelectionKey) it.next();
					// Removed from the selected set so the same key is not handled again on the
					// next select.
					it.remove();
					SocketChannel sc = (SocketChannel) sk.channel();
					// A single read holds at most 2048 bytes. The buffer is flipped after each
					// non-empty read, so callers receive it ready to decode from position zero. An end
					// of stream before any data returns null.
					buff = ByteBuffer.allocate(2048);
					int nRead;
					boolean isRead = false;
					while ((nRead = sc.read(buff)) > 0){
						((Buffer) buff).flip();
						isRead = true;
					}
					// A negative count means end of stream. It only clears the result when no
					// bytes were read before it.
					if (nRead < 0 && !isRead) {
						buff = null;
					}
					break;
				}
			}
		}
		return buff;
	}

	/**
	 * Writes a heartbeat every ten seconds on its own thread, using the channel and key copied in
	 * by createHeartBeatThread.
	 */
	@SuppressWarnings("unused")
	private static class HeartbeatThread extends Thread {
		public SocketChannel sc;
		public int connectKey = 0;
		private boolean isLooper = true;
		public HeartbeatThread() {
			super("appbridge-heartbeat-thread");
		}

		/**
		 * Sends nothing once stopped, when the key is 0 or when there is no channel. A write
		 * failure is reported to the listener, but the loop keeps running.
		 */
		private synchronized void startHeartbeat(){
			if(isLooper && (connectKey != 0) && (sc != null)){
				AliAppPacketHeartBeat aliAppPacketHeartBeat = new AliAppPacketHeartBeat();
				// Heartbeats always go out with sequence 0.
				aliAppPacketHeartBeat.mSeq = 0;
				aliAppPacketHeartBeat.mKey = connectKey;
				ByteBuffer heatBuffer = aliAppPacketHeartBeat.encode();
				((Buffer) heatBuffer).rewind();
				try{
					if(sc.isConnected()){
						sc.write(heatBuffer);
						System.out.println(TAG+": appbridge , i am alive");
					}else{
						System.out.println(TAG+": appbridge , failed connected,can't heartbeat! ");
					}
				}catch(Exception e){
					reportConnectMsg(false ,"heartbeat of connecting  failed :"+e.getMessage());
					System.out.println( TAG+" :HeartbeatThread startHeartbeat exception : " +e.getMessage());
				}	
			}
		}
		
		@Override
		public void interrupt(){
			isLooper = false;
			interrupted();
		}
		
		@Override
		public void run() {
			// Sleeps before the first beat, so the first heartbeat goes out about ten seconds
			// after start. The check after the sleep keeps a stop made during the sleep from
			// sending one more beat.
			while(isLooper){
				try{
					 Thread.sleep(10000);
				}catch(Exception e){
				}
				if(isLooper){
					startHeartbeat();
				}
			}
		}

	}

}
