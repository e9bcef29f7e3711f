/*
 * Tunes the screen-projection stream on a chosen device by sending resolution, frame-rate and
 * bitrate commands over UDP and reporting the device's replies. setTvSettingPara picks the
 * resolution from the phone's CPU core count, records the device, and starts one sender thread per
 * command plus a receiver thread. All of them share the single connection that getUdp opens on
 * first use to mCurrentDevice. The receiver posts each decoded reply to the handler as
 * MSG_TV_SETTING_RESULT, with "action" and "data" strings, until release clears its loop flag,
 * drops the handler, interrupts the referenced threads and disconnects.
 */
package com.galtedex.multiscreen.momokan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.easycontrol.setting.entity.VideoBitratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoFrameratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoResolutionEntity;
import com.belnelia.ffk.R;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * to get the device enviroment and send command to set prefix set
 * 
 * 
 */
public class TVStreamSetting {
	private static final String TAG = TVStreamSetting.class.getSimpleName();
	private EasybusUdp udp;
	private Device mCurrentDevice;
	private SendControlThread mSendControlThread;
	private ReceiverThread mReceiverThread;
	/**
	 * Loop condition of ReceiverThread; clearing it ends the loop at its next check.
	 */
	private boolean mReceiveTVSetting = true;
	private Handler mHandler;
	/**
	 * Message.what of every reply posted to the handler.
	 */
	public static final int MSG_TV_SETTING_RESULT = 10;

