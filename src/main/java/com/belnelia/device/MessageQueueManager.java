/*
 * Runs one thread, started in the constructor, that blocks on the shared queue and passes each
 * start, stop or loop message to the registered handler. All handler work therefore happens on
 * that single thread, in posting order.
 */
package com.belnelia.device;

import android.util.Log;

public class MessageQueueManager implements Runnable {
	MsgQueue msgQueue = null;
	String TAG = "MSG";
	private String endTime = "";

	public MessageQueueManager() {
		msgQueue = MsgQueue.getInstance();
		Log.e(TAG, "START MQM ");
		mLoopMen = new Thread(this, "DeviceLoop");
		mLoopMen.start();
	}

	private Thread mLoopMen = null;
	private MHandler mh = null;

	public void setMHandler(MHandler m) {
		mh = m;
	}

	private static long time = 0l;
	private static long intervalTime = 120l;

	@Override
	public void run() {
		while (true) {
			MsgItem item = msgQueue.getEvent();
			int type = item.getType();

			Object source = item.getSource();
			switch (type) {
			case MsgItem.START:
			case MsgItem.STOP:
			case MsgItem.LOOP:
				mh.handle(item);
				break;
			}

		}
	}
}
