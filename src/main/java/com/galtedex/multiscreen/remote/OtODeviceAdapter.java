package com.galtedex.multiscreen.remote;

import com.belnelia.enums.Action;
import com.belnelia.ffk.utils.FlyParams;
import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easybus.util.EasyConstants;
import com.galtedex.easycontrol.inputcontrol.MouseCommand;
import com.galtedex.easycontrol.inputcontrol.TouchCommand;
import com.galtedex.easycontrol.inputcontrol.entity.TouchEntity;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.util.Mouse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the remote's input to an MMK box over easybus UDP 12170: keys as a "keyevent" sync
 * message ("keycode=N", with "&amp;press=1|0" for a press or a release), the mouse as
 * MouseCommand, touches as TouchCommand. Sends run in order on one thread.
 */
public class OtODeviceAdapter {

	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private EasybusUdp udp;

	public static OtODeviceAdapter create() {
		return new OtODeviceAdapter();
	}

	public void key(Device device, int keyCode) {
		send(device, new SynCommand(FlyParams.getKeyevent(keyCode), Action.KEYEVENT.getValue()));
	}

	/** A press (action 1) or a release (action 0) of the key. */
	public void key(Device device, int keyCode, int action) {
		send(device, new SynCommand(FlyParams.getKeyevent(keyCode) + "&press=" + action,
				Action.KEYEVENT.getValue()));
	}

	public void keyDown(Device device, int keyCode) {
		key(device, keyCode, 1);
	}

	public void keyUp(Device device, int keyCode) {
		key(device, keyCode, 0);
	}

	public void mouse(Device device, Mouse mouse) {
		send(device, new MouseCommand(mouse.getAction(), mouse.getType(), mouse.getX(), mouse.getY()));
	}

	public void touch(Device device, MultiTouchInfo info) {
		TouchEntity[] points = new TouchEntity[info.getFingerNum()];
		for (int i = 0; i < points.length; i++) {
			MultiTouchInfo.FingerInfo finger = info.getFingerInfo(i);
			points[i] = new TouchEntity(finger.getX(), finger.getY(), finger.getPress());
		}
		send(device, new TouchCommand(points));
	}

	/** Stops the sender and closes the socket; the adapter is not used afterwards. */
	public void releaseRes() {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				if (udp != null) {
					try {
						udp.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					udp = null;
				}
			}
		});
		sender.shutdown();
	}

	private void send(final Device device, final AbstractEasybusCommand command) {
		if (device == null || device.getIp() == null || sender.isShutdown()) {
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (udp == null || !udp.getRemoteHost().equals(device.getIp())) {
						if (udp != null) {
							udp.disconnect();
						}
						udp = new EasybusUdp(device.getIp(), EasyConstants.REMOTE_PORT);
						udp.connect();
					}
					udp.send(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
