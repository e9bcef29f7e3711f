/*
 * Turns requests received by TVServer into listener calls on STBHelperManager. Connection threads
 * call one of two parseData overloads: the string form for GET paths already split into action and
 * query text, and the CallbackInfo form for JSON bodies. Both resolve the action through
 * Tools.action2int and switch on the Constants codes, then pass the package name and status to the
 * InstallListener or STBhelperListener, skipping the call when that listener is null. Only the
 * test action fills the returned text, and TVServer sends that text as the response body.
 */
package com.belnelia.tvengine.engine.webserver;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.been.CallbackInfo;
import com.belnelia.tvengine.listener.InstallListener;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.belnelia.tvengine.util.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ControlManager {

	private static final String TAG = "ControlManager";

	/**
	 * Set on the first getInstance call only; contexts passed to later calls are ignored.
	 */
	private static Context mContext = null;
	private static ControlManager mControlManager = null;

	private static HandlerThread workThread = new HandlerThread("work");
	static {
		workThread.start();
	}

	private ControlManager() {
	}

	/**
	 * Synchronized so two connection threads can't both see null and create separate instances.
	 */
	public synchronized static ControlManager getInstance(Context context) {
		if (null == mControlManager) {
			mControlManager = new ControlManager();
			mContext = context;
		}
		return mControlManager;
	}

	/**
	 * params is the raw query text after '?'. Empty params, or an action code that matches no
	 * case, leave the response empty.
	 */
	public String parseData(String action, String params) {
		LogUtil.d(TAG, "parseData HTTP");
		String response = "";
		switch (Tools.action2int(action)) {
		case Constants.TEST:
			int param = -1;
			try {
				if (!TextUtils.isEmpty(params)) {
					// Drops the first six characters, the length of "param=", so "param=5" gives 5
					// and the response "param : 5"; text that is not a number throws, is caught,
					// and leaves the response empty.
					param = Integer
							.parseInt(params.substring("param=".length(),
									params.length()));
				}
				LogUtil.d(TAG, " param : " + param);
				response = "param : " + param;
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case Constants.C_INSTALL:
			if (!TextUtils.isEmpty(params)) {
				// Pairs are split on '&' and matched by prefix in any order. A later duplicate
				// overwrites an earlier one, a missing packageName stays null, and status is true
				// only for "true" in any letter case.
				String paramsArray[] = params.split("&");
				String packageName = null;
				boolean status = false;
				if (paramsArray != null) {
					for (int i = 0; i < paramsArray.length; i++) {
						String param2 = paramsArray[i];
						if (param2 != null) {
							if (param2.startsWith("packageName=")) {
								packageName = param2.substring(
										"packageName=".length(),
										param2.length());
							} else if (param2.startsWith("status=")) {
								String statusStr = param2.substring(
										"status=".length(), param2.length());
								status = Boolean.parseBoolean(statusStr);
							}

						}

					}
				}

				LogUtil.d(TAG, " packageName : " + packageName + "; status : "
						+ status);

				InstallListener installListener = STBHelperManager
						.getInstance(mContext).getInstallListener();

				if (installListener != null) {
					// "packageName=a.b&status=true" leads to onInstall("a.b", 1, 0.0); a false
					// status sends -1.0 instead.
					installListener.onInstall(packageName, 1, status ? 0.0 : -1.0);
				}
			}
			break;
		case Constants.C_STARTAPP:
			if (!TextUtils.isEmpty(params)) {
				// Same query parsing as the install case, but the result goes to the
				// STBhelperListener as "startApp".
				String paramsArray[] = params.split("&");
				String packageName = null;
				boolean status = false;
				if (paramsArray != null) {
					for (int i = 0; i < paramsArray.length; i++) {
						String param2 = paramsArray[i];
						if (param2 != null) {
							if (param2.startsWith("packageName=")) {
								packageName = param2.substring(
										"packageName=".length(),
										param2.length());
							} else if (param2.startsWith("status=")) {
								String statusStr = param2.substring(
										"status=".length(), param2.length());
								status = Boolean.parseBoolean(statusStr);
							}
						}
					}
				}
				LogUtil.d(TAG, " packageName : " + packageName + "; status : "
						+ status);
				STBhelperListener stBhelperListener = STBHelperManager
						.getInstance(mContext).getSTBhelperListener();
				if (stBhelperListener != null) {
					stBhelperListener.onStatus("startApp", packageName, status);
				}
			}
			break;
		case Constants.C_UNINSTALL:
			if (!TextUtils.isEmpty(params)) {
				// Same parsing again, reported as "unInstallApp".
				String paramsArray[] = params.split("&");
				String packageName = null;
				boolean status = false;
				if (paramsArray != null) {
					for (int i = 0; i < paramsArray.length; i++) {
						String param2 = paramsArray[i];
						if (param2 != null) {
							if (param2.startsWith("packageName=")) {
								packageName = param2.substring(
										"packageName=".length(),
										param2.length());
							} else if (param2.startsWith("status=")) {
								String statusStr = param2.substring(
										"status=".length(), param2.length());
								status = Boolean.parseBoolean(statusStr);
							}
						}
					}
				}
				LogUtil.d(TAG, " packageName : " + packageName + "; status : "
						+ status);
				STBhelperListener stBhelperListener = STBHelperManager
						.getInstance(mContext).getSTBhelperListener();
				if (stBhelperListener != null) {
					stBhelperListener.onStatus("unInstallApp", packageName,
							status);
				}
			}
			break;
		default:
			break;
		}
		return response;
	}

	/**
	 * callbackInfo must be non-null, and TVServer only passes one that parsed. Its fields are
	 * already typed, so no query parsing is needed. Both listeners are fetched up front, and each
	 * case checks only the one it uses.
	 */
	public String parseData(CallbackInfo callbackInfo) {
		LogUtil.d(TAG, "parseData SOCKET");
		String response = "";
		String action = callbackInfo.getAction();
		String packageName = callbackInfo.getPackageName();
		boolean status = callbackInfo.isStatus();

		STBhelperListener stBhelperListener = STBHelperManager
				.getInstance(mContext).getSTBhelperListener();
		InstallListener installListener = STBHelperManager
				.getInstance(mContext).getInstallListener();

		LogUtil.d(TAG, " packageName : " + packageName + "; status : " + status);
		switch (Tools.action2int(action)) {

		case Constants.C_REQUESTSESSIONID:

			if (stBhelperListener != null) {
				LogUtil.d(TAG, "C_REQUESTSESSIONID");
				// The package argument is the fixed text "installApp"; only status comes from the
				// callback.
				stBhelperListener.onStatus("requestSessionId", "installApp",
						status);
			}
			break;
		case Constants.C_STARTINSTALL:

			if (installListener != null) {
				LogUtil.d(TAG, "C_STARTINSTALL");
				// The three progress cases pass 0 as the second argument and differ only in the
				// value: 100.0 when install starts, -1.0 when a download fails, and 0.0 when a
				// download starts.
				installListener.onInstall(packageName, 0, 100.0);
			}
			break;
		case Constants.C_DOWNLOADFAILED:

			if (installListener != null) {
				LogUtil.d(TAG, "C_STARTDOWNLOAD");
				installListener.onInstall(packageName, 0, -1.0);
			}
			break;
		case Constants.C_STARTDOWNLOAD:

			if (installListener != null) {
				LogUtil.d(TAG, "C_STARTDOWNLOAD");
				installListener.onInstall(packageName, 0, 0.0);
			}
			break;
		case Constants.C_INSTALL:

			LogUtil.d(TAG, " - installListener = " + installListener);
			if (installListener != null) {
				LogUtil.d(TAG, "C_INSTALL");
				installListener.onInstall(packageName, 1, status ? 0.0 : -1.0);
			}
			break;

		case Constants.C_STARTAPP:
			if (stBhelperListener != null) {
				LogUtil.d(TAG, "C_STARTAPP");
				stBhelperListener.onStatus("startApp", packageName, status);
			}
			break;
		case Constants.C_UNINSTALL:
			if (stBhelperListener != null) {
				LogUtil.d(TAG, "C_UNINSTALL");
				stBhelperListener.onStatus("unInstallApp", packageName, status);
			}
			break;
		}

		return response;
	}

	/**
	 * 打开一个socket，写入内容，然后读取返回
	 */
	private byte[] sendSocketData(String host, byte[] data, int port) {
		// Writes the data, then performs a single read of up to 1024 bytes. The whole buffer is
		// returned, so bytes past the count read stay zero. Null comes back only when read yields
		// fewer than 1 byte, and after an exception the untouched buffer is returned.
		Socket client = null;
		DataOutputStream outputS = null;
		DataInputStream inputS = null;
		byte[] result = new byte[1024];
		try {
			client = new Socket(host, port);
			outputS = new DataOutputStream(client.getOutputStream());
			outputS.write(data);
			outputS.flush();
			inputS = new DataInputStream(client.getInputStream());
			int size = inputS.read(result);
			if (size < 1) {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputS != null) {
				try {
					outputS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (inputS != null) {
				try {
					inputS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (client != null) {
				try {
					client.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
