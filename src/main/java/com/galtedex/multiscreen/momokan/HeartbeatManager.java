/*
 * Keeps a heartbeat with one device over UDP port 12170 and turns the replies into Message
 * callbacks for HeartbeatListener objects. getInstance builds one shared instance, and its
 * constructor starts two threads that share one lazily created EasybusUdp. HeartSendThread sends a
 * HeartCommand every second and counts up heartReceiveCounter. HeartReceiveThread blocks on
 * receive, resets that counter on each packet and maps known payload strings to listener messages.
 * When the counter runs past HEART_MAX_COUNTER, the sender reports MSG_FORCE_INTERRUPTED and, for
 * a plain timeout, calls release, which stops both threads, closes the socket and clears the
 * shared instance so the next getInstance starts over.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.HeartCommand;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.videoinfo.VideoCommand;
import com.belnelia.util.ILog;

import java.util.Vector;

/**
 * heart beat Class
 * get instance by  getInstance(Device device) function
 * send message by HeartSendThread
 * receive message by HeartReceiveThread
 */
public class HeartbeatManager implements HeartbeatInterface {
	
	private static final String TAG = "HeartbeatManager";
	
	/**
	 * Payload the receiver maps to MSG_YAHA_START.
	 */
	public static final String HEARTBEAT_CONNECT_YAHA = "connect";
    /**
     * Payload the receiver maps to MSG_YAHA_EXIT.
     */
    public static final String FORCE_DISCONNECT = "disconnect";
    
	private static final String HEARTBEAT_TEARDOWN = "teardown";
	/**
	 * Payload that makes the receiver push the timeout counter to its limit and mark the
	 * disconnect as type 1.
	 */
	private static final String FORCE_INTERRUPTED = "force_interrupted";

    public static final int MSG_SENSOR_STATUS  	 = 1007;

    /**
     * Timeout limit in one-second sender ticks; see the check in HeartSendThread for how many
     * ticks pass before it trips.
     */
    private static final int HEART_MAX_COUNTER 	 = 10;
    
    /**
     * Ticks since the last packet: the sender adds one per loop, and the receiver sets it to 0 on
     * every packet, or to HEART_MAX_COUNTER on force_interrupted.
     */
    private int heartReceiveCounter = 0;
    
    /**
     * Created on first use by whichever thread needs it; release disconnects it and sets it to
     * null.
     */
    private EasybusUdp udp = null;
    
    private Device mCurrentDevice = null;

    private HeartSendThread heartSendThread = null;
    private HeartReceiveThread heartReceiveThread = null;
	
    private String mTVCurrentPackageName = "";
    
    private Vector<HeartbeatListener> mListenerList = null;
    /**
     * volatile so that the unlocked null test in getInstance sees a fully built instance.
     */
    private static volatile HeartbeatManager mHeartbeatManager = null;

    /**
     * Loop flag of both threads; release clears it so that each thread exits at its next check.
     */
    private boolean isRun;//threads running flag
    
    //heart beat disconnect type
    private int heartbeatDisconnectType = 0;
    
    private boolean mSendVideoInfoRequest = true;
    
