/*
 * Keeps a UDP link to one TV device on port 12170, sends it a single video-info request and passes
 * every video-info string that comes back to registered listeners. The constructor opens the
 * socket and starts two threads. The send thread sends one VideoCommand and ends. The receive
 * thread loops while isRun is true, parsing each reply and calling notifyObserver, which runs the
 * listener callbacks on that thread. release() ends the loop, interrupts both threads and
 * disconnects the socket shared by all of them.
 */
package com.galtedex.multiscreen.touchpad;

import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.videoinfo.VideoCommand;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

public class VideoInfoManager implements VideoInfoInterface {

	private static final String TAG = VideoInfoManager.class.getSimpleName();

	/**
	 * Shared by the constructor, both threads and release(); each thread builds it again with the
	 * device address if it finds it null.
	 */
	private EasybusUdp udp = null;

	private VideoInfoSendThread mVideoInfoSendThread;
	private VideoInfoReceiveThread mVideoInfoReceiveThread;
	private Device mCurrentDevice = null;
	/**
	 * Volatile so the receive thread sees the false written by release() on another thread without
	 * any locking.
	 */
	private volatile boolean isRun;

	/**
	 * Created in the constructor and never reassigned, so the null checks below only matter before
	 * construction finishes.
	 */
	private Vector<VideoInfoListener> mListenerList = null;

	/**
	 * 功能介绍: VideoInfoManager 构造函数
	 * 
	 * 参数说明:
	 * 
	 * @param device 远程控制的电视设备
	 */
	public VideoInfoManager(Device device) {
		// The device must be non-null, because getIp() is called on it at once for logging and for
		// the socket address.
		super();
		mListenerList = new Vector<VideoInfoListener>();
		mCurrentDevice = device;
		Log.d(TAG, "VideoInfoManager mCurrentDevice ---> " + mCurrentDevice.getIp());

		// The field is still null in a new object, so the socket is always created here.
		if (udp == null) {
			udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
			try {
				// Connect failures are only printed; both threads still start and use this udp
				// object.
				udp.connect();
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		if (mVideoInfoSendThread == null) {
			mVideoInfoSendThread = new VideoInfoSendThread();
			mVideoInfoSendThread.start();
		} else {
			Log.e(TAG ,"VideoInfoManager mVideoInfoSendThread no null ");
		}

		/**开启VideoInfoReceiveThread线程接收数据*/
		if (mVideoInfoReceiveThread == null){
			// isRun is set before start() so the first loop check in the thread already sees true.
			isRun = true;
			mVideoInfoReceiveThread = new VideoInfoReceiveThread();
			mVideoInfoReceiveThread.start();
		}else{
			Log.e(TAG ,"VideoInfoManager mVideoInfoReceiveThread no null ");
		}
	}


	/**
	 * Stops both threads and closes the UDP socket, so a receive thread blocked in receive() gets
	 * an error, rechecks isRun and exits.
	 */
	public void release(){

    	if ( mVideoInfoSendThread != null ){
    		Log.d(TAG, "release mVideoInfoSendThread ");
			mVideoInfoSendThread.interrupt();
			mVideoInfoSendThread = null;
    	}

    	isRun = false;
    	if (mVideoInfoReceiveThread != null){
    		Log.d(TAG, "release mVideoInfoReceiveThread ");
			mVideoInfoReceiveThread.interrupt();
			mVideoInfoReceiveThread = null;
    	}
    	if (udp != null) {
    		try {
    			udp.disconnect();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}

	}

	/**
	 * Registers a listener once; contains() compares with equals, so an equal listener added twice
	 * is kept only once.
	 */
	@Override
	public void attach(VideoInfoListener observer) {
		if (null == mListenerList) {
			Log.e(TAG, "---> attach observer is null...");
			return;
		} else {
			if (!mListenerList.contains(observer)) {
				mListenerList.addElement(observer);
			}
			Log.d(TAG, "---> attach : " + mListenerList.size());
		}
	}

	@Override
	public void detach(VideoInfoListener observer) {
		if (null != mListenerList) {
			// Removing a listener that was never attached leaves the list unchanged.
			mListenerList.removeElement(observer);
		}
		Log.d(TAG, "---> detach");
	}

	@Override
	public void notifyObserver(String data) {
		if (null == mListenerList || mListenerList.isEmpty()){
			Log.e(TAG, "--->>> notifyObserver invalid ");
			return;
		}


        Object[] arrLocal;
        // Listeners are called on a snapshot, so a callback that attaches or detaches a listener
        // does not disturb this loop; the change takes effect from the next message.
        synchronized (this) {
            arrLocal = mListenerList.toArray();
        }
        for (int i = 0; i < arrLocal.length; i++) {
        	((VideoInfoListener)arrLocal[i]).onVideoInfoListener(data);
        }
	}

	/**
	 * Runs once: it sends one VideoCommand to the device and ends without looping.
	 */
	class VideoInfoSendThread extends Thread {
		public void run() {
			Log.d(TAG, "VideoInfoSendThread begin");
			try {
					if (mCurrentDevice == null) {
						Log.e(TAG, "VideoInfoSendThread mCurrentDevice = null");
					}
					if (udp == null) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();
					}
					VideoCommand command = new VideoCommand();
					udp.send(command, mCurrentDevice.getIp());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 *  VideoInfoReceiveThread (UDP 方式接收数据)
	 */
	class VideoInfoReceiveThread extends Thread {

		/**
		 * Every pass reads one datagram, parses it and notifies listeners; exceptions are caught
		 * per pass, so a bad packet or socket error does not end the loop, and only isRun going
		 * false does.
		 */
		public void run() {
			Log.d(TAG, "VideoInfoReceiveThread begin");
			byte[] srcData = null;
			VideoCommand videoCommand = null;

			while (isRun) {
				try {
					Log.i(TAG, "VideoInfoReceiveThread running...");
					if (mCurrentDevice == null) {
						Log.e(TAG, "VideoInfoReceiveThread mCurrentDevice = null");
					}
					if (udp == null ) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();
					}
					if (udp != null){
						 srcData = udp.receive();
					}


					// A single VideoCommand is created on the first pass and then parses every
					// later message.
					if (videoCommand == null) {
						videoCommand = new VideoCommand();
					}

					if (videoCommand != null) {

						byte[] data = videoCommand.getMsgDataBytes(srcData);
						videoCommand.dataFromBytes(data);
						String videoInfo = videoCommand.getVideoInfo();
						Log.d(TAG, "videoCommand ---> " + videoInfo);

						// Messages that give no video-info string are logged but not sent to
						// listeners.
						if (videoInfo != null){
							notifyObserver(videoInfo);
						}
					}
					// Cleared so that a pass in which udp is null cannot parse the previous packet
					// again.
					srcData=null;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
