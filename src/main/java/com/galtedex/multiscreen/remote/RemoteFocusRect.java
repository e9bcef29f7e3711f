package com.galtedex.multiscreen.remote;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easybus.util.EasyConstants;
import com.galtedex.easybus.util.EasyEventKey;
import com.galtedex.easycontrol.syn.SynCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tells the box the rectangle of the mirrored picture that the phone shows enlarged: message
 * type "easyfocusrect", "action=startfocusrect|movefocusrect|stopfocusrect&x=&y=&w=&h=", on UDP
 * 12170.
 */
public class RemoteFocusRect {

	/** One sender thread for every rectangle, so the box gets start, moves and stop in order. */
	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

	private final String ip;
	private EasybusUdp udp;
	private int x;
	private int y;
	private int width;
	private int height;

	public RemoteFocusRect(String ip) {
		this.ip = ip;
	}

	public void setActionMoveParams(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void sendFocusRectEvent(final String actionType) {
		final String data = EasyEventKey.ACTION + "=" + actionType + "&" + EasyEventKey.MOVE_FOCUS_X + "=" + x
				+ "&" + EasyEventKey.MOVE_FOCUS_Y + "=" + y + "&" + EasyEventKey.MOVE_FOCUS_WIDTH + "=" + width
				+ "&" + EasyEventKey.MOVE_FOCUS_HEIGHT + "=" + height;
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (RemoteFocusRect.this) {
						if (udp == null) {
							udp = new EasybusUdp(ip, EasyConstants.REMOTE_PORT);
							udp.connect();
						}
						udp.send(new SynCommand(data, "easyfocusrect"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
