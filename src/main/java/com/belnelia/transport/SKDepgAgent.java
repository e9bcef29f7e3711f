/*
 * Provides one shared agent for DEPG program and channel requests. getInstance creates the
 * instance once under a class lock and prepares a Looper on the calling thread when that thread
 * has none. Each request method first tags its parameters with the DEPG service type, which
 * selects the base URL. It then starts a new SKAsyncTask with an action name on a cached thread
 * pool and returns that task. The two-argument overloads pass no dialog and use GET.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.GetChannelRelateParameters;
import com.belnelia.transport.iepg.request.GetCurrentProgramParameters;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.iepg.request.GetProgramTypeParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * 功能描述：doPG业务访问接口单例
 *
 */
public class SKDepgAgent {

	/**
	 * SKDepgAgent实例
	 */
	private static SKDepgAgent mSKDepgAgent;
	/**
	 * Shared by all request methods of this agent, so several requests can be in flight at once.
	 */
	private Executor executor;

	private  SKDepgAgent() {
		executor =  Executors.newCachedThreadPool();	}

	public static SKDepgAgent getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each creating an agent.
		if (mSKDepgAgent == null) {
			synchronized (SKDepgAgent.class) {
				if (mSKDepgAgent == null) {
					mSKDepgAgent = new SKDepgAgent();
				}
			}
		}
		// 当前线程没有Looper时才创建
		if (Looper.myLooper() == null) {
			// Runs on every getInstance call, not only the first, so each thread that obtains the
			// agent ends up with a Looper. Looper.prepare throws if a Looper is already present.
			Looper.prepare();
		}
		return mSKDepgAgent;
	}
	
	/**
	 * 根据服务类型确定请求URL
	 */
	protected void setServiceType(BaseParameters mBaseParameters) {
		// With null parameters no service type is set, yet the request still starts, and the null
		// is handed to the task.
		if (mBaseParameters != null) {
			mBaseParameters.setServiceType(ServiceType.DEPG_URL);
		}
	}
	
	/**
	 * 获取频道分类列表
	 * @param dialog
	 * @param getProgramTypeParameters
	 * @param httpMethod
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getProgramType(Dialog dialog, GetProgramTypeParameters getProgramTypeParameters,
			HttpMethod httpMethod, RequestListener listener) {
		// Set before execution, so the parameters already carry the DEPG service type when the
		// task receives them.
		setServiceType(getProgramTypeParameters);
		// The action name here comes from RequestIepgUrls, while the parameters carry the DEPG
		// service type.
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestIepgUrls.GET_PROGRAM_TYPE,
				httpMethod, listener).executeOnExecutor(executor, getProgramTypeParameters);
	}
	
	/**
	 * 获取频道分类列表
	 * @param getProgramTypeParameters
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getProgramType(GetProgramTypeParameters getProgramTypeParameters,
			RequestListener listener) {
		// Passing null as the dialog means no progress dialog is tied to this request.
		return getProgramType(null, getProgramTypeParameters, HttpMethod.GET,
				listener);
	}
	
	/**
	 * 获取直播列表列表
	 * @param dialog
	 * @param getLiveProgramsParameters
	 * @param httpMethod
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getLivePrograms(Dialog dialog, GetLiveProgramsParameters getLiveProgramsParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(getLiveProgramsParameters);
		// The cast narrows the result of executeOnExecutor back to SKAsyncTask, so the caller
		// receives the running task as that type.
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestDepgUrls.GET_LIVE_PROGRAMS,
				httpMethod, listener).executeOnExecutor(executor, getLiveProgramsParameters);
	}
	
	/**
	 * 获取直播列表列表
	 * @param getLiveProgramsParameters
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getLivePrograms(GetLiveProgramsParameters getLiveProgramsParameters,
			RequestListener listener) {
		return getLivePrograms(null, getLiveProgramsParameters, HttpMethod.GET,
				listener);
	}
	
	/**
	 * 获取频道关联列表(根据频道名或关联类别)
	 * @param dialog
	 * @param getChannelRelateParameters
	 * @param httpMethod
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getChannelRelate(Dialog dialog, GetChannelRelateParameters getChannelRelateParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(getChannelRelateParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestDepgUrls.GET_CHANNEL_RELATE,
				httpMethod, listener).executeOnExecutor(executor, getChannelRelateParameters);
	}
	
	/**
	 * 获取频道关联列表(根据频道名或关联类别)
	 * @param getChannelRelateParameters
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getChannelRelate(GetChannelRelateParameters getChannelRelateParameters,
			RequestListener listener) {
		return getChannelRelate(null, getChannelRelateParameters, HttpMethod.GET,
				listener);
	}
	
	/**
	 * 获取频道当前节目
	 * @param dialog
	 * @param getCurrentProgramParameters
	 * @param httpMethod
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getCurrentProgram(Dialog dialog, GetCurrentProgramParameters getCurrentProgramParameters,
			HttpMethod httpMethod, RequestListener listener) {
		setServiceType(getCurrentProgramParameters);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestDepgUrls.GET_CURRENT_PROGRAM,
				httpMethod, listener).executeOnExecutor(executor, getCurrentProgramParameters);
	}
	
	/**
	 * 获取频道当前节目
	 * @param getCurrentProgramParameters
	 * @param listener
	 * @return
	 */
	public SKAsyncTask getCurrentProgram(GetCurrentProgramParameters getCurrentProgramParameters,
			RequestListener listener) {
		return getCurrentProgram(null, getCurrentProgramParameters, HttpMethod.GET,
				listener);
	}
	
}
