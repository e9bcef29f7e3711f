/*
 * Runs a small server bound to a given IP. The run loop accepts connections and hands each one to
 * an OperateServer thread. That thread reads the request headers, treats a GET line as an action
 * plus query and any other text as a JSON CallbackInfo, then either serves an asset file or sends
 * ControlManager's reply, and closes the socket. mServerSocket is shared with rebuildServer:
 * setting it to null makes the loop sleep and rebind on mIpAddr with a system-chosen port.
 */
package com.belnelia.tvengine.engine.webserver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.been.CallbackInfo;
import com.belnelia.tvengine.receiver.NetworkStateReceiver;
import com.belnelia.tvengine.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TVServer extends Thread {

	private static final String TAG = "TVServer";

	private ServerSocket mServerSocket;
	private String mIpAddr;
	/**
	 * Starts at 10100 and is overwritten with the port actually bound after each successful bind.
	 */
	private int mPort = Constants.SERVER_PORT;
	private boolean running = true;
	private Context mContext;
	private NetworkStateReceiver mNetReceiver;
	private boolean rebuild = false;

	public TVServer(String ip, int port, Context context) {
		mContext = context.getApplicationContext();
		mIpAddr = ip;
		// The first bind uses mPort; if it fails, mServerSocket stays null and run keeps retrying.
		buildServer(mIpAddr, mPort);
	}

	public int getPort() {
		return mPort;
	}

	private void buildServer(String ip, int port) {
		try {
			InetAddress inetAddr = InetAddress.getByName(ip);
			mServerSocket = new ServerSocket(port, 0, inetAddr);
			mServerSocket.setReuseAddress(true);

			mPort = mServerSocket.getLocalPort();
			LogUtil.d(TAG, " create server socket success, ip : " + ip + " port : "
					+ mPort);

			registerReceiver();
			// rebuild is set only by rebuildServer, so the new port is reported after an address
			// change but not after the first bind or a retry of it.
			if(rebuild) {
				LogUtil.d(TAG, "send notify to tv " + mPort);
				STBHelperManager.getInstance(mContext).reportServerPort(mPort);
				rebuild = false;
			}
		} catch (Exception e) {
			LogUtil.d(TAG, " mServerSocket error ip : " + ip);
			e.printStackTrace();
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Returning early keeps rebinds from registering a second receiver.
		if (mNetReceiver != null) {
			return;
		}
		mNetReceiver = new NetworkStateReceiver();
		mContext.registerReceiver(mNetReceiver, intentFilter);
	}

	public void rebuildServer(String newIp) {
		LogUtil.d(TAG, "rebuildServer start : oldIp -- "+mIpAddr+ " newIp --- "+newIp);
		// newIp must not be null. Closing the socket makes the accept blocked in run throw, and
		// the null field then sends the loop into its rebuild branch with the new address.
		if (!newIp.equals(mIpAddr)) {
			closeServer();
			STBHelperManager.getInstance(mContext).changeStatus(false);
			mIpAddr = newIp;
			rebuild = true;
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (mServerSocket == null) {
					LogUtil.d(TAG, "server socket is null, sleep 500 msecond and rebuild server");
					Thread.sleep(500);
					LogUtil.d(TAG, "rebuild server");
					buildServer(mIpAddr, 0);
				} else {
					// Each connection gets its own thread, so the loop goes straight back to
					// accepting.
					Socket socket = mServerSocket.accept();
					LogUtil.d(TAG, "new connection coming");
					new OperateServer(socket).start();
				}
			} catch (IOException e) {
				LogUtil.d(TAG, "server socket exception");
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeServer() {
		LogUtil.d(TAG, "closeServer");
		if (mServerSocket != null) {
			try {
				mServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				mServerSocket = null;
			}
		}
	}

	private static boolean isAssetName(String name) {
		// Splits on both / and \ and rejects any ".." segment, so "apk/a.apk" passes and
		// "apk/../x" is refused.
		for (String segment : name.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return false;
			}
		}
		return true;
	}

	public void stopServer() {
		// Clearing running ends the loop after the current pass, and closing the socket wakes a
		// blocked accept so that pass ends. The receiver is unregistered only once because the
		// field is cleared.
		running = false;
		if (mServerSocket != null) {
			try {
				mServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mNetReceiver != null) {
			mContext.unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}
	}

	/**
	 * 操作http请求的类本类只负责解析http请求 服务端返回的数据，在ControlManager中生成
	 */
	class OperateServer extends Thread {

		private Socket mSocket;
		public OperateServer(Socket socket) {
			mSocket = socket;
		}

		@Override
		public void run() {
			if (mSocket == null) {
				LogUtil.d(TAG, " socket is null");
			} else {
				// 读取http请求信息
				StringBuilder sb = new StringBuilder();
				try {
					InputStream is = mSocket.getInputStream();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String tmp;
					// Stops at the first empty line, which ends the HTTP headers, or at end of
					// stream; only text before that line reaches the JSON parser.
					while ((tmp = br.readLine()) != null) {
						sb.append(tmp).append("\n");
						if (TextUtils.isEmpty(tmp)) {
							LogUtil.d(TAG, " input stream read finish, break; ");
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 分析http请求信息传递数据
				String socketData = sb.toString();
				LogUtil.d(TAG, " receive socket data : " + socketData);

				if (TextUtils.isEmpty(socketData)) {
					try {
						if (mSocket != null) {
							mSocket.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					return;
				}
				String httpData = "";
				CallbackInfo callbackInfo = null;
				if ("GET".equals(socketData.substring(0, 3))) {
					// "GET" 和 "HTTP" 之间的路径信息
					int start = 5;
					// Index 5 skips "GET /", so "GET /test.action?param=5 HTTP/1.1" gives
					// "test.action?param=5".
					int end = socketData.indexOf(" HTTP/");
					httpData = socketData.substring(start, end);

					// 合并重复的/
					httpData = httpData.replaceAll("[/]+", "/");

				} else {
					try {
						Gson gson = new Gson();
						// A syntax error leaves callbackInfo null; with httpData also empty, no
						// reply is written before the socket closes.
						callbackInfo = gson.fromJson(socketData,
								CallbackInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils.isEmpty(httpData) || callbackInfo != null) {
					String action = "";
					String params = "";
					// 拦截action和params,或者拦截test.html这样的路径
					if (!TextUtils.isEmpty(httpData)) {
						// Splits at the first '?': "download.action?fileName=a.apk" gives action
						// "download.action" and params "fileName=a.apk". With no '?', the whole
						// path becomes the action.
						int questIndex = httpData.indexOf("?");
						if (questIndex != -1) {
							action = httpData.substring(0, questIndex);
							if (!httpData.equals(action)) {
								// 有参数
								params = httpData.substring(questIndex + 1,
										httpData.length());
							}
						} else {
							action = httpData;
						}
					}
					LogUtil.d(TAG, " intercept http/get data method name : "
							+ action);
					LogUtil.d(TAG, " intercept http/get data params : "
							+ params);

					// 分析http请求信息并且返回http响应数据
					try {
						if (Constants.ACTION_DOWNLOAD.equals(action)) {
							String fileName = "";
							if (!TextUtils.isEmpty(params)) {
								// Skips the nine characters of "fileName=". If no File results,
								// nothing is written and the connection just closes.
								fileName = params.substring(
										"fileName=".length(), params.length());
							}
							LogUtil.d(TAG, " fileName : " + fileName);
							File download = isAssetName(fileName)
									? com.belnelia.tvengine.util.Tools.asset2File(fileName, mContext)
									: null;
							if (download != null) {
								byte[] sendData = com.belnelia.tvengine.util.Tools.file2Bytes(download);
								String response = Constants.HTTP_OK_HEADER_FILE
										.replace("%length%",
												sendData.length + "");
								response = response.replace("%fileName%",
										fileName);
								OutputStream out = mSocket.getOutputStream();
								out.write(response.getBytes());
								out.write(sendData);
								out.flush();
							}
						} else {
							String response;
							if (callbackInfo != null) {
								response = ControlManager.getInstance(mContext)
										.parseData(callbackInfo);
							} else {
								response = ControlManager.getInstance(mContext)
										.parseData(action, params);
							}
							LogUtil.d(TAG, " response : " + response);
							String sendData = Constants.HTTP_OK_HEADER.replace(
									"%length%", response.getBytes().length + "");
							PrintWriter out = new PrintWriter(
									mSocket.getOutputStream(), true);
							out.print(sendData);
							out.print(response);
							out.flush();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 请求处理完毕后关闭socket连接
				try {
					if (mSocket != null) {
						mSocket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
