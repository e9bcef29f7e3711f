/*
 * Runs one request on an AsyncTask and hands the result to a RequestListener, optionally serving a
 * stored copy first. onPreExecute shows the dialog and calls onStart. doInBackground checks the
 * parameters and looks up the SQLite cache for URLs in the cache list. On a hit it posts the
 * cached bean to the listener through netHandler, then fetches over the network unless the URL is
 * cache-only, storing good responses. onPostExecute then reports an error or the result, but only
 * when no cached copy was delivered. baseModel, idfError, existCache and cacehJsonBean are written
 * on the worker thread and read afterwards on the handler's thread.
 */
package com.belnelia.transport.framework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.framework.util.db.CacheManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

/**
 * @Description: 网络请求类
 */
@SuppressLint("HandlerLeak") public class SKAsyncTask extends
        AsyncTask<BaseParameters, Integer, BaseJsonBean> {
    /**
     * Optional progress dialog; when null the task runs without one and every dialog message is
     * skipped.
     */
    private Dialog mLoadingDialog;
    private String mRequestUrl;
    private HttpMethod mHttpMethod = HttpMethod.GET;

    private RequestListener listener;
    /**
     * Set in doInBackground and read in onPostExecute; a non-null value sends the listener down
     * the error path instead of onComplete.
     */
    private SKError idfError;

    private BaseParameters baseModel;
    /**
     * Message codes understood by netHandler: show dialog, dismiss dialog, deliver cached bean.
     */
    private final int DIALOG_SHOW = 1101;
    private final int DIALOG_DISMISS = 1102;
    private final int RETURN_CACHE = 1103;

    /**
     * Set once a cached response is found; onPostExecute then reports nothing, so the listener is
     * not called a second time.
     */
    private boolean existCache = false;

    private static SKServiceAgentConfig agentConfig = SKServiceAgentConfig
            .getInstance();
    
    /**
     * Parsed on the worker thread and read later by netHandler when RETURN_CACHE arrives.
     */
    private BaseJsonBean cacehJsonBean;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the task, so dialog
     * changes and the cached onComplete run there; build the task on the main thread.
     */
    private Handler netHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DIALOG_SHOW:
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;
            case DIALOG_DISMISS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case RETURN_CACHE:
                if (listener!= null) {
                	listener.onComplete(cacehJsonBean);
				}
            default:
                break;
            }
        };
    };

    /**
     * @param dialog
     *            进度框 空代表直接执行 非空代表显示进度框执行
     * @param requestUrl
     *            请求sk地址
     * @param httpMethod
     *            RequestMethod方式 默认GET
     * @param listener
     *            请求回调
     */
    public SKAsyncTask(Dialog dialog, String requestUrl,
            HttpMethod httpMethod, RequestListener listener) {
        this.mRequestUrl = requestUrl;
        // A null method falls back to GET.
        this.mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.listener = listener;
        if (dialog != null) {
            this.mLoadingDialog = dialog;
        } else {
            this.mLoadingDialog = null;
        }
    }

    /**
     * 
     * @param requestUrl
     *            请求sk地址 默认GET方式
     * @param listener
     *            请求回调
     */
    public SKAsyncTask(String requestUrl, RequestListener listener) {
        // This constructor leaves mLoadingDialog null, so no dialog is shown.
        this.mRequestUrl = requestUrl;
        this.mHttpMethod = HttpMethod.GET;
        this.listener = listener;
    }

    /**
     * 
     * @param requestUrl
     *            请求sk地址
     * @param httpMethod
     *            RequestMethod方式 默认GET
     * @param listener
     *            请求回调
     */
    public SKAsyncTask(String requestUrl, HttpMethod httpMethod,
            RequestListener listener) {
        this.mRequestUrl = requestUrl;
        this.mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mLoadingDialog != null) {
            // Sent as a message, so the dialog shows on a later pass of the looper rather than
            // inside this call.
            netHandler.sendEmptyMessage(DIALOG_SHOW);
        }
        if (listener != null) {
            listener.onStart();
        }
        super.onPreExecute();
    }

    @Override
    protected BaseJsonBean doInBackground(BaseParameters... maps) {
        BaseJsonBean baseJsonBean = null;
        // Only the first argument is used; at least one must be passed to execute.
        baseModel = maps[0];
        if (baseModel == null) {
            idfError = new SKError(SKError.MODEL_ISNULL, "请求对象不能为空");
            return null;
        }
        // Test data is parsed from null with no validation, cache or network; onPostExecute
        // delivers it directly.
        if (baseModel.isTestData()) {
            return baseModel.fromJson(null);
        }
        // checkParams returns null when the parameters are valid.
        idfError = baseModel.checkParams();
        if (idfError != null) {
            return null;
        }
        String result = "";
        String cacheData = "";
        try {
            SQLiteDatabase sqLiteDatabase = agentConfig.getSqLiteDatabase();
            // Cache key is the URL followed by both parameter maps' toString, e.g.
            // "user/info{token=a}{id=7}".
            String cacheUrl = mRequestUrl + baseModel.getBaseParamsMap().toString() + baseModel.getParamsMap().toString();
            if (agentConfig.getCacheUrls().contains(mRequestUrl)
                    && agentConfig.getSqLiteDatabase() != null) {
                if (SKServiceAgentConfig.getInstance().getContext() == null) {
                    idfError = new SKError(SKError.CONTEXT_ISNULL, "必须设置CONTEX值");
                    return null;
                }
                // The key gets the same server prefix that openUrl adds to the URL, so entries for
                // different servers stay apart.
                String serverConfig = SKSharePerfance.getInstance().getString(
                        baseModel.getServiceType().getValue(), "");
                cacheUrl = serverConfig + cacheUrl;
                cacheData = CacheManager.getCacheByUrl(sqLiteDatabase,cacheUrl);
                
                // On a hit the dialog is closed at once and the cached bean goes to the listener
                // while the network call still runs.
                if (!SKTextUtil.isNull(cacheData)) {
					existCache = true;
					if (mLoadingDialog != null) {
						netHandler.sendEmptyMessage(DIALOG_DISMISS);
					}
					if (listener != null) {
						cacehJsonBean = baseModel.fromJson(cacheData);
						netHandler.sendEmptyMessage(RETURN_CACHE);
					}
					// Cache-only URLs stop here; returning null is harmless because existCache
					// makes onPostExecute do nothing.
					if (agentConfig.getCacheNoUpdateUrls()
							.contains(mRequestUrl)) {
						SKLog.d("HttpClient",
								"Get 请求数据(只获取缓存)！url: " + cacheUrl);
						return null;
					}
				}
            }
			// A null network type means no connection, so no request is attempted.
			if (NetworkUtil.getNetworkType(agentConfig.getContext()) == null) {
				// 网络不可用
				SKLog.e("net is flase!网络连接不可用");
				baseJsonBean = null;
				idfError = new SKError(SKError.NETWORKCONNECTED_ERROR,"网络连接不可用");
			} else {
				result = SKHttpRequest.openUrl(mRequestUrl,
						mHttpMethod, baseModel);
				baseJsonBean = baseModel.fromJson(result);
				
				// Only responses that pass checkResult are written to the cache.
				boolean bol = BaseJsonBean.checkResult(baseJsonBean);
				if (bol && agentConfig.getCacheUrls().contains(mRequestUrl)
						&& agentConfig.getSqLiteDatabase() != null) {
					if (!SKTextUtil.isNull(result)) {
						SKLog.d("HttpClient","Get 请求数据(存缓存)！url: " + cacheUrl);
						// A row exists when cacheData is non-empty, so it is updated; otherwise a
						// new row is inserted.
						if (!SKTextUtil.isNull(cacheData)) {
							CacheManager.updateCacheByUrl(sqLiteDatabase,cacheUrl, result);
						} else {
							if (!cacheData.equals(result)) {
								CacheManager.insertCache(sqLiteDatabase,cacheUrl, result);
							}
						}
					}
				}
				// When the cached copy was already delivered, the fresh response only refreshes
				// the cache for the next call.
				if (existCache) {
					baseJsonBean = null;
				}
			}
        } catch (Exception e) {
        	// Rebuilds the key without the server prefix, for the log only.
        	String cacheUrl = mRequestUrl + baseModel.getBaseParamsMap().toString() + baseModel.getParamsMap().toString();
            SKLog.e("网络请求异常:"+cacheUrl);
            SKLog.e(e);
            baseJsonBean = null;
            // Any exception from lookup, request or parsing is reported as NETWORK_ERROR.
            idfError = new SKError(SKError.NETWORK_ERROR, "httpError",
                    "网络请求异常");
        }
        return baseJsonBean;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(BaseJsonBean jsonBean) {
        // Test data is delivered without any check for idfError or a null listener.
        if (baseModel != null && baseModel.isTestData()) {
            if (mLoadingDialog != null) {
                netHandler.sendEmptyMessage(DIALOG_DISMISS);
            }
            listener.onComplete(jsonBean);
            return;
        }
        // After a cache hit, neither errors nor the network result are reported.
        if (!existCache) {
        	if (mLoadingDialog != null) {
        		netHandler.sendEmptyMessage(DIALOG_DISMISS);
        	}
        	if (listener != null) {
        		if (idfError != null) {
        			listener.onError(idfError);
        			// Logs and toasts only when hints are enabled; only OTHER_ERROR, MODEL_ISNULL
        			// and CHECK_ERROR show a toast.
        			if (agentConfig.getOpenHint()) {
        				if (idfError.getRet() == SKError.OTHER_ERROR) {
        					SKLog.e(SKError.OTHER_ERROR + "返回的数据不合法，不能解析");
        					SKToast.makeTextShort(agentConfig.getContext(),
        							"返回的数据不合法，不能解析");
        				} else if (idfError.getRet() == SKError.MODEL_ISNULL) {
        					SKLog.e(SKError.MODEL_ISNULL
        							+ agentConfig.getContext().getString(
        									R.string.serveragent_request_isnull));
        					SKToast.makeTextShort(
        							agentConfig.getContext(),
        							agentConfig.getContext().getString(
        									R.string.serveragent_request_isnull));
        				} else if (idfError.getRet() == SKError.NETWORKCONNECTED_ERROR) {
        					SKLog.e(SKError.NETWORKCONNECTED_ERROR + "网络连接不可用");
        				} else if (idfError.getRet() == SKError.NETWORK_ERROR) {
        					SKLog.e(SKError.NETWORK_ERROR + "网络请求异常");
        				} else if (idfError.getRet() == SKError.CHECK_ERROR) {
        					// A CHECK_ERROR toast appears only when getOpenChecKout is empty and
        					// the error carries a message.
        					if (SKTextUtil.isNull(agentConfig.getOpenChecKout())) {
        						if (!SKTextUtil.isNull(idfError.getRetInfo())) {
        							SKLog.e(SKError.CHECK_ERROR + idfError.getRetInfo());
        							SKToast.makeTextShort(agentConfig.getContext(),idfError.getRetInfo());
        						}
        					}
        				}
        			}
        		} else {
        			// With no error but a null bean, the listener still gets OTHER_ERROR instead
        			// of onComplete.
        			if (jsonBean == null) {
        				SKLog.e(SKError.OTHER_ERROR + "返回的数据不合法，不能解析,jsonBean is null");
        				listener.onError(new SKError(SKError.OTHER_ERROR,
                                "返回的数据不合法，不能解析"));
        			} else {
        				listener.onComplete(jsonBean);
        			}
        		}
        	}
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