	public TVStreamSetting(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * close the udp ,and set the thread null
	 */
	public void release() {
		// The flag and handler are cleared before the connection closes, so a reply or failure
		// arriving during shutdown is neither posted nor retried.
		mReceiveTVSetting = false;
		mHandler = null;
		if (mSendControlThread != null) {
			mSendControlThread.interrupt();
			mSendControlThread = null;
		}
		if (mReceiverThread != null) {
			mReceiverThread.interrupt();
			mReceiverThread = null;
		}
		if (udp != null) {
			try {
				// Disconnect errors are printed and ignored so the reference is still cleared.
				udp.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			udp = null;
		}

	}

	public void setReceiveTVSetting(boolean b) {
		mReceiveTVSetting = b;
	}

	/**
	 * Synchronized because sender and receiver threads call it concurrently and must share one
	 * connection. The field is assigned only after connect succeeds, so a failed connect leaves it
	 * null and the next call tries again. mCurrentDevice must already be set, since its IP is read
	 * here.
	 */
	private synchronized EasybusUdp getUdp() throws Exception {
		if (udp == null) {
			EasybusUdp created = new EasybusUdp(mCurrentDevice.getIp(), 12170);
			created.connect();
			udp = created;
		}
		return udp;
	}

	public boolean isReceiveTVSetting() {
		return mReceiveTVSetting;
	}

	/**
	 * Gets the number of cpu cores.
	 * Read from the file "/sys/devices/system/cpu/" Filter to pass regular expression is "cpu[0-9]" the Number is cpu core number
	 * 
	 * 
	 * @return The number of cpu cores. If the reading abnormal, return to 2.
	 */
	private int getCpuCoreNum() {
		// Private Class  to filter CPU devices .File
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check the file  is "CPU [0-9]"
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		// Counts sysfs CPU entries named "cpu" plus one digit. If the directory cannot be listed,
		// listFiles returns null, and the resulting exception falls through to the default of 2.
		try {
			// The "/sys/devices/system/cpu/" directory
			File dir = new File("/sys/devices/system/cpu/");
			// filter out  is required to pass a list of documents
			File[] files = dir.listFiles(new CpuFilter());
			// return file length
			Log.d(TAG, "getCpuCoreNum Count: " + files.length);
			return files.length;
		} catch (Exception e) {
			Log.d(TAG, "CPU Count: Failed.");
			e.printStackTrace();
			// default return 2
			return 2;
		}

	}

	/**
	 * set  Projection resolution, frame rate, code rate in the TV presentation according to the device performance
	 * @param context
	 * @param device 
	 */
	public void setTvSettingPara(Context context, Device device) {
		// With fewer than two cores, a mmk_not_support toast is shown and the method returns
		// before the device is stored or any thread starts; two or more cores select 720p.
		String resolutionValue = null;
		int cpuCore = getCpuCoreNum();
		if (cpuCore >= 4) {
			resolutionValue = "720p";
		} else if (cpuCore >= 2 && cpuCore < 4) {
			resolutionValue = "720p";
		} else if (cpuCore < 2) {
			Toast.makeText(context, R.string.mmk_not_support,
					Toast.LENGTH_LONG).show();
			return;
		}
		// Stored before the threads start, because their run methods read it to open the
		// connection.
		mCurrentDevice = device;
		VideoResolutionEntity vrEntity = new VideoResolutionEntity(
				resolutionValue);
		// The three sender threads run independently, so their commands may reach the device in
		// any order.
		mSendControlThread = new SendControlThread("setresolution",
				false, vrEntity);
		mSendControlThread.start(); 
		VideoFrameratecapEntity vfEntity = new VideoFrameratecapEntity("20"); // Frame
		mSendControlThread = new SendControlThread("setframerate",
				false, vfEntity);
		mSendControlThread.start();
		VideoBitratecapEntity vbEntity = new VideoBitratecapEntity("1536");
		mSendControlThread = new SendControlThread("setvideobitrate",
				false, vbEntity);
		mSendControlThread.start();

		// Set again in case release or setReceiveTVSetting(false) cleared it earlier, which would
		// otherwise end the new receiver at once.
		mReceiveTVSetting = true;
		mReceiverThread = new ReceiverThread();
		mReceiverThread.start();

	}

	/**
	 * thread , to get the resolution information after send command to tv
	 */
	class ReceiverThread extends Thread {
		public void run() {
			Log.d(TAG, "ReceiverThread -> begin");
			byte[] receive = null;
			SettingCommand sc = null;
			// Each pass reads one packet, strips its envelope with getMsgDataBytes, parses it into
			// the reused SettingCommand, and posts the action with its value.
			while (mReceiveTVSetting) {
				try {
					if (mCurrentDevice == null) { 
						Log.e(TAG, "ReceiverThread -> mCurrentDevice is null");
						continue;
					}
					EasybusUdp conn = getUdp();
					receive = conn.receive();

					if (sc == null) {
						sc = new SettingCommand();
					}
					receive = sc.getMsgDataBytes(receive);

					sc.dataFromBytes(receive);

					String msgData = sc.getAction();
					String data = "";
					// Capability queries report the entity's current value and set commands report
					// their result; any other action is posted with an empty data string.
					if ("getresolutioncap".equals(msgData)) {
						data = sc.getVideoResolutionEntity().getCurrent();
					} else if ("getframeratecap".equals(msgData)) {
						data = sc.getVideoFrameratecapEntity().getCurrent();
					} else if ("getvideobitratecap".equals(msgData)) {
						data = sc.getVideoBitratecapEntity().getCurrent();
					} else if ("setresolution".equals(msgData)) {
						data = sc.getVideoResolutionEntity().getResult();
					} else if ("setvideobitrate".equals(msgData)) {
						data = sc.getVideoBitratecapEntity().getResult();
					} else if ("setframerate".equals(msgData)) {
						data = sc.getVideoFrameratecapEntity().getResult();
					}

					Log.i(TAG, "msgData : " + new String(receive));
					Log.i(TAG, "textString : " + data);
					Bundle mBundle = new Bundle();
					mBundle.putString("action", msgData);
					mBundle.putString("data", data);
					Message mMessage = new Message();
					mMessage.what = MSG_TV_SETTING_RESULT;
					mMessage.setData(mBundle);
					// Checked because release nulls the handler while this thread may still be
					// running.
					if (mHandler != null) {
						mHandler.sendMessage(mMessage);
					}

				} catch (Exception e) {
					// A failed connect, receive or parse waits one second before retrying; an
					// interrupt during that wait, as sent by release, ends the thread.
					Log.e(TAG, "ReceiverThread -> receive failed", e);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
			Log.d(TAG, "ReceiverThread -> end");
			super.run();
		}
	}

	/**
	 * send setting command to the tv to set TV resolution ,framerate, bitrate
	 * 
	 */
	class SendControlThread extends Thread {
		/**
		 * Built by one of the three constructors from the action name, the response flag and the
		 * matching entity type.
		 */
		SettingCommand sc = null;

		public SendControlThread(String action, boolean response,
				VideoBitratecapEntity videoBitratecapEntity) {
			sc = new SettingCommand(action, response, videoBitratecapEntity);
		}

		public SendControlThread(String action, boolean response,
				VideoFrameratecapEntity videoFrameratecapEntity) {
			sc = new SettingCommand(action, response, videoFrameratecapEntity);
		}

		public SendControlThread(String action, boolean response,
				VideoResolutionEntity videoResolutionEntity) {
			sc = new SettingCommand(action, response, videoResolutionEntity);
		}

		@Override
		public void run() {
			Log.d(TAG, "sendControlThread -> begin");
			try { 
				// Without a device nothing is sent, which happens if the thread runs before
				// setTvSettingPara stores one.
				if (mCurrentDevice == null) { 
					Log.e(TAG, "SendControlThread -> mCurrentDevice is null");
					return;
				}

				EasybusUdp conn = getUdp();

				if (sc == null) {
					sc = new SettingCommand();
				}

				// Sent through the shared connection to the device's IP; any failure here or in
				// the logging below is printed and the thread ends.
				conn.send(sc, mCurrentDevice.getIp());
				Log.i(TAG, "send:" + sc.getAction());
				Log.i(TAG,
						"send getCurrent :"
								+ sc.getVideoResolutionEntity().getCurrent());
				Log.i(TAG,
						"send getResolution :"
								+ sc.getVideoResolutionEntity().getResolution());

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, "sendControlThread -> end");

		}
	}
}
