/*
 * Sends data-collection requests: dataReport marks the parameters for the IDC_URL service and runs
 * an SKAsyncTask for them on a shared thread pool, which reports the result to the given listener.
 */
package com.belnelia.transport.datareport;

import android.app.Dialog;

import com.belnelia.transport.datareport.request.DataReportParameters;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @alias 数据采集API类
 */
public class IDCAgent {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static IDCAgent mIDCAgent;
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so several uploads can run at
	 * the same time instead of queuing.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	private IDCAgent() {
	}

	public static IDCAgent getInstance() {
		if (mIDCAgent == null) {
			synchronized (IDCAgent.class) {
				mIDCAgent = new IDCAgent();
			}
		}
		return mIDCAgent;
	}

	protected void setServiceType(BaseParameters parameters) {
		// Null parameters are left unchanged, and the task then receives a null entry.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.IDC_URL);
		}
	}

	@SuppressWarnings("unchecked")
	public SKAsyncTask dataReport(Dialog dialog, DataReportParameters parameters,
                                  HttpMethod httpMethod, RequestListener listener) {
		setServiceType(parameters);
		// The task runs on this class's pool rather than a default executor; the result is cast
		// back to SKAsyncTask so callers can keep a handle on it.
		return (SKAsyncTask) new SKAsyncTask(dialog, "collect", httpMethod, listener).executeOnExecutor(
				executor, new BaseParameters[]{parameters});
	}

}
