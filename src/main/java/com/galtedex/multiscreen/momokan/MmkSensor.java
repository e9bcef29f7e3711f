package com.galtedex.multiscreen.momokan;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easybus.util.EasyConstants;
import com.galtedex.easybus.util.EasyEventKey;
import com.galtedex.easycontrol.syn.SynCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Streams a phone sensor to the box while the box asks for it: message type "easysensor",
 * "sensortype=&lt;SensorType&gt;&x=&y=&z=&accuracy=", on UDP 12180. The state is the last
 * open (3) or close (4, or 0 for all) code.
 */
public class MmkSensor implements SensorEventListener {

	private SensorManager mSensorManager;
	private Device mDevice;
	private EasybusUdp mUdp;
	private ExecutorService mSender;
	private int mSensorState = 0;
	private int mSensorType = -1;
	private String mCurrentTvPackage = "";

	public void initSensor(Activity activity, Device device) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mDevice = device;
		mSender = Executors.newSingleThreadExecutor();
	}

	/** Starts sending the sensor of the given SensorType code. */
	public void openSensor(int state, String sensorType) {
		mSensorState = state;
		if (mSensorManager == null) {
			return;
		}
		try {
			mSensorType = Integer.parseInt(sensorType);
		} catch (NumberFormatException e) {
			return;
		}
		mSensorManager.unregisterListener(this);
		Sensor sensor = mSensorManager.getDefaultSensor(mSensorType);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** Stops sending the sensor ("-1" for every sensor). */
	public void closeSensor(int state, String sensorType) {
		mSensorState = state;
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		mSensorType = -1;
	}

	public int getSensorState() {
		return mSensorState;
	}

	public void setCurrentTvPackage(String packageName) {
		mCurrentTvPackage = packageName;
	}

	public void releaseMmkSensor() {
		closeSensor(0, "-1");
		if (mSender != null) {
			mSender.execute(new Runnable() {
				@Override
				public void run() {
					if (mUdp != null) {
						try {
							mUdp.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUdp = null;
					}
				}
			});
			mSender.shutdown();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mDevice == null || mSender == null || mSender.isShutdown() || event.values.length < 3) {
			return;
		}
		final String data = EasyEventKey.SENSOR_TYPE + "=" + mSensorType + "&" + EasyEventKey.X + "="
				+ event.values[0] + "&" + EasyEventKey.Y + "=" + event.values[1] + "&" + EasyEventKey.Z + "="
				+ event.values[2] + "&" + EasyEventKey.ACCURACY + "=" + event.accuracy;
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (mUdp == null) {
						mUdp = new EasybusUdp(mDevice.getIp(), EasyConstants.REMOTE_PORT_SENSOR);
						mUdp.connect();
					}
					mUdp.send(new SynCommand(data, "easysensor"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
