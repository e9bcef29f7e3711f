package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.appstore.request.APPUserOperaParameters;
import com.belnelia.transport.appstore.request.AppCheckVersionParameters;
import com.belnelia.transport.appstore.request.AppDetailParameters;
import com.belnelia.transport.appstore.request.AppDetailsParameters;
import com.belnelia.transport.appstore.request.AppInfoParameters;
import com.belnelia.transport.appstore.request.AppMessageParameters;
import com.belnelia.transport.appstore.request.AppParameters;
import com.belnelia.transport.appstore.request.AppRecommendParameters;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * 功能说明：提供应用商店服务的访问者单例
 * 
 */
public class SKAppStoreAgent {
	/**
	 * SKAppStoreAgent实例
	 */
	private static SKAppStoreAgent mSKIepgAgent;
	/**
	 * One executor is shared by every request from this agent, so ordering between requests is not
	 * guaranteed.
	 */
	private Executor executor;

	/**
	 * Each agent owns its own cached pool, so requests run in parallel and idle threads are
	 * reclaimed; there is no upper bound on concurrent requests.
	 */
	private SKAppStoreAgent() {
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * The singleton field is not volatile, so the double-checked lock relies on construction being
	 * published safely; the lock only stops two first callers from each building an instance.
	 */
	public static SKAppStoreAgent getInstance() {
		if (mSKIepgAgent == null) {
			synchronized (SKAppStoreAgent.class) {
				if (mSKIepgAgent == null) {
					mSKIepgAgent = new SKAppStoreAgent();
				}
			}
		}

		// 当前线程没有Looper时才创建
		if (Looper.myLooper() == null) {
			// Looper.prepare throws if the thread already has a Looper, hence the check; preparing
			// lets callers on worker threads reach this agent, but the Looper is never started
			// here.
			Looper.prepare();
		}
		return mSKIepgAgent;
	}

	/**
	 * 根据服务类型确定请求URL
	 */
	protected void setServiceType(BaseParameters mBaseParameters) {
		// Null parameters are passed on to the task untouched, so the request then carries no
		// service type.
		if (mBaseParameters != null) {
			mBaseParameters.setServiceType(ServiceType.APP_URL);
		}
	}

	/**
	 * 获取应用类别列表
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param appParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getAppTypeList(Dialog dialog,
			AppParameters appParameters, HttpMethod httpMethod,
			RequestListener listener) {
		setServiceType(appParameters);
		// The service type must be set before execution, because the task reads it to choose the
		// base URL; the cast is needed because executeOnExecutor returns the AsyncTask base type.
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_TYPElIST, httpMethod, listener)
				.executeOnExecutor(executor, appParameters);
	}

	/**
	 * 根据类别ID获取应用
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param appInfoParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getAppsBYTypeId(Dialog dialog,
			AppInfoParameters appInfoParameters, HttpMethod httpMethod,
			RequestListener listener) {
		setServiceType(appInfoParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APPS_BY_TYPE_ID, httpMethod, listener)
				.executeOnExecutor(executor, appInfoParameters);
	}

	/**
	 * 根据apk包名获取应用详细信息
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param detailParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getDetailBYPackageName(Dialog dialog,
			AppDetailParameters detailParameters, HttpMethod httpMethod,
			RequestListener listener) {
		setServiceType(detailParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME, httpMethod,
				listener).executeOnExecutor(executor, detailParameters);
	}

	/**
	 * 根据apk包名列表获取应用详细信息
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param detailParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getDetailBYPackageNames(Dialog dialog,
			AppDetailsParameters detailParameters, HttpMethod httpMethod,
			RequestListener listener) {
		setServiceType(detailParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAMES, httpMethod,
				listener).executeOnExecutor(executor, detailParameters);
	}

	/**
	 * 根据apk版本号判断应用是否有新版本
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param checkVersionParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getAppCheckVersion(Dialog dialog,
			AppCheckVersionParameters checkVersionParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(checkVersionParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_CHECK_VERSION, httpMethod,
				listener).executeOnExecutor(executor, checkVersionParameters);
	}

	/**
	 * 获取推荐应用列表
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param appRecommendParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getRecommedApps(Dialog dialog,
			AppRecommendParameters appRecommendParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(appRecommendParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_RECOMMEND_APPS, httpMethod, listener)
				.executeOnExecutor(executor, appRecommendParameters);
	}

	/**
	 * 获取应用消息（应用升级，应用推荐等）
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param appMessageParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask getAppMessages(Dialog dialog,
			AppMessageParameters appMessageParameters, HttpMethod httpMethod,
			RequestListener listener) {
		setServiceType(appMessageParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_MESSAGES, httpMethod, listener)
				.executeOnExecutor(executor, appMessageParameters);
	}

	/**
	 * 提交用户操作
	 * 
	 * @param dialog
	 *            进度条dialog
	 * @param appUserOperaParameters
	 * @param httpMethod
	 *            获取方式
	 * @param listener
	 *            异步回调监听接口
	 * @return SKAsyncTask
	 */
	public SKAsyncTask submitUserOpera(Dialog dialog,
			APPUserOperaParameters appUserOperaParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(appUserOperaParameters);
		// Uses the same APP_URL service as the other store calls; the action name alone selects
		// the operation.
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.SUBMIT_USER_OPERA, httpMethod, listener)
				.executeOnExecutor(executor, appUserOperaParameters);
	}
}
