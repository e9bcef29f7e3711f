/*
 * Sends requests to the EPG service through one shared instance. Each public method stamps its
 * parameters object with a service type, then builds an SKAsyncTask from an optional dialog, a
 * request name, the HTTP method and the listener. It starts that task on a shared cached thread
 * pool and returns it at once. Most requests use EPG_URL through setServiceType, while getPram and
 * getCityCode set SERVER_CONFIG and CITY_CODE themselves. Some methods rewrite the custom type or
 * the encrypt flag first, so the caller's parameters object is changed in place.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.GetAssetDetailParameters;
import com.belnelia.transport.iepg.request.GetAssetListByPackageCodeParameters;
import com.belnelia.transport.iepg.request.GetAssetListParameters;
import com.belnelia.transport.iepg.request.GetAssetSrcParameters;
import com.belnelia.transport.iepg.request.GetBookMarkParameters;
import com.belnelia.transport.iepg.request.GetCatalogParameters;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelSrcParameters;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.request.GetChannelsParameters;
import com.belnelia.transport.iepg.request.GetCityCodeParameters;
import com.belnelia.transport.iepg.request.GetCityInfoParameters;
import com.belnelia.transport.iepg.request.GetHomePageContentParameters;
import com.belnelia.transport.iepg.request.GetHotChannelsParameters;
import com.belnelia.transport.iepg.request.GetLivePlayURLParameters;
import com.belnelia.transport.iepg.request.GetPlayUrlParameters;
import com.belnelia.transport.iepg.request.GetPramParameters;
import com.belnelia.transport.iepg.request.GetRecommendsParameters;
import com.belnelia.transport.iepg.request.GetRelateAssetParameters;
import com.belnelia.transport.iepg.request.GetSearchHotParameters;
import com.belnelia.transport.iepg.request.GetSearchLabelParameters;
import com.belnelia.transport.iepg.request.GetSystemTimeParameters;
import com.belnelia.transport.iepg.request.GetTopChannelsParameters;
import com.belnelia.transport.iepg.request.GetVersionParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKIepgAgent {

	/**
	 * Volatile so that the double-checked locking in getInstance never gives another thread a
	 * reference to a partly constructed agent.
	 */
	private static volatile SKIepgAgent mSKIepgAgent;

	/**
	 * One executor shared by every request this agent starts; it is set once in the constructor
	 * and never replaced.
	 */
	private Executor executor;

	private SKIepgAgent() {
		super();
		// A cached pool creates threads on demand and reuses idle ones with no fixed bound, so
		// requests started together run side by side rather than waiting in a queue.
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * 单例模式，获取epg报文的交互接口
	 * 
	 * @return 返回SKIepgAgent实例对象
	 */
	public static SKIepgAgent getInstance() {
		// The outer null check skips the lock once the agent exists. The inner check, made while
		// holding the lock, stops two threads that both saw null from each creating an agent.
		if (mSKIepgAgent == null) {
			synchronized (SKIepgAgent.class) {
				if (mSKIepgAgent == null) {
					mSKIepgAgent = new SKIepgAgent();
				}
			}
		}
		// This runs on every call, not only the first, so any thread that fetches the agent comes
		// away with a Looper. A thread that already has one keeps it, because Looper.prepare is
		// skipped.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKIepgAgent;
	}

	/**
	 * 设置请求参数的服务地址
	 * 
	 * @param parameters
	 */
	protected void setServiceType(BaseParameters parameters) {
		// Null parameters are skipped here without error, and the caller still passes that null on
		// to the task.
		if (null != parameters)
			parameters.setServiceType(ServiceType.EPG_URL);
	}
	//-------------------------------------------
	// 用户相关协议
	//-------------------------------------------
	
	/**
	 * 获取用户书签，收藏和历史
	 * */
	public SKAsyncTask user_getBookmark(Dialog dialog, GetBookMarkParameters parameters, HttpMethod method, RequestListener listener) {
		// The service type is set before the task is built and started, so the task receives
		// parameters that already name their target service.
		setServiceType(parameters);
		// The string is the request name given to the task; in most methods here it matches the
		// method name.
		SKAsyncTask task = new SKAsyncTask(dialog, "user_getBookmark", method, listener);
		// The task is started and returned without waiting, so the caller gets back the running
		// task rather than a result.
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取用户书签，收藏和历史
	 * */
	public SKAsyncTask user_getBookmark(GetBookMarkParameters parameters, RequestListener listener) {
		// Short form with no dialog and GET. Each two-argument overload below follows this pattern
		// unless a comment says otherwise.
		return user_getBookmark(null, parameters, HttpMethod.GET, listener);
	}
	
	//-------------------------------------------
	// 频道管理协议
	//-------------------------------------------
	
	/**
	 * 查询终端频道直播分类
	 * */
	public SKAsyncTask getChannelTypes(Dialog dialog, GetChannelTypesParameters parameters, HttpMethod method, RequestListener listener) {
		// Same sequence as user_getBookmark: stamp EPG_URL, build the named task, start it on the
		// shared executor.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannelTypes", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 查询终端频道直播分类
	 * */
	public SKAsyncTask getChannelTypes(GetChannelTypesParameters parameters, RequestListener listener) {
		return getChannelTypes(null, parameters, HttpMethod.GET, listener);
	}

	/**
	 * 获取频道列表
	 * */
	public SKAsyncTask getChannels(Dialog dialog, GetChannelsParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannels", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取频道列表
	 * */
	public SKAsyncTask getChannels(GetChannelsParameters parameters, RequestListener listener) {
		return getChannels(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取热播频道列表
	 * */
	public SKAsyncTask getHotChannels(Dialog dialog, GetHotChannelsParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getHotChannels", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取热播频道列表
	 * */
	public SKAsyncTask getHotChannels(GetHotChannelsParameters parameters, RequestListener listener) {
		return getHotChannels(null, parameters, HttpMethod.GET, listener);
	}

	/**
	 * 获取频道节目单
	 * */
	public SKAsyncTask getChannelProgram(Dialog dialog, GetChannelProgramsParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		// The request name here is singular, getChannelProgram, although the parameters class is
		// GetChannelProgramsParameters.
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannelProgram", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取频道详情
	 * */
	public SKAsyncTask getChannelDetail(Dialog dialog, GetChannelDetailParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannelDetail", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取频道详情
	 * */
	public SKAsyncTask getChannelDetail(GetChannelDetailParameters parameters, RequestListener listener) {
		return getChannelDetail(null, parameters, HttpMethod.GET, listener);
	}
	/**
	 * 获取频道节目单
	 * */
	public SKAsyncTask getChannelProgram(GetChannelProgramsParameters parameters, RequestListener listener) {
		// Although it is declared after getChannelDetail, this is the short form of the
		// four-argument getChannelProgram above.
		return getChannelProgram(null, parameters, HttpMethod.GET, listener);
	}
	/**
	 * 获取频道当前播放节目
	 * */
	public SKAsyncTask getChannelCurrentPrograms(Dialog dialog, GetChannelCurrentProgramsParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannelCurrentPrograms", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取频道当前播放节目
	 * */
	public SKAsyncTask getChannelCurrentPrograms(GetChannelCurrentProgramsParameters parameters,
			RequestListener listener) {
		// Unlike every other short overload, this one does not use the executor or setServiceType.
		// It returns whatever SKManager gives for the channel resource code, and parameters must
		// be non-null because it is read directly.
		return SKManager.getChannelCurrentPrograms(parameters.getChannelResourceCode(), listener);
	}
	/**
	 * 获取播放串
	 * */
	public SKAsyncTask getPlayURL(Dialog dialog, GetPlayUrlParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getPlayURL", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取播放串
	 * */
	public SKAsyncTask getPlayURL(GetPlayUrlParameters parameters, RequestListener listener) {
		return getPlayURL(null, parameters, HttpMethod.GET, listener);
	}

	/**
	 * 获取服务器配置参数
	 * */
	public SKAsyncTask getPram(Dialog dialog, GetPramParameters parameters, HttpMethod method, RequestListener listener) {
		// Uses SERVER_CONFIG instead of EPG_URL. It calls the setter directly rather than through
		// setServiceType, so null parameters are not tolerated here.
		parameters.setServiceType(ServiceType.SERVER_CONFIG);
		SKAsyncTask task = new SKAsyncTask(dialog, "getPram", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取服务器配置参数
	 * */
	public SKAsyncTask getPram(GetPramParameters parameters, RequestListener listener) {
		return getPram(null, parameters, HttpMethod.GET, listener);
	}
	/**
	 * 获取服务的时间
	 * */
	public SKAsyncTask getSystemTime(Dialog dialog, GetSystemTimeParameters parameters, HttpMethod method, RequestListener listener) {
		// Goes through setServiceType, so the time request targets EPG_URL rather than the
		// SERVER_CONFIG service used by getPram.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getSystemTime", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取服务的时间
	 * */
	public SKAsyncTask getSystemTime(GetSystemTimeParameters parameters, RequestListener listener) {
		return getSystemTime(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取首页内容
	 * */
	public SKAsyncTask getHomePageContent(Dialog dialog, GetHomePageContentParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getHomePageContent", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	
	
	/**
	 * 获取首页内容
	 * */
	public SKAsyncTask getHomePageContent(GetHomePageContentParameters parameters, RequestListener listener) {
		return getHomePageContent(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取直播播放串
	 * */
	public SKAsyncTask getLivePlayURL(Dialog dialog, GetLivePlayURLParameters parameters, HttpMethod method, RequestListener listener) {
		// Live play URLs go through the same EPG_URL path as getPlayURL; they differ only in the
		// request name and the parameters type.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getLivePlayURL", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	
	
	/**
	 * 获取直播播放串
	 * */
	public SKAsyncTask getLivePlayURL(GetLivePlayURLParameters parameters, RequestListener listener) {
		return getLivePlayURL(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取榜单频道列表
	 * */
	public SKAsyncTask getTopChannels(Dialog dialog, GetTopChannelsParameters parameters, HttpMethod method, RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getTopChannels", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	
	
	/**
	 * 获取榜单频道列表
	 * */
	public SKAsyncTask getTopChannels(GetTopChannelsParameters parameters, RequestListener listener) {
		return getTopChannels(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取版本
	 * */
	public SKAsyncTask getVersion(Dialog dialog, GetVersionParameters parameters,
			HttpMethod method, RequestListener listener) {
		// Version requests use the common EPG path, with no custom-type rewrite.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getVersion", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取版本
	 * */
	public SKAsyncTask getVersion(GetVersionParameters parameters,
			RequestListener listener) {
		return getVersion(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取播放地址
	 * */
	public SKAsyncTask getChannelSrc(Dialog dialog,
			GetChannelSrcParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getChannelSrc", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取播放地址
	 * */
	public SKAsyncTask getChannelSrc(GetChannelSrcParameters parameters,
			RequestListener listener) {
		return getChannelSrc(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取城市
	 * */
	public SKAsyncTask getCityCode(Dialog dialog, GetCityCodeParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Targets CITY_CODE through a direct setter call, so parameters must not be null.
		parameters.setServiceType(ServiceType.CITY_CODE);
		// The request name here takes a script-file form instead of a method name like the others;
		// it is passed to the task as written.
		SKAsyncTask task = new SKAsyncTask(dialog, "getIpInfo2.php", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取城市
	 * */
	public SKAsyncTask getCityCode(GetCityCodeParameters parameters,
			RequestListener listener) {
		return getCityCode(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取切换城市
	 * */
	public SKAsyncTask getCityInfo(Dialog dialog,
			GetCityInfoParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Although it also concerns cities, this goes through setServiceType to EPG_URL, not to
		// CITY_CODE like getCityCode.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getCityInfo", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取切换城市
	 * */
	public SKAsyncTask getCityInfo(GetCityInfoParameters parameters,
			RequestListener listener) {
		return getCityInfo(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取一级分类（目录）
	 * */
	public SKAsyncTask getCatalog(Dialog dialog,
			GetCatalogParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getCatalog", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取一级分类（目录）
	 * */
	public SKAsyncTask getCatalog(GetCatalogParameters parameters,
			RequestListener listener) {
		return getCatalog(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取推荐的资源
	 * */
	public SKAsyncTask getRecommends(Dialog dialog,
			GetRecommendsParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Every custom type except WK is collapsed to UNKNOWN before sending. For example, FFK
		// goes out as UNKNOWN while WK is kept, and the caller's object keeps the rewritten value
		// afterwards.
		if(parameters.getCustomType() != VersionType.WK){
			parameters.setCustomType(VersionType.UNKNOWN);
		}
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getRecommends", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取推荐的资源
	 * */
	public SKAsyncTask getRecommends(GetRecommendsParameters parameters,
			RequestListener listener) {
		return getRecommends(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 热词搜索
	 * */
	public SKAsyncTask getSearchHots(Dialog dialog,
			GetSearchHotParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Same WK-or-UNKNOWN rule as getRecommends, applied before the service type is stamped.
		if(parameters.getCustomType() != VersionType.WK){
			parameters.setCustomType(VersionType.UNKNOWN);
		}
		setServiceType(parameters);
		// The request name is searchWords, not the method name.
		SKAsyncTask task = new SKAsyncTask(dialog, "searchWords", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 热词搜索
	 * */
	public SKAsyncTask getSearchHots(GetSearchHotParameters parameters,
			RequestListener listener) {
		return getSearchHots(null, parameters, HttpMethod.GET, listener);
	}
	/**
	 * 获取二级分类资源列表（即栏目资源列表）
	 * */
	public SKAsyncTask getAssetList(Dialog dialog,
			GetAssetListParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Same custom-type rewrite as getRecommends: anything other than WK becomes UNKNOWN.
		if(parameters.getCustomType() != VersionType.WK){
			parameters.setCustomType(VersionType.UNKNOWN);
		}
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getAssetList", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取二级分类资源列表（即栏目资源列表）
	 * */
	public SKAsyncTask getAssetList(GetAssetListParameters parameters,
			RequestListener listener) {
		return getAssetList(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取资源详情
	 * */
	public SKAsyncTask getAssetDetail(Dialog dialog,
			GetAssetDetailParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Asset detail requests keep their custom type untouched, unlike getAssetList and
		// getRelateAsset.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getAssetDetail", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取资源详情
	 * */
	public SKAsyncTask getAssetDetail(GetAssetDetailParameters parameters,
			RequestListener listener) {
		return getAssetDetail(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 根据套餐编号获取资源列表
	 * */
	public SKAsyncTask getAssetListByPackageCode(Dialog dialog,
			GetAssetListByPackageCodeParameters parameters, HttpMethod method,
			RequestListener listener) {
		// No custom-type rewrite here; the parameters are stamped with EPG_URL and sent as given.
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getAssetListByPackageCode", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 根据套餐编号获取资源列表
	 * */
	public SKAsyncTask getAssetListByPackageCode(GetAssetListByPackageCodeParameters parameters,
			RequestListener listener) {
		return getAssetListByPackageCode(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 输入联想
	 * */
	public SKAsyncTask getSearchLabel(Dialog dialog,
			GetSearchLabelParameters parameters, HttpMethod method,
			RequestListener listener) {
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getSearchLabel", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 输入联想
	 * */
	public SKAsyncTask getSearchLabel(GetSearchLabelParameters parameters,
			RequestListener listener) {
		return getSearchLabel(null, parameters, HttpMethod.GET, listener);
	}
	/**
	 * 获取关联的资源
	 * */
	public SKAsyncTask getRelateAsset(Dialog dialog,
			GetRelateAssetParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Same rewrite: anything other than WK is sent as UNKNOWN.
		if(parameters.getCustomType() != VersionType.WK){
			parameters.setCustomType(VersionType.UNKNOWN);
		}
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getRelateAsset", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取关联的资源
	 * */
	public SKAsyncTask getRelateAsset(GetRelateAssetParameters parameters,
			RequestListener listener) {
		return getRelateAsset(null, parameters, HttpMethod.GET, listener);
	}
	
	/**
	 * 获取资源播放串
	 * */
	public SKAsyncTask getAssetSrc(Dialog dialog,
			GetAssetSrcParameters parameters, HttpMethod method,
			RequestListener listener) {
		// Only FFK sets the encrypt flag to "1"; every other type leaves the flag as it was. The
		// custom type itself is not rewritten here, unlike in getAssetList.
		if(parameters.getCustomType() == VersionType.FFK){
			parameters.setCmdEncrypt("1");
		}
		setServiceType(parameters);
		SKAsyncTask task = new SKAsyncTask(dialog, "getAssetSrc", method, listener);
		task.executeOnExecutor(executor, parameters);
		return task;
	}
	/**
	 * 获取资源播放串
	 * */
	public SKAsyncTask getAssetSrc(GetAssetSrcParameters parameters,
			RequestListener listener) {
		// Short form with GET and no dialog; the FFK encrypt rule still applies because it calls
		// the full method.
		return getAssetSrc(null, parameters, HttpMethod.GET, listener);
	}
}
