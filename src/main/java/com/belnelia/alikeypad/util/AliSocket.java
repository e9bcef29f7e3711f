/*
 * Holds one SocketChannel to the given ip on port 3988, a Selector used to wait for replies, and a
 * LooperThread that rewrites a heartbeat packet every ten seconds. registerSocket connects in
 * blocking mode, switches to non-blocking and asks the main thread to start a new heartbeat
 * thread. sendMsg writes a packet and, when asked, reads one reply through the selector and hands
 * the parsed sid to the listener. mIsRegister and mIP together decide whether a register call
 * reconnects, and sendMsg writes nothing while mIsRegister is false.
 */
package com.belnelia.alikeypad.util;

import android.os.Handler;
import android.os.Looper;

import com.belnelia.alikeypad.AliRC;
import com.belnelia.alikeypad.listener.AliSocketMsgListener;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

/**
 * 通信类,保持connect后的socketchannel
 * 
 */
public class AliSocket {
	// 日志文件标志
	private String TAG = "AliSocket";
	private LooperThread mLooperThread;
	private SocketChannel mSc;
	private Selector mSelector;
	// 是否已注册
	public boolean mIsRegister = false;
	private Charset charset = Charset.forName("UTF-8");
	/** 想指定的ip socket对象地址 **/
	private String mIP = "";
	/** 服务的端口号 **/
	private final static int sPort = 3988;
	private AliSocketMsgListener mListener;

	/** 注册socket **/
	public boolean registerSocket(String ip) {
		// The tag is read again on each register, so a tag set through AliRC.setTag shows up in
		// later logs.
		TAG = AliRC.getTag();
		boolean isok = false;
		// This is cleared before connecting and set only once the connect succeeds, so a failed
		// connect reads as unregistered for the same ip.
		mIsRegister = false;
		try {
			mSelector = Selector.open();
			mSc = SocketChannel.open();
			mIP = ip;
			// The channel is still blocking here, so connect waits and returns true on success or
			// throws, which leaves mIsRegister false.
			isok = mSc.connect(new InetSocketAddress(ip, sPort));
			mIsRegister = isok;
			System.out.println(TAG + " , connect ip :[ " + ip + " ]  is Ok ? "
					+ isok);
			// A channel must be non-blocking before it can be registered with a Selector, and
			// reads in getMsg then return 0 instead of waiting.
			mSc.configureBlocking(false);
			mSc.register(mSelector, SelectionKey.OP_READ);
			registerAliveModule(ip);
		} catch (Exception e) {
			System.out.println(TAG + " , registerSocket exception  : " + e.getMessage());
		}
		return isok;
	}

