/*
 * Sends commands to a TV over an Easybus UDP socket on port 12170 and listens for its replies.
 * Each sendMsgToTV call stores the command in a shared field, replaces the send thread that sends
 * it, and starts a receiver thread if none is running. The receiver decodes each datagram into
 * IDFProtocolData, posts app and play replies to the event bus and passes app replies to
 * onSendData, which updates the player controller.
 */
package com.galtedex.multiscreen.easysyn;

import android.os.Handler;
import android.util.Log;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.momokan.IDFProtocolData;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayerState;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;

import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class DataSendAndReceive implements IDataSendAndReceive {
	private final static String TAG = "DataSendAndReceive";
	/**
	 * Receiver loop flag; run returns when this is false or when nothing is opened on the TV, and
	 * any exception only repeats the loop.
	 */
	public boolean mReceive = true;
	public SendThread mSendThread;
	public ReceiverThread mReceiverThread;
	public EasybusUdp udp;
	public String serverIp;
	private AbstractEasybusCommand command;

	private SynCommand receiveCommand = new SynCommand();

	/**
	 * Static, so the handler kept is the one passed most recently to any instance.
	 */
	public static Handler mHandler;

	public void initSocket() {
		// establish socket;
		if (udp == null) {
			udp = new EasybusUdp(serverIp, 12170);
		} else if (!udp.getRemoteHost().endsWith(serverIp)) {
			try {
				udp.disconnect();
				udp = new EasybusUdp(serverIp, 12170);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		try {
			udp.connect();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public void sendMsgToTV(AbstractEasybusCommand command, Handler hd) {
		mHandler = hd;
		sendMsgToTV(command);
	}

	public void sendMsgToTV(AbstractEasybusCommand command) {
		ILog.i(TAG, "[sendMsgToTV]");
		try {
			// Stored before the send thread starts, because SendThread reads this field rather
			// than taking the command as an argument.
			this.command = command;
			if (udp == null)
				initSocket();

			// Any earlier send thread is interrupted and dropped, so a new thread is started below
			// on every call.
			if (mSendThread != null) {
				ILog.d(TAG, "---> release mSendThread");

				mSendThread.interrupt();
				mSendThread = null;

			}

			if (mSendThread == null) {
				mSendThread = new SendThread();
				mSendThread.start();
			} else {
				ILog.d(TAG, "sendMsgToTV mSendThread is exist...");
			}

			if (mReceiverThread == null) {
				mReceive = true;
				mReceiverThread = new ReceiverThread();
				mReceiverThread.start();
			}

		} catch (Exception e) {
			ILog.e(e);
		}
	}

	class ReceiverThread extends Thread {
		@Override
		public void run() {
			Log.d(TAG, "ReceiverThread -> begin");
			while (true) {
				try {
					if (mReceive) {
						if (udp == null) {
							udp = new EasybusUdp(serverIp, 12170);
							udp.connect();
						}
						if (udp == null) {
							continue;
						}

						byte[] udpdata = udp.receive();
						byte[] msgdata = receiveCommand
								.getMsgDataBytes(udpdata);
						receiveCommand.dataFromBytes(msgdata);
						String receiveData = new String(msgdata);

						ILog.i("receive::: DataSendAndReceive :::"
								+ receiveCommand.getCurrentMsgType() + ":::"
								+ receiveData + "::: " + serverIp + ":12170");
						IDFProtocolData data = IDFProtocolData
								.decoding(receiveData);

						// nothing is opened on the TV: stop receiving
						if (SKTextUtil.isNull(BaseApplication.getInstance()
								.getCurOpendOnTVObj())) {
							// Clears the field only if it still points at this thread, so that the
							// next send starts a fresh receiver.
							if (mReceiverThread == this)
								mReceiverThread = null;
							return;
						}

						// Both reply kinds go to the event bus as 7007; only EASYAPP replies also
						// reach onSendData.
						if (data != null) {
							if (Action.EASYAPP.getValue().equals(
									data.getAction())) {
								BaseApplication.eventBus
										.post(new EventAction(7007, data));
								onSendData(data);
							} else if (Action.EASYPLAY.getValue().equals(
									data.getAction())) {
								BaseApplication.eventBus
										.post(new EventAction(7007, data));
							}
						}
					} else {
						Log.d(TAG, "ReceiverThread -> end");
						super.run();
						return;
					}
				} catch (Exception e) {
					ILog.e(e);
				}

			}
		}
	}

	public class SendThread extends Thread {

		@Override
		public void run() {
			try {
				// With no socket, this run only builds and connects one, and the stored command is
				// not sent.
				if (udp != null)
					udp.send(command);
				else
					initSocket();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public abstract void release();

	/**
	 * Acts only on successful replies: CONNECT, CONTROL and UNKNOWN are ignored, and result must
	 * be exactly "0".
	 */
	private void onSendData(IDFProtocolData data) {
		Cmd cmd = data.getCmd();
		if (cmd == Cmd.CONNECT || cmd == Cmd.CONTROL || cmd == Cmd.UNKNOWN)
			return;
		try {
			String result = data.getResult();
			if (SKTextUtil.isNull(result) || !"0".equals(result)) {
				return;
			}

			String param = data.getParam();
			try {
				if (cmd == Cmd.PLAY) {
					System.out.println("222222 cmd ===="+cmd);
					System.out.println("222222 result ===="+result);
				} else if (cmd == Cmd.PULL) {
					// A successful PULL ends status syncing on the player controller.
					MMKPLayerControlerManager.getInstance().stopSyncStatus();
				} else if (cmd == Cmd.STATUS) {
					if (SKTextUtil.isNull(param)) {
						return;
					}

					// STATUS carries a ResourceInfo in param; it is stored on the controller, and
					// a STOP or COMPLETE state also ends status syncing.
					ResourceInfo info = ResourceInfo.decoding(param);
					if (info != null) {
						int state = info.getPlayerState();
						MMKPLayerControlerManager.getInstance().setmResourceInfo(info);
						switch (PlayerState.getPlayerState(state)) {
						case STOP:
						case COMPLETE:
							MMKPLayerControlerManager.getInstance().stopSyncStatus();
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				ILog.e(e.getMessage());
			}

		} catch (Exception e) {
			ILog.e("", e.getMessage());
		}
	}

}