    /**
     * constructor method
     * @param device
     */
    private HeartbeatManager(Device device) {
    	Log.d(TAG, "HeartbeatManager...");

    	mListenerList = new Vector<HeartbeatListener>();
		
    	if (heartSendThread != null) {
    		Log.e(TAG, "HeartbeatManager, heartSendThread exist");
    		isRun=false;
    		heartSendThread.interrupt();
    		heartSendThread = null;
    		try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	
    	if (heartReceiveThread != null) {
    		Log.e(TAG, "HeartbeatManager, heartReceiveThread exist");
    		isRun=false;
    		heartReceiveThread.interrupt();
    		heartReceiveThread = null;
    		try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	
    	mCurrentDevice = device;
        // device must not be null: its IP is read here, and both threads later use it to address
        // packets.
        Log.d(TAG, "HeartbeatManager mCurrentDevice ---> " + mCurrentDevice.getIp());
    	
        // Set before the threads start so that their first loop check passes.
        isRun=true;
        Log.d(TAG, "HeartbeatManager heartSendThread = " + heartSendThread);
        if (heartSendThread == null) {//start heart thread
        	heartSendThread = new HeartSendThread();
        	heartSendThread.start();
        } else {
        	Log.e(TAG, "HeartbeatManager heartSendThread no null ");
        }
        
        Log.d(TAG, "HeartbeatManager heartReceiveThread = " + heartReceiveThread);
        if (heartReceiveThread == null) {//start heart thread
        	heartReceiveThread = new HeartReceiveThread();
        	heartReceiveThread.start();
        } else {
        	Log.e(TAG, "HeartbeatManager heartReceiveThread no null ");
        }
    }
    
    /**
     * get instance
     * @param device
     * @return
     */
    public static HeartbeatManager getInstance(Device device) {
    	// Double-checked locking: only the first call builds the instance and uses device. Later
    	// calls return that instance and ignore the argument, so setCurrentDevice is how the
    	// target changes while it lives.
    	if (mHeartbeatManager == null) {
    		synchronized (HeartbeatManager.class) {
    			if (mHeartbeatManager == null) {
    				mHeartbeatManager = new HeartbeatManager(device);
    			}
    		}
    	}
    	
    	return mHeartbeatManager;
    }
    
    /**
     * release all resource
     */
    public void release() {
    	Log.d(TAG, "release");
    	// Cleared first so that both loops exit; the interrupt wakes the sender from its
    	// one-second sleep.
    	isRun=false;
    	if (heartSendThread != null) {
    		Log.d(TAG, "release heartSendThread ");
    		heartSendThread.interrupt();
    		heartSendThread = null;
    	}
    	
    	if (heartReceiveThread != null) {
    		Log.d(TAG, "release heartReceiveThread ");
    		heartReceiveThread.interrupt();
    		heartReceiveThread = null;
    	}
    	
    	if(udp != null){
    		try {
				udp.disconnect();
				udp = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	if (mCurrentDevice != null) {
    		mCurrentDevice.release();
    		mCurrentDevice = null;
    	}
    	if (mListenerList != null) {
    		mListenerList.clear();
    		mListenerList = null;
    	}
    	
    	if (mHeartbeatManager != null) {
    		// Clearing the shared instance lets the next getInstance build a new manager with
    		// fresh threads.
    		mHeartbeatManager = null;
    	}
    }
    
    /**
     * set current device
     * @param device
     */
    public void setCurrentDevice(Device device) {
    	mCurrentDevice = device;
    }
    
    public Device getCurrentDevice() {
    	if (mCurrentDevice != null) {
    		Log.d(TAG, "getCurrentDevice ===> " + mCurrentDevice.getIp());
    	}
    	return mCurrentDevice;
    }
    
	@Override
	public void attach(HeartbeatListener listener) {
		if (mListenerList == null) {
			Log.e(TAG, "---> attach observer is null...");
			return;
		}
		if (!mListenerList.contains(listener)) {
			mListenerList.addElement(listener);
		}
		Log.d(TAG, "---> attach : " + mListenerList.size());
		
	}

	@Override
	public void detach(HeartbeatListener listener) {
		
		if (mListenerList != null) {
			mListenerList.removeElement(listener);
		}
		
		Log.d(TAG, "---> detach");
	}

	@Override
	public void notifyObserver(Message message) {
		if (mListenerList == null || mListenerList.isEmpty()) {
			Log.e(TAG, "--->>> notifyObserver invalid ");
			return;
		}
		
		Object[] arrLocal;
		synchronized (this) {
			// Listeners are called from a copy, so they may attach or detach from inside their
			// callback; attach and detach rely on the Vector's own locking.
			arrLocal = mListenerList.toArray();
		}
		for (int i = 0; i < arrLocal.length; i++) {
			((HeartbeatListener) arrLocal[i]).onHeartBeatListener(message);
		}
	}
	
	
	

	/**
	 * send heartbeat thread
	 * Keep alive
	 *
	 */
	class HeartSendThread extends Thread {
        public void run() {
        	Log.d(TAG, "HeartSendThread begin");
        	HeartCommand response = null;
    		heartReceiveCounter = 0;
    		
    		if (PropertyUtil.isExistProp("mkq")) {
    		}
    		
    		while (isRun) {
				try {
					Thread.sleep(1000);
					// The test reads the value before incrementing. With no packets the counter
					// reads 0 to 10 on the first eleven ticks and 11 on the twelfth, so the
					// timeout fires about 12 s after the last packet.
					if( heartReceiveCounter++ > HEART_MAX_COUNTER){
						Log.e(TAG, "HeartSendThread time out...");
						Message message = new Message();
						message.what = MSG_FORCE_INTERRUPTED;
						// arg1 tells listeners the cause: 0 for a plain timeout, 1 after
						// force_interrupted.
						message.arg1 = heartbeatDisconnectType;
						message.arg2 = 0;
						notifyObserver(message);
						// Only a plain timeout tears the manager down. For type 1 the loop keeps
						// sending and repeats this notification each second until a packet resets
						// the counter.
						if (heartbeatDisconnectType == 0) {
							HeartbeatManager.this.release();
							break;
						}
					}
					
					if (mCurrentDevice == null) {
						Log.e(TAG, "HeartSendThread mCurrentDevice = null");
					}
					if(udp == null) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();//connect
					}
					// One HeartCommand is built and resent on every tick.
					if(response == null) {
						response = new HeartCommand();
					}
					
					udp.send(response, mCurrentDevice.getIp());//send heartbeat
					
					if (response.getCurrentMsgType().equals("easysensor")) {
						ILog.e("easysensor -> send :::" + response.getCurrentMsgType()
							+ ":::" + new String(response.dataToBytes())  + "::: " + mCurrentDevice.getIp() + ":12170");
					} else {
						ILog.i("Heartbeat -> send :::" + response.getCurrentMsgType()
								+ ":::" + new String(response.dataToBytes())  + "::: " + mCurrentDevice.getIp() + ":12170");
					}
					
					Message message = new Message();
					message.what = MSG_HEARTBEAT_SEND;
					// arg1 is the counter after this tick's increment, so listeners can see how
					// many ticks have passed since the last packet.
					message.arg1 = heartReceiveCounter;
					message.obj = mCurrentDevice;
					notifyObserver(message);
					
				} catch (Exception e) {
					// A failed send is logged, and the next tick tries again.
					e.printStackTrace();
				}
			}

        	
		}
	}

	class HeartReceiveThread extends Thread {
        public void run() {
        	Log.d(TAG, "HeartReceiveThread begin");
        	HeartCommand response = null;
			
			while (isRun) {
				try {
					String msgFromDeviceStr = null;
					
		        	if (mCurrentDevice == null) {
		        		Log.e(TAG, "HeartReceiveThread mCurrentDevice = null");
		        	}
					if (response == null) {
						response = new HeartCommand();
					}
					
					response.setHeartbeat("HeartReceiveThread");
					
					if (udp == null) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();//connect
					}
					
					if (udp != null) {
						byte[] receiveData = udp.receive();//receive heartbeat
						// getMsgDataBytes strips the header; the remaining bytes are parsed into
						// response and also turned into the payload string compared below.
						byte[]dataSplitHead = response.getMsgDataBytes(receiveData);//split head info
						response.dataFromBytes(dataSplitHead);
						msgFromDeviceStr = new String(dataSplitHead);
					}
					ILog.i("receive:::" +response.getCurrentMsgType()+":::" + msgFromDeviceStr+"::::::" + " " + mCurrentDevice.getIp() + ":12170");
					
					// Any packet that gets this far counts as a sign of life, so the timeout
					// counter and disconnect type are reset before the payload is examined.
					heartbeatDisconnectType = 0;
					heartReceiveCounter = 0;//initialize
					
					// Heartbeat payloads are matched by substring and forwarded whole in msg.obj.
					// The other three cases need an exact match, and any other payload only resets
					// the counter.
					if (msgFromDeviceStr.contains("easyheartbeat") || msgFromDeviceStr.contains("easyheartbeat.local")) {
						Message message = new Message();
						message.what = MSG_MMK_HEARTBEAT;
						message.obj = msgFromDeviceStr;
						notifyObserver(message);
					} else if (FORCE_INTERRUPTED.equals(msgFromDeviceStr)) {//force disconnect
						heartbeatDisconnectType = 1;
						// With the counter at 10, the sender's check fails on its next tick, which
						// raises the counter to 11, and trips on the tick after that. It reports
						// with arg1 1, so the manager is not released.
						heartReceiveCounter = HEART_MAX_COUNTER;
						Log.d(TAG, "HeartReceiveThread FORCE_INTERRUPTED...");
					} else if (FORCE_DISCONNECT.equals(msgFromDeviceStr)) {
						Message msg = new Message();
		            	msg.what 	= MSG_YAHA_EXIT;
		            	msg.obj 	= "";
						notifyObserver(msg);
	            	} else if (HEARTBEAT_CONNECT_YAHA.equals(msgFromDeviceStr)) {
	            		Message msg = new Message();
		            	msg.what 	= MSG_YAHA_START;
		            	msg.obj 	= "";
						notifyObserver(msg);
	            	}
					
					

				} catch (Exception e) {
					// On any exception, including a failed receive, the loop tries again at once
					// while isRun holds.
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void sendVideoInfoRequest() {
		Log.d(TAG, "sendVideoInfoRequest -> begin");
		
		try {
        	if (mCurrentDevice == null) {
        		Log.e(TAG, "sendVideoInfoRequest -> mCurrentDevice is null");
        		return;
        	}
        	
        	if(udp == null) {
        		udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
        		udp.connect();//connect
        	}
        	
        	VideoCommand videoRequest = new VideoCommand();
        	udp.send(videoRequest, mCurrentDevice.getIp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d(TAG, "sendVideoInfoRequest -> end");
	}
    
}