	/** 用自定义线程保持和服务端心跳的连接 **/
	private void registerAliveModule(final String ip) {
		if (ip == null || ip == "") {
			return;
		}
		// The old heartbeat thread is told to stop, and its loop exits at its next check of
		// looper.
		if (null != mLooperThread) {
			mLooperThread.interrupt();
		}

		// The new thread is created and started later on the main thread, and it takes mSc as it
		// stands at that moment.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mLooperThread = new LooperThread();
				mLooperThread.socketChannel = mSc;
				mLooperThread.inetSocketAddress = new InetSocketAddress(ip,
						sPort);
				mLooperThread.start();
			}
		});

	}

	/** 设置当前alivebuffer的 **/
	public void setAliveButeBuffer(ByteBuffer buffer) {
		if (null != mLooperThread) {
			mLooperThread.aliveBuffer = buffer;
		}
	}

	/** 注册消息监听 **/
	public void setSocketMsgListener(AliSocketMsgListener listener) {
		mListener = listener;
	}

	/** 判断当前socket是否已经注册 **/
	public boolean isRegister(String ip) {
		// A null ip, or one that differs from the last registered ip, reports false, so register
		// reconnects.
		if (ip != null && ip != "") {
			return ip.equals(mIP) ? mIsRegister : false;
		}

		return false;
	}

	/** 发送消息，判断是否需要应答消息 **/
	public synchronized boolean sendMsg(ByteBuffer buffer, boolean getMsg)
			throws Exception {
		boolean sendStatus = false;
		// Nothing is written before a successful connect or after disConnet, and the method
		// returns false in that case.
		if (null != buffer && mIsRegister && mSc != null) {
			System.out.println(TAG + " ; isConntected ?  : "
					+ mSc.isConnected());
			// rewind sets the position back to 0, so an encoded buffer whose position sits at its
			// end can be written again, as the heartbeat does.
			buffer.rewind();
			try {
				mSc.write(buffer);
				// The send counts as successful once write returns, even if getMsg then times out
				// or fails to parse a reply.
				sendStatus = true;
				if (getMsg) {
					getMsg();
				}
			} catch (Exception e) {
				System.out.println(TAG + " ; sendMsg exception  : "
						+ e.getMessage());
			}
		}
		return sendStatus;
	}

	/** 断开socket连接 **/
	public void disConnet() throws Exception {
		// The flag is cleared first so that sendMsg stops writing before the channel is closed.
		mIsRegister = false;
		if (mLooperThread != null) {
			mLooperThread.interrupt();
		}

		if (null != mSc) {
			if (mSc.isConnected()) {
				mSc.finishConnect();
			}
			mSc.close();
		}
	}

	/** 阻塞获取消息并进行socket应答 **/
	private void getMsg() throws Exception {
		System.out.println(TAG + " ;getMsg---1");
		if (null != mSelector) {
			// 当获取读取通道中数据
			int readyChannels = mSelector.select(2 * 1000);
			System.out.println(TAG + " , getMsg---readyChannels == "
					+ readyChannels);
			if (readyChannels != 0) {
				Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
				Iterator<SelectionKey> keyIterator = selectedKeys.iterator();

				while (keyIterator.hasNext()) {
					SelectionKey sk = keyIterator.next();
					// 删除正在处理的selectionKey
					keyIterator.remove();
					SocketChannel sc = (SocketChannel) sk.channel();
					ByteBuffer buff = ByteBuffer.allocate(1024);
					String content = "";
					// Reads until the non-blocking channel has no more bytes, decoding each chunk
					// as UTF-8 and appending it.
					while (sc.read(buff) > 0) {
						buff.flip();
						content += charset.decode(buff);
					}
					// The sid is the text from five characters after "sid" up to the first "}", so
					// {"sid":42} gives start 7, last 9 and "42". A missing "sid" gives -1 + 5 = 4,
					// and the method returns without checking further keys.
					int start = content.indexOf("sid") + 5;
					int last = content.indexOf("}");
					if (start <= 4)
						return;
					System.out.println(TAG + " ;msg: " + content);
					// A slice that is not a number throws, and sendMsg catches and logs this while
					// still reporting the send as successful.
					int sid = Integer.valueOf(content.substring(start, last));
					if (mListener != null) {
						mListener.respSid(sid);
					}
				}
			}

		}
	}

	/** 保持长连接子线程，10s发送一条指令 **/
	class LooperThread extends Thread {
		/** 连接对象 **/
		public SocketChannel socketChannel;
		/** 需要发送心跳的指令 **/
		public ByteBuffer aliveBuffer;
		/** 需要连接的地址 **/
		public InetSocketAddress inetSocketAddress;
		/** 是否循环 **/
		public boolean looper = true;

		public LooperThread() {
			super("alirc-beartheart-thread");
		}

		/** 中断线程 **/
		@Override
		public void interrupt() {
			// looper is cleared before interrupting, so a thread woken from its sleep exits
			// instead of sending one more heartbeat.
			looper = false;
			super.interrupt();
		};

		/** 保持心跳的执行 **/
		private void keepAlive() {
			if (socketChannel == null || inetSocketAddress == null)
				return;
			// One reconnect to the stored address is tried, and if it fails this beat is skipped
			// and the next one comes ten seconds later.
			if (!socketChannel.isConnected()) {
				try {
					socketChannel.connect(inetSocketAddress);
				} catch (Exception e) {
					System.out.println(TAG
							+ " ; alisocket looperThread keepAlive connect exception : "
							+ e.getMessage());
					return;
				}
			}

			// No heartbeat is sent until respSid has supplied aliveBuffer.
			if (null != aliveBuffer) {
				aliveBuffer.rewind();
				try {
					socketChannel.write(aliveBuffer);
					System.out.println(TAG + " ; -- i am alive --");
				} catch (Exception e) {
					System.out.println(TAG
							+ " ;  alisocket looperThread keepAlive exception : "
							+ e.getMessage());
				}
			}
		}

		@Override
		public void run() {
			while (looper) {
				try {
					// The thread sleeps first, so the first heartbeat goes out about ten seconds
					// after start, and an interrupt ends the sleep early.
					sleep(10 * 1000);
				} catch (Exception e) {
				}
				if (!looper) {
					break;
				}
				keepAlive();
			}
		};
	}
}
