/*
 * Sends search-engine requests through one shared instance. Each method stamps its parameters with
 * SEARCH_URL, builds an SKAsyncTask from an optional dialog, a request name, the HTTP method and
 * the listener, starts it on a shared cached thread pool and returns it at once. Each two-argument
 * overload sends with GET and no dialog.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.request.SearchParameters;
import com.belnelia.transport.searchengine.request.SearchPromptParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKSearchEngineAgent {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes only a fully
	 * constructed agent.
	 */
	private static volatile SKSearchEngineAgent mSKSearchEngineAgent;
	private Executor executor;

	private SKSearchEngineAgent() {
		super();
		// This pool is separate from the one SKIepgAgent creates, so search requests never wait
		// behind EPG requests.
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * 单例模式，获取搜索引擎报文的交互接口
	 * 
	 * @return 返回SKSearchEngineAgent实例对象
	 */
	public static SKSearchEngineAgent getInstance() {
		if (mSKSearchEngineAgent == null) {
			synchronized (SKSearchEngineAgent.class) {
				if (mSKSearchEngineAgent == null) {
					mSKSearchEngineAgent = new SKSearchEngineAgent();
				}
			}
		}
		// Runs on every call, giving the calling thread a Looper if it has none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKSearchEngineAgent;
	}

	/**
	 * 设置请求参数的服务地址
	 * 
	 * @param parameters
	 */
	protected void setServiceType(BaseParameters parameters) {
		if (null != parameters)
			parameters.setServiceType(ServiceType.SEARCH_URL);
	}

	/**
	 * 按照条件查询资源
	 * */
	public SKAsyncTask searchByCategory(Dialog dialog,
			SearchByCategoryParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "searchByCategory", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}

	/**
	 * 按照条件查询资源
	 * */
	public SKAsyncTask searchByCategory(SearchByCategoryParameters parameters,
			RequestListener listener) {
		return searchByCategory(null, parameters, HttpMethod.GET, listener);
	}

	/**
	 * 输入联想
	 * */
	public SKAsyncTask searchPrompt(Dialog dialog,
			SearchPromptParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		// The request name is prompt, not the method name searchPrompt.
		SKAsyncTask task = new SKAsyncTask(dialog, "prompt", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 输入联想
	 * */
	public SKAsyncTask searchPrompt(SearchPromptParameters parameters,
			RequestListener listener) {
		return searchPrompt(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 资源查询
	 * */
	public SKAsyncTask search(Dialog dialog,
			SearchParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "search", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 资源查询
	 * */
	public SKAsyncTask search(SearchParameters parameters,
			RequestListener listener) {
		return search(null, parameters, HttpMethod.GET, listener);
	}
}
