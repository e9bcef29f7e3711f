/*
 * Runs a UDP handshake with one remote device and reports each step to registered
 * HandshakeListener objects as android Message values whose what codes mirror the state constants.
 * connectRemoteDevice resets the state to init, creates the socket with mHandler as its callback,
 * and restarts SendHandshakeThread, which resends the request until a reply settles the state or
 * three tries pass. mHandler treats what 0 as a send confirmation and what 1 as a reply. A
 * handshake reply stops the thread and moves the state to success or failed, while what 2 from the
 * thread marks no response. The thread and the handler share mHandshakeState, handshakeCount and
 * isRun.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.util.SendUdpSocket;

import java.util.Vector;

public class HandshakeManager implements HandshakeInterface {

	private static final String TAG = "HandshakeManager";

    //handlshake state: succeed
	public static final int HANDSHAKE_STATE_SUCCESS 	= 2;
    //handlshake state: sent
	public static final int HANDSHAKE_STATE_SENT 		= 1;
    //handlshake state: init
	public static final int HANDSHAKE_STATE_INIT 		= 0;
	//handlshake state: no response
	public static final int HANDSHAKE_STATE_NOREPONSE 	= 3;
    //handlshake state: failed
	public static final int HANDSHAKE_STATE_FAILED 		= -1;
   

    //start send mirror data reflection state: sent
	public static final int REFLECTION_STATE_SENT 		= 10;
    //start send mirror data reflection state: succeed
	public static final int REFLECTION_STATE_SUCCESS	= 11;
    //start send mirror data reflection state: failed 
	public static final int REFLECTION_STATE_FAILED		= 12;


    //handlshake state
	private int mHandshakeState;
    //handshake counter
	private int handshakeCount = 0;

	/**
	 * Registered observers. attach keeps it free of duplicates, and release sets it to null, after
	 * which attach and notifyObserver only log an error.
	 */
	private Vector<HandshakeListener> mListenerList;

	/**
	 * Loop flag for SendHandshakeThread; it is cleared before each interrupt so that the woken
	 * thread sees it false and leaves its loop.
	 */
	private boolean isRun;
	
	public Device mCurrentDevice = null;

	/**
	 * Protocol string sent in every handshake request, read from PropertyUtil once when the object
	 * is built.
	 */
	private String SCREEN_PROTOCOL = PropertyUtil.getProtocol();
	
	private SendHandshakeThread sendHandshakeThread = null;
	private SendUdpSocket mUdpSocket;
	/**
	 * Protocol reported by the remote side in its first successful handshake reply, passed on to
	 * listeners as msg.obj.
	 */
	private String mProtocol;
	
    /**
     * create a object
     */
	public HandshakeManager() {
		mHandshakeState = HANDSHAKE_STATE_INIT;
		mListenerList = new Vector<HandshakeListener>();
		Log.d(TAG, "[HandshakeManager]");
	}

	
	/**
	 * connect remote device
	 * @param remoteDevice
	 */
	public void connectRemoteDevice(Device remoteDevice) {
		Log.d(TAG, "connectRemoteDevice");
		mCurrentDevice = remoteDevice;
		if (mCurrentDevice != null) {
			Log.d(TAG, "momokan remote ip ---===> " + mCurrentDevice.getIp());
		}

		mHandshakeState = HANDSHAKE_STATE_INIT;

		// notify listeners of the init state
		Message msg = new Message();
		// what 0 equals HANDSHAKE_STATE_INIT, so listeners see the reset before any request goes
		// out.
		msg.what = 0;
		notifyObserver(msg);

		// The socket is handed mHandler, so whatever it posts there runs on the thread that owns
		// mHandler's Looper.
		mUdpSocket = SendUdpSocket.CreatUdpSocket(mHandler);
		Log.d(TAG, "connectRemoteDevice mUdpSocket ---> " + mUdpSocket);
		
		if (sendHandshakeThread != null) {
			Log.d(TAG, "connectRemoteDevice, thread exist");
			handshakeCount = 0;
			// Clearing isRun before the interrupt matters: the interrupt only cuts the old
			// thread's 5 s sleep short, and it is the loop condition that makes the thread stop.
			isRun=false;
			sendHandshakeThread.interrupt();
			sendHandshakeThread = null;
			try {
				// The pause gives the old thread time to see isRun false before it is set true
				// again for the new thread; without it both could keep sending.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (sendHandshakeThread == null) {
			Log.d(TAG, "connectRemoteDevice, new thread...");
			isRun=true;
			sendHandshakeThread = new SendHandshakeThread();
			sendHandshakeThread.start();
		}
		
	}
	
	
	
	//send handshake request to receive device every 5s, at most three times; if no response,
	//the state becomes HANDSHAKE_STATE_NOREPONSE
	class SendHandshakeThread extends Thread {
		public void run() {
			Log.d(TAG, "SendHandshakeThread -> begin, mHandshakeState="+mHandshakeState);
			handshakeCount = 0;
			while (HANDSHAKE_STATE_SUCCESS != mHandshakeState &&
					HANDSHAKE_STATE_FAILED != mHandshakeState &&
					HANDSHAKE_STATE_NOREPONSE != mHandshakeState &&
					isRun) {
				// Three requests go out, at handshakeCount 0, 1 and 2, and each is followed by a 5
				// s wait. On the fourth pass the count is 3, so after about 15 s with no reply the
				// thread posts what 2 and exits.
				if (handshakeCount > 2) {
					if(HANDSHAKE_STATE_SENT == mHandshakeState ||
							mHandshakeState == HANDSHAKE_STATE_INIT){
						// Reported only while no reply has settled the state, so a success or
						// failure that lands during the last wait is left alone.
						mHandler.sendEmptyMessage(2);
					}
					return;
				}
				
				if(mCurrentDevice!=null){
					Log.d(TAG, "[mCurrentDevice] ip = "+mCurrentDevice.getIp());
					if (mCurrentDevice!=null&&mUdpSocket!=null) {
						mUdpSocket.SendDatatoRemoteDevcie(
								mCurrentDevice.getIp(), "handshake",
								SCREEN_PROTOCOL, mCurrentDevice.getIp(), 1234);
						Log.d(TAG, "SendHandshakeThread() -> while " + handshakeCount + ", "
								+ mCurrentDevice.getIp() + ", mHandshakeState="+mHandshakeState);
					}
					handshakeCount++;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						// After an interrupt the loop runs on to its condition, so the thread ends
						// only if isRun was cleared or the state changed.
						Log.e(TAG, "SendHandshakeThread interrupted exception");
					}
					continue;
				}
				Log.d(TAG, "SendHandshakeThread can't get choice device...");
				// With no target device the thread exits at once without posting what 2, so
				// listeners get no no-response message.
				return;
			}
		}
	}
	

    /**
     * handle handshake sent message
     * @param msg ----Message
     */
	private void handleMsgSend(Message msg) {
		ScreenCommand sc = (ScreenCommand) msg.obj;
		String sendAction = sc.getAction();
		Log.d(TAG, "---> handleMsgSend :" + sendAction);

		if ("handshake".equals(sendAction)) {
			Message message = new Message();
			message.what = 1;
			// arg1 is handshakeCount at the moment this confirmation is handled on the handler
			// thread.
			message.arg1 = handshakeCount;

			notifyObserver(message);

		} else if ("start".equals(sendAction)) {
			Message message = new Message();
			// what 10 equals REFLECTION_STATE_SENT.
			message.what = 10;
			notifyObserver(message);
		}

	}

    /**
     * handle handshake receive message
     * @param msg  ----Message
     */
	private void handleMsgReceive(Message msg) {
		ScreenCommand sc = (ScreenCommand) msg.obj;
		String rcvAction = sc.getAction();
		Log.d(TAG, "---> handleMsgReceive :" + rcvAction);
		
		//handshake pack
		if ("handshake".equals(rcvAction)) {
			//whatever, if successed or failed, don't receive handshake message anymore
			mHandler.removeMessages(1);
			// Any handshake reply, success or not, stops further retries; clearing isRun makes the
			// sleeping thread leave its loop once it is interrupted.
			if(sendHandshakeThread!=null){
				handshakeCount = 0;//reset handshakeCount, finish the sendHandshakeThread  
				isRun = false;
				sendHandshakeThread.interrupt();
				sendHandshakeThread = null;
			}
			
			String strRcvResult = sc.getHandshakeScreenEntity().getResult();
			if ("success".equals(strRcvResult)) {//success
				// Repeated success replies are ignored, so listeners get what 2 and the protocol
				// once per connection; a failure is reported every time one arrives.
				if (mHandshakeState != HANDSHAKE_STATE_SUCCESS) {//don't handshake multiple
					mProtocol = sc.getHandshakeScreenEntity().getProtocol();
					Log.d(TAG, "---> handleMsgReceive HANDSHAKE_STATE_SUCCESS");
					mHandshakeState = HANDSHAKE_STATE_SUCCESS;
					Message message = new Message();
					message.what = 2;
					message.obj = mProtocol;
					notifyObserver(message);
				}
			} else {//failed
				Log.d(TAG, "---> handleMsgReceive HANDSHAKE_STATE_FAILED");
				mHandshakeState = HANDSHAKE_STATE_FAILED;
				Message message = new Message();
				message.what = HANDSHAKE_STATE_FAILED;;
				message.arg1 = -1;
				message.obj = strRcvResult;

				notifyObserver(message);
			}
			//start response pack
		} else if ("start".equals(rcvAction)) {

			String strRcvResult = sc.getStartScreenEntity().getResult();
			if ("success".equals(strRcvResult)) {
				Log.d(TAG, "---> handleMsgReceive REFLECTION_STATE_SUCCESS");
				Message message = new Message();
				message.what = REFLECTION_STATE_SUCCESS;

				notifyObserver(message);
			} else {
				Log.d(TAG, "---> handleMsgReceive REFLECTION_STATE_FAILED");
				Message message = new Message();
				message.what = REFLECTION_STATE_FAILED;
				message.obj = strRcvResult;
				notifyObserver(message);
			}

		}
	}

	/**
	 * Synchronized on this, the same lock notifyObserver holds while copying the list.
	 */
	public synchronized void attach(HandshakeListener listener) {
		if (mListenerList == null) {
			Log.e(TAG, "---> attach observer is null...");
			return;
		}
		if (!mListenerList.contains(listener)) {
			mListenerList.addElement(listener);
		}
		Log.d(TAG, "---> attach : " + mListenerList.size());

	}

	public synchronized void detach(HandshakeListener listener) {

		if (mListenerList != null) {
			mListenerList.removeElement(listener);
		}

		Log.d(TAG, "---> detach");
	}

	public void notifyObserver(Message msg) {
		if (mListenerList == null || mListenerList.isEmpty()) {
			Log.e(TAG, "--->>> notifyObserver invalid ");
			return;
		}

		Object[] arrLocal;
		synchronized (this) {
			// Listeners are called from a copy, so a listener may attach or detach during its
			// callback without disturbing this loop.
			arrLocal = mListenerList.toArray();
		}
		Log.d(TAG, "--->>> notifyObserver what : " + msg.what);
		for (int i = 0; i < arrLocal.length; i++) {
			((HandshakeListener) arrLocal[i]).onHandshakeStateChanged(msg);
		}
	}

	
	/**
	 * Stops the thread, drops the listeners and releases the socket; mHandshakeState keeps its
	 * last value.
	 */
	public void release(){
		if (mCurrentDevice != null) {
			mCurrentDevice = null;
		}
		
		if (mListenerList != null) {
			mListenerList.clear();
			mListenerList = null;
		}
		
		if (sendHandshakeThread != null) {
			isRun=false;
			sendHandshakeThread.interrupt();
			sendHandshakeThread = null;
		}
		
		if (mUdpSocket != null) {
			mUdpSocket.release();
		}
	}
	
	
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * HandshakeManager, and that thread needs a Looper. Every state change caused by a reply, and
	 * the listener calls it makes, happen there in arrival order.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					handleMsgSend(msg);
					break;
					
				case 1:
					handleMsgReceive(msg);
					break;
					
				case 2://no handshake response
					// Posted by SendHandshakeThread once its tries run out with the state still
					// init or sent.
					mHandshakeState = HANDSHAKE_STATE_NOREPONSE;
					Message message = new Message();
					message.what = HANDSHAKE_STATE_NOREPONSE;
					message.arg1 = 2;
					notifyObserver(message);
					break;
			}
		}
	};

}
