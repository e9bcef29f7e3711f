/*
 * Provides one shared agent that sends the self-update version request under the app-update
 * service type. getInstance builds the instance once under a class lock and prepares a Looper on
 * the calling thread if that thread has none. Each call of getAppUpdate tags the parameters with
 * the service type, then runs a new SKAsyncTask with the versionupdate action on a cached thread
 * pool.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * 功能说明：提供应用市场自升的访问者单例
 * 
 */
public class SKAppUpdateAgent {

	private static SKAppUpdateAgent mSKAppUpdateAgent;
	private Executor executor;
	private SKAppUpdateAgent() {
		// A cached pool starts threads on demand and reuses idle ones, so concurrent update checks
		// do not queue behind one another.
		executor = Executors.newCachedThreadPool();
	}
	public static SKAppUpdateAgent getInstance() {
		if (mSKAppUpdateAgent == null) {
			synchronized (SKAppUpdateAgent.class) {
				if (mSKAppUpdateAgent == null) {
					mSKAppUpdateAgent = new SKAppUpdateAgent();
				}
			}
		}
		// 当前线程没有Looper时才创建
		if (Looper.myLooper() == null) {
			// Looper.prepare throws if the thread already has a Looper, which is why the check
			// comes first.
			Looper.prepare();
		}
		return mSKAppUpdateAgent;
	}

	/**
	 * 根据服务类型确定请求URL
	 */
	protected void setServiceType(BaseParameters mBaseParameters) {
		if (mBaseParameters != null) {
			mBaseParameters.setServiceType(ServiceType.APP_UPDATE_URL);
		}
	}
	
	/**
	 * 根据apk应用包名获取应用升级信息
	 * @param dialog
	 * @param updateParameters
	 * @param httpMethod
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getAppUpdate(Dialog dialog, AppUpdateParameters updateParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(updateParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestAppUpdateUrls.VERSION_UPDATE, 
				httpMethod,  listener).executeOnExecutor(executor, updateParameters);
	}
	
	/**
	 * 根据apk应用包名获取应用升级信息
	 * @param updateParameters
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getAppUpdate(AppUpdateParameters updateParameters,
			RequestListener listener) {
		// Shortcut overload that attaches no progress dialog and uses GET as the method.
		return getAppUpdate(null, updateParameters,
				HttpMethod.GET,  listener);
	}
}
