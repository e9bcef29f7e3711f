/*
 * Connects one shared AliSocket to a given ip, sends a connect packet and keeps the session id the
 * server sends back, then turns Android KeyEvents into keypad packets stamped with that id.
 * Register and unRegister work is posted to a single background HandlerThread, so those steps run
 * one at a time in call order, while sendKeyEvent writes on the caller's thread. The session id is
 * reset to 0 on each register and replaced when reply parsing calls respSid, which also rebuilds
 * the heartbeat packet with the new id.
 */
package com.belnelia.alikeypad;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.belnelia.alikeypad.listener.AliRCRegisterListener;
import com.belnelia.alikeypad.listener.AliSocketMsgListener;
import com.belnelia.alikeypad.listener.SendKeyEventListener;
import com.belnelia.alikeypad.model.AliKeypad;
import com.belnelia.alikeypad.model.AliKeypadBean;
import com.belnelia.alikeypad.util.AliSocket;
import com.belnelia.alikeypad.util.BufferTool;

import java.nio.ByteBuffer;

/**
 * android传递keycode给alibox的类
 * 
 */
public final class AliRC {
	// 日志文件标志
	private static String TAG = "AliRC";
	// 保持心跳为全局单个socket对象
	private final static AliSocket sAliSocket = new AliSocket();
	// 服务端返回的会话id
	private static int mSid = 0;
	// 开启子线程
	private static HandlerThread sHandlerThread = new HandlerThread(
			"alirc-thread");

	static {
		// The thread has to be started before its Looper is read for sHandler below, because
		// HandlerThread.getLooper returns null for a thread that is not alive.
		sHandlerThread.start();
	}

	// 丢到子线程去执行操作
	private static Handler sHandler = new Handler(sHandlerThread.getLooper());
	private static AliSocketMsgListener mAliSocketMsgListener = new AliSocketMsgListener() {

		@Override
		public void respSid(int msg) {
			// Called from AliSocket.getMsg while a register call waits for the connect reply; key
			// packets built after this point carry the new id.
			mSid = msg;
			System.out.println(TAG + " ;sid : " + msg);
			// The heartbeat packet is rebuilt because its checksum is XORed with the sid, for
			// example (0 + reserve) ^ 42 for sid 42.
			ByteBuffer buff = BufferTool.obtainAliveByteBuffer(msg);
			sAliSocket.setAliveButeBuffer(buff);
		}
	};

	/** 默认是alirc,可以自定义 */
	public static final void setTag(String newTag) {
		if (!TextUtils.isEmpty(newTag)) {
			TAG = newTag;
		}
	}

	/** 获取当前Tag */
	public static String getTag() {
		return TAG;
	}

	/** 注册alirc，充分保证一个演示程序一个注册就好，只要注册，就会保持和serivice一个心跳连接 **/
	public static synchronized void register(final String ip) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				System.out.println(TAG + " ;register alirc ; register  ip  : "
						+ ip);
				// A call for the ip that is already connected does nothing, while a different ip,
				// or an earlier failed attempt for the same ip, reconnects.
				if (!sAliSocket.isRegister(ip)) {
					sAliSocket.setSocketMsgListener(mAliSocketMsgListener);
					try {
						sAliSocket.registerSocket(ip);
						// The connect packet always goes out with sid 0, and passing true makes
						// sendMsg wait up to two seconds for the reply that carries the real sid.
						mSid = 0;
						ByteBuffer buffer = BufferTool
								.obtainConnectByteBuffer(mSid);
						sAliSocket.sendMsg(buffer, true);
					} catch (Exception e) {
						System.out
								.println(TAG
										+ " ; register alirc ; register  exception : "
										+ e.getMessage());
					}
				} else {
					System.out
							.println(TAG
									+ " ; register alirc ; register  failed !  ");
				}
			}
		};

		sHandler.post(run);
	}

	/** 注册alirc，充分保证一个演示程序一个注册就好，只要注册，就会保持和serivice一个心跳连接 **/
	public static synchronized void register(final String ip,
			final AliRCRegisterListener listener) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				boolean isok = false;
				System.out.println(TAG
						+ " ;  register alirc and listener ; register  ip  : "
						+ ip);

				if (!sAliSocket.isRegister(ip)) {
					sAliSocket.setSocketMsgListener(mAliSocketMsgListener);
					try {
						boolean socketOK = sAliSocket.registerSocket(ip);
						mSid = 0;
						ByteBuffer buffer = BufferTool
								.obtainConnectByteBuffer(mSid);
						// Success needs both the connect and the write to succeed, while an ip
						// that is already registered counts as success below.
						isok = sAliSocket.sendMsg(buffer, true) && socketOK;
					} catch (Exception e) {
						System.out.println(TAG
								+ " ; alirc register exception : "
								+ e.getMessage());
					}

				} else {
					isok = true;
					System.out.println(TAG + " ; alirc already register !  ");
				}

				// The listener runs on the background alirc-thread, not on the thread that called
				// register.
				if (listener != null) {
					listener.onResult(ip, isok);
				}
			}
		};
		sHandler.post(run);
	}

	/** 理论上不调用，如要取消心跳连接，调用此方法 **/
	public static synchronized void unRegister() {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// The listener is cleared first so that no later reply can change mSid after this
				// point.
				sAliSocket.setSocketMsgListener(null);
				try {
					sAliSocket.disConnet();
				} catch (Exception e) {
					e.printStackTrace();
					System.out
							.println(TAG
									+ " ; alisocket disconnect exception : "
									+ e.getMessage());
				}
			}
		};

		sHandler.post(run);

	}

	/** 发送android消息转即成自定义的alirc消息指令 **/
	public static final synchronized void sendKeyEvent(final KeyEvent keyEvent,
			final SendKeyEventListener sendKeyEventListener) {
		// A null event, or a key code missing from the AliKeypad table, reports false and sends
		// nothing.
		if (null == keyEvent) {
			if (null != sendKeyEventListener) {
				sendKeyEventListener.onResult(false, keyEvent);
			}

		} else {
			AliKeypadBean bean = AliKeypad.getKeypad(keyEvent.getKeyCode());
			if (bean == null) {
				if (null != sendKeyEventListener) {
					sendKeyEventListener.onResult(false, keyEvent);
				}

			} else {
				boolean isOk = false;
				// ACTION_UP maps to 0 and every other action, including ACTION_DOWN, maps to 1.
				// Before the server's reply arrives, mSid is still 0.
				ByteBuffer buff = BufferTool.obtainKeypadByteBuffer(bean.getAlikey(), mSid,
						KeyEvent.ACTION_UP == keyEvent.getAction()?0:1);
				try {
					// Passing false means no reply is awaited, and sendMsg returns false without
					// writing while the socket is unregistered.
					isOk = sAliSocket.sendMsg(buff,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != sendKeyEventListener) {
					sendKeyEventListener.onResult(isOk, keyEvent);
				}
			}
		}
	}

}
