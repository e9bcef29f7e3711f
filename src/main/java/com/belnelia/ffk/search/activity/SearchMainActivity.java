/*
 * Runs a search screen with a home panel, live keyword suggestions and tabbed category results.
 * The home panel shows recent keywords from the local history database and hot words from the
 * server. Requests and database reads post Messages to mHandler. The handler swaps which holder
 * view sits inside mSearchContentFl and toggles the tabbed results container mSearchIndicator.
 * Results are split by category name into static lists that callers read through the public
 * getters. Programs are also grouped per channel code so that each channel shows its current or
 * nearest program. Item clicks open a channel's program panel, the live TV details screen or the
 * app details screen, and back() walks back through these panels before leaving the activity.
 */
package com.belnelia.ffk.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.search.adapter.SearchResultTabAdapter;
import com.belnelia.ffk.search.panel.SearchInputingHolder;
import com.belnelia.ffk.search.panel.SearchLoadFailedHolder;
import com.belnelia.ffk.search.panel.SearchLoadingHolder;
import com.belnelia.ffk.search.panel.SearchMainAllHolder;
import com.belnelia.ffk.search.panel.SearchMainProgramDetailHolder;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.SearchHot;
import com.belnelia.transport.iepg.request.GetSearchHotParameters;
import com.belnelia.transport.iepg.response.SearchHotJson;
import com.belnelia.transport.searchengine.dto.SearchBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;
import com.belnelia.transport.searchengine.dto.SearchPromptBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.request.SearchPromptParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.transport.searchengine.response.SearchPromptJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = SearchMainActivity.class.getName();
	private Context mContext;
	private SearchMainAllHolder mSearchMainAllHolder;
	private SearchInputingHolder mSearchInputingHolder;
	private SearchLoadFailedHolder mLoadFailedHolder;
	private SearchMainProgramDetailHolder mSearchMainProgramDetailHolder;
	private FrameLayout mSearchContentFl;		// 搜索内容
	private FrameLayout mBack;
	private SearchView mSearchView;
	private SKAsyncTask mSeachTask;
	private SKAsyncTask mInputtingTask;
	/**
	 * When true, a text change asks for suggestions. Clicking a suggestion or a home keyword sets
	 * it to false, so the following text change runs a full search instead and then sets it back
	 * to true.
	 */
	private boolean isInputting = true;
	private SearchLoadingHolder mSearchLoadingHolder;
	private FrameLayout mSearchIndicator;		// 搜索结果
	private String mKeyword; 		// 搜索关键字
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private SearchResultTabAdapter mTabAdapter;
	/**
	 * The result fields are static, so every instance of this activity reads the same lists.
	 * varitiesDatas replaces them all together.
	 */
	private static  ArrayList<SearchByCategoryList> mDatas; 	// tabview所依赖的数据
	private static List<SearchByCategoryBean> mProgramList; 	// 所有节目列表
	/**
	 * Keyed by channel resource code. Because it is a TreeMap, the keys are sorted, and that order
	 * sets the order of mCurrentPageChannelList.
	 */
	private static Map<String,List<SearchByCategoryBean>> mChannelMap;
	private static List<SearchByCategoryBean> mCurrentPageChannelList; 	// 频道列表中展示的每个频道当前播放的节目
	private static List<SearchByCategoryBean> mChannelList; 	// 频道后的频道列表
	private static List<SearchByCategoryBean> mAssetTVList;
	private static List<SearchByCategoryBean> mAppInfoList;
	private static List<SearchByCategoryBean> mAssetCartoonList;
	private static List<SearchByCategoryBean> mAssetMovieList;
	private static List<SearchByCategoryBean> mAssetShowList;
	private static List<SearchByCategoryBean> mAssetSportsList;
	/**
	 * Saved when a channel row is clicked. A later click on a row in that channel's program panel
	 * uses it to find the program in mChannelMap.
	 */
	private String mChannelResourceCode;		// 点击频道项时保存的频道编码
	
	/**
	 * These strings serve both as keys of mMap and as the field codes that group the hot words.
	 */
	public static final String TYPE_APP = "app";
	public static final String TYPE_VOD = "video";
	public static final String TYPE_LAST = "last";
	private Map<String,List<String>> mMap;		// 查看所有中填充的数据
	private List<String> mLastDatas;
	private List<String> mAppDatas;
	private List<String> mVodDatas;
	
	/**
	 * Message codes handled by mHandler. Background callbacks send them so that all view changes
	 * run on the handler's thread.
	 */
	private final int DATA_LAST = 1001;		// 获取到的最新搜索
	private final int DATA_HOT = 1002;		// 获取到的最热搜索
	private final int DATA_INPUTING = 1003;	// 搜索输入联想
	private final int DATA_RESULT = 1004;	// 获取到的搜索结果
	private final int DATA_NULL = 1005;				// 无搜索结果
	/**
	 * Built without an explicit Looper, so it handles messages on the thread that created the
	 * activity, where the views can be changed.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case DATA_LAST:
					// Turns the history beans into keyword strings. A null or empty result gives
					// an empty list.
					List<SearchBean> allSearchKeyword = (List<SearchBean>) msg.obj;
					mLastDatas = new ArrayList<String>();
					if (!SKTextUtil.isNull(allSearchKeyword)) {
						for (SearchBean bean : allSearchKeyword) {
							mLastDatas.add(bean.getKeyWord());
						}
					}
					// Both DATA_LAST and DATA_HOT pass all three current lists, so whichever
					// message arrives second completes the home panel.
					setMainAllHolderDatas(mLastDatas, mAppDatas, mVodDatas);
					break;
				case DATA_HOT:
					// Hot word groups are split by field code, and any other code is dropped. For
					// example, groups app:[a,b] and video:[c] give mAppDatas=[a,b] and
					// mVodDatas=[c].
					List<SearchHot> words = (List<SearchHot>) msg.obj;
					mAppDatas = new ArrayList<String>();
					mVodDatas = new ArrayList<String>();
					if (!SKTextUtil.isNull(words)) {
						for (SearchHot hot : words) {
							if (TYPE_APP.equals(hot.getFieldCode())) {
								mAppDatas.addAll(hot.getHotList());
							} else if (TYPE_VOD.equals(hot.getFieldCode())) {
								mVodDatas.addAll(hot.getHotList());
							}
						}
					}
					setMainAllHolderDatas(mLastDatas, mAppDatas, mVodDatas);
					break;
				case DATA_INPUTING:
					// Shows the suggestion list and hides the tabbed results.
					mSearchContentFl.setVisibility(View.VISIBLE);
					mSearchContentFl.removeAllViews();
					mSearchIndicator.setVisibility(View.GONE);
					mSearchContentFl.addView(mSearchInputingHolder.getRootView());
					List<String> inputs = (List<String>) msg.obj;
					mSearchInputingHolder.setData(inputs);
					break;
				case DATA_RESULT:
					mSearchContentFl.removeAllViews();
					mSearchContentFl.setVisibility(View.GONE);
					mSearchIndicator.setVisibility(View.VISIBLE);
					// Categorises the results first, then creates the tab adapter only once. Later
					// searches reuse it and only reload its data.
					ArrayList<SearchByCategoryList> result = (ArrayList<SearchByCategoryList>) msg.obj;
					varitiesDatas(result);
					if (mTabAdapter == null) {
						mTabAdapter = new SearchResultTabAdapter(SearchMainActivity.this);
						mViewPager.setAdapter(mTabAdapter);
						mIndicator.setViewPager(mViewPager);
					}
					// The keyword and data are set before both notify calls so that the pages and
					// the tab titles are rebuilt together, then the first tab is selected.
					mTabAdapter.setKeyword(mKeyword);
					mTabAdapter.setDatas(mDatas);
					mTabAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
					setCurrentTabIndex(0);
				case DATA_NULL:
					// Replaces whatever panel is shown, such as the loading animation, with the
					// no-result panel.
					mSearchContentFl.removeAllViews();
					mSearchContentFl.addView(mLoadFailedHolder.getRootView());
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * These getters return null until the first non-empty result has run through varitiesDatas.
	 */
	public ArrayList<SearchByCategoryList> getDatas() {
		return mDatas;
	}
	public List<SearchByCategoryBean> getAssetTVList() {
		return this.mAssetTVList;
	}
	public List<SearchByCategoryBean> getChannelList() {
		return this.mChannelList;
	}
	
	public List<SearchByCategoryBean> getCurrentPageChannelList() {
		return this.mCurrentPageChannelList;
	}
	
	public List<SearchByCategoryBean> getAppInfoList() {
		// Marks installed apps before returning, so each bean's status matches mAppInfos at the
		// moment of the call.
		updateAppState(mAppInfoList);
		return mAppInfoList;
	}
	public List<SearchByCategoryBean> getAssetCartoonList() {
		return mAssetCartoonList;
	}
	public List<SearchByCategoryBean> getAssetMovieList() {
		return mAssetMovieList;
	}
	public List<SearchByCategoryBean> getAssetShowList() {
		return mAssetShowList;
	}
	public List<SearchByCategoryBean> getAssetSportsList() {
		return mAssetSportsList;
	}

	/**
	 * For a non-empty result, all lists are rebuilt. Only categories with results become tabs in
	 * mDatas, while results are also routed into a list by category name. For a null or empty
	 * result, the lists keep their previous contents.
	 */
	private void varitiesDatas(ArrayList<SearchByCategoryList> result) {
		if (!SKTextUtil.isNull(result)) {
			mDatas = new ArrayList<SearchByCategoryList>();
			mChannelList = new ArrayList<SearchByCategoryBean>();
			mProgramList = new ArrayList<SearchByCategoryBean>();
			mAppInfoList = new ArrayList<SearchByCategoryBean>();
			mAssetCartoonList = new ArrayList<SearchByCategoryBean>();
			mAssetMovieList = new ArrayList<SearchByCategoryBean>();
			mAssetShowList = new ArrayList<SearchByCategoryBean>();
			mAssetSportsList = new ArrayList<SearchByCategoryBean>();
			mAssetTVList = new ArrayList<SearchByCategoryBean>();
			for (SearchByCategoryList list : result) {
				if (!SKTextUtil.isNull(list.getResult())) {
					mDatas.add(list);
				}
				// 收集全部分类中的频道列表
				if (list.getName().equals(SearchMainType.CHANNEL.value)) {
					mChannelList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.PROGRAM.value)) {
					mProgramList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.APPINFO.value)) {
					mAppInfoList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.ASSET_CARTOON.value)) {
					mAssetCartoonList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.ASSET_MOVIE.value)) {
					mAssetMovieList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.ASSET_SHOW.value)) {
					mAssetShowList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.ASSET_SPORTS.value)) {
					mAssetSportsList.addAll(list.getResult());
				} else if (list.getName().equals(SearchMainType.ASSET_TV.value)) {
					mAssetTVList.addAll(list.getResult());
				}
			}
		}
		// These run for every result. The channel grouping is rebuilt from mProgramList, and then
		// one program is picked per channel.
		variesPrograms(mProgramList);
		getCurrentMap();
	}

	/**
	 * Groups programs by channel code. When the list is null or empty, mChannelMap is left as it
	 * was.
	 */
	private void variesPrograms(List<SearchByCategoryBean> result) {
		if (!SKTextUtil.isNull(result)) {
			mChannelMap = new TreeMap<String, List<SearchByCategoryBean>>();			
			long currentTime = BaseApplication.getCurrentTimeMills();
			VersionType type = BaseApplication.getVersionType();
			for (SearchByCategoryBean program : result) {
				if (VersionType.FFK == type) {
					// In the FFK version, a program whose end time is already past and whose
					// btvSupport is 0 is skipped. A channel whose programs are all skipped gets no
					// key.
					if (SKDateUtil.dealTimeToMillis(program.getEndTime()) < currentTime
							&& program.getBtvSupport() == 0) {
						continue;
					}
				}
				// The first program with a given code creates that code's list, and later ones are
				// appended in input order. getCurrentMap sorts the lists afterwards.
				if (!mChannelMap.keySet().contains(program.getChannelResourceCode())) {
					List<SearchByCategoryBean> list = new ArrayList<SearchByCategoryBean>();
					list.add(program);
					mChannelMap.put(program.getChannelResourceCode(),list);
				} else {
					mChannelMap.get(program.getChannelResourceCode()).add(program);
				}
			}
		}
	}
	/** 
	 * 取每个频道中当前正在播放的节目或最近播放的节目
	 * 1.有节目正在播放，取此节目 
	 * 2.没有节目正在播放，取最近被播放的节目
	 */
	private void getCurrentMap() {
		// Rebuilt on every call, holding one bean per channel in the sorted key order of
		// mChannelMap.
		mCurrentPageChannelList = new ArrayList<SearchByCategoryBean>();
		if (mChannelMap != null) {
			// The keys are copied once. The loop never adds or removes keys, so the indices stay
			// within the array.
			Object[] keys = mChannelMap.keySet().toArray();
			for (int i=0;i<mChannelMap.size(); i++) {
				String key = (String) keys[i];
				List<SearchByCategoryBean> programList = mChannelMap.get(key);
				// 对每个频道中的节目排序
				Collections.sort(programList, new Comparator<SearchByCategoryBean>() {
					@Override
					public int compare(SearchByCategoryBean lhs, SearchByCategoryBean rhs) {
						// Orders by begin time in milliseconds, earliest first. For example, 10:00
						// compared with 09:00 gives a positive difference and returns 1, so 10:00
						// sorts after.
						return SKDateUtil.dealTimeToMillis(lhs.getBeginTime()) - SKDateUtil.dealTimeToMillis(rhs.getBeginTime()) > 0 ? 1 : -1;
					}
				});
				// 取现在正在播出或最近时间播放的节目
				int liveIndex = CommonUtils.binarySearch(programList, BaseApplication.getCurrentTimeMills());
				// A result other than -1 is treated as the program now on air.
				if (liveIndex != -1) {
					SearchByCategoryBean liveBean = programList.get(liveIndex);
					SKLog.d(TAG,liveBean.getChannelName()+"正在直播："+liveBean.getEventName());
					// Moves the live program to the front of the channel's list. For example,
					// [A,B,C] with B live becomes [B,A,C], so the channel panel lists it first.
					programList.remove(liveIndex);
					programList.add(0, liveBean);
					mCurrentPageChannelList.add(liveBean);
				} else {
					// With no live program, the index from CommonUtils.absMin is used and the list
					// order is kept.
					int min = CommonUtils.absMin(programList);
					SearchByCategoryBean bean = programList.get(min);
					SKLog.d(TAG,bean.getChannelName()+"最近的节目是："+bean.getEventName());
					mCurrentPageChannelList.add(bean);
				}
			}
		}
	}
	
	/**
	 * 获取当前频道中节目数
	 */
	public int getProgramCount(String channelResourceCode) {
		// Counts every program kept for the channel, including a live one moved to the front. It
		// returns 0 only when no grouping has been built.
		return mChannelMap != null ? mChannelMap.get(channelResourceCode).size() : 0;
	}
	
	/**
	 * Selects which code redirectToTvDetail sends as the resource code.
	 */
	private final int TYPE_PROGRAM = 0;
	private final int TYPE_CHANNEL = 1;
	/**
	 * 1.从频道列表进入详情，根据resourceCode查询
	 * 2.根据点击的频道项或者直接点击按钮进入的节目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's view id tells which list the position indexes. A channel row opens its
		// program panel inside this activity, while the other rows start other screens.
		if (view.getId() == R.id.search_channel_item) {
			SearchByCategoryBean bean = mCurrentPageChannelList.get(position);
			mChannelResourceCode = bean.getChannelResourceCode();
			redirectToChannelSearchDetail(mChannelResourceCode);
		} else if (view.getId() == R.id.search_live_item) {
			SearchByCategoryBean bean = mChannelList.get(position);
			redirectToTvDetail(bean,TYPE_CHANNEL);
		} else if (view.getId() == R.id.search_app_item) {
			SearchByCategoryBean bean = mAppInfoList.get(position);
			Intent intent = new Intent(SearchMainActivity.this,AppDetailActivity.class);
			intent.putExtra("appId", bean.getId());
			intent.putExtra("packageName", bean.getAppFilePackage());
			startActivity(intent);
		} else if (view.getId() == R.id.search_channel_detail_item) {
			if (!SKTextUtil.isNull(mChannelMap) && !SKTextUtil.isNull(mChannelResourceCode)) {
				// The position refers to the channel's list after sorting and after the live
				// program has been moved to the front.
				SearchByCategoryBean bean = mChannelMap.get(mChannelResourceCode).get(position);
				if (!SKTextUtil.isNull(bean.getEndTime())) {
					// A program that has ended and has btvSupport 0 cannot be played back, so a
					// toast is shown and nothing opens.
					if ((SKDateUtil.dealTimeToMillis(bean.getEndTime()) < BaseApplication.getCurrentTimeMills()) 
							&& bean.getBtvSupport() == 0) {
						SKToast.makeTextShort(mContext, R.string.player_playback_not_support);
						return;
					}
				}
				redirectToTvDetail(bean,TYPE_PROGRAM);
			}
		}
	}

	// 跳转直播播放器
	private void redirectToTvDetail(SearchByCategoryBean bean, int type) {
		Intent intent = new Intent(SearchMainActivity.this, TVDetailsActivity.class);
		// A program row sends its channel's code plus the search input flag. A channel row sends
		// the bean's own resource code.
		if (type == TYPE_PROGRAM) {
			intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getChannelResourceCode())
				.putExtra("input_type", "input_type_search");
		} else if (TYPE_CHANNEL ==type) {
			intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getResourceCode());
		}
		// The remaining extras are the same for both types and are read from the clicked bean.
		intent.putExtra("com.belnelia.ffk.live.name", bean.getChannelName())
			.putExtra("com.belnelia.ffk.live.logo_url", bean.getChannelLogoUrl())
			.putExtra("com.belnelia.ffk.live.channel_icon_url", bean.getChannelIconUrl())
			.putExtra("com.belnelia.ffk.live.begin_time", bean.getBeginTime())
			.putExtra("com.belnelia.ffk.live.end_time", bean.getEndTime())
			.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
			.putExtra("com.belnelia.ffk.live.program_id", bean.getProgramId());		
		startActivity(intent);
	}
	
	private void redirectToChannelSearchDetail(String channelResourceCode) {
		if (mChannelMap != null) {
			// The count passed is the size of the channel's list.
			channelDetail(mChannelMap.get(channelResourceCode),mChannelMap.get(channelResourceCode).size());
		}
	}
	
	public void  channelDetail(List<SearchByCategoryBean> mChannelDetailBean,int count){
		if (mChannelDetailBean != null) {
			// A new holder is built on every click. It takes the channel name from the first
			// program and then replaces the content while hiding the tabs.
			mSearchMainProgramDetailHolder = new SearchMainProgramDetailHolder(this);
			mSearchMainProgramDetailHolder.setChannelName(mChannelDetailBean.get(0).getChannelName());
			mSearchMainProgramDetailHolder.setKeyword(mKeyword);
			mSearchMainProgramDetailHolder.setCount(count);
			mSearchMainProgramDetailHolder.setData(mChannelDetailBean);
			
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.removeAllViews();
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.addView(mSearchMainProgramDetailHolder.getRootView());
		}
	}
	
	/**
	 * Installed apps used to mark app results. Event 4002 replaces the list, and addInstalledApp
	 * appends to it.
	 */
	private List<APPInfo> mAppInfos = new ArrayList<APPInfo>();
	@SuppressWarnings("unchecked")
	@Override
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction == null) {
			return;
		}
		super.onEventMainThread(eventAction);
		switch (eventAction.getAction()) {
		// Replaces the list only when the event carries a non-null object, so the earlier list
		// survives an empty event.
		case 4002:	// 获取本地已安装的apk包名集合
			List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
			if (appInfoList != null) {
				mAppInfos = appInfoList;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加安装应用后需要更新列表中的应用状态
	 * @param appInfo
	 */
	public void addInstalledApp(APPInfo appInfo) {
		// Creates the list if needed, appends the app, then marks the current app results again.
		if (appInfo != null) {
			if (mAppInfos == null) {
				mAppInfos = new ArrayList<APPInfo>();
			}
			mAppInfos.add(appInfo);
		}
		updateAppState(mAppInfoList);
	}
	
	public void updateAppState(List<SearchByCategoryBean> appBeans) {
		// Compares every installed app with every result bean and sets status 6 on beans whose
		// package names match, with both names non-empty. The status is only ever set here, never
		// cleared.
		for (APPInfo appInfo : mAppInfos) {
			for (SearchByCategoryBean appBean : appBeans) {
				if(!SKTextUtil.isNull(appBean.getAppFilePackage()) && !SKTextUtil.isNull(appInfo.getAppFilePackage())) {
					if (appBean.getAppFilePackage().equals(appInfo.getAppFilePackage())) {
						// 已安装
						appBean.setStatus(6);
					}
				}
			}
		}
	}

	private void setMainAllHolderDatas(List<String> lastDatas, List<String> appDatas,
			List<String> vodDatas) {
		// Checks the hot word fields rather than the arguments. The home panel appears only when
		// both the app and video hot word lists are non-empty; otherwise both containers are
		// hidden.
		if (SKTextUtil.isNull(mAppDatas) || SKTextUtil.isNull(mVodDatas)) {
			mSearchContentFl.setVisibility(View.GONE);
			mSearchIndicator.setVisibility(View.GONE);
		} else {
			// A new map is built each time, holding the recent, app and video keyword lists under
			// the TYPE_ keys.
			mMap = new HashMap<String, List<String>>();
			mMap.put(TYPE_LAST, lastDatas);
			mMap.put(TYPE_APP, appDatas);
			mMap.put(TYPE_VOD, vodDatas);
			mSearchMainAllHolder.setData(mMap);
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.removeAllViews();
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.addView(mSearchMainAllHolder.getRootView());
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_main);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		Log.i(TAG, "initView...........");
		mContext = this;
		mSearchContentFl = (FrameLayout) findViewById(R.id.search_content);
		mBack = (FrameLayout) findViewById(R.id.back);
		mSearchView = (SearchView) findViewById(R.id.search_sv_input);
		mSearchIndicator = (FrameLayout) findViewById(R.id.search_indicator);
		mIndicator = (TabPageIndicator) findViewById(R.id.search_app_channel_indicator);
		mViewPager = (ViewPager) findViewById(R.id.search_app_channel_viewpager);
		// The loading panel is created once and reused by every search.
		mSearchLoadingHolder = new SearchLoadingHolder(this);
		mSearchLoadingHolder.setData(R.color.color_white);
		mSearchMainAllHolder = new SearchMainAllHolder(this);
		// 最近搜索
		getLastDatas();
		// 热词搜索
		getHotDatas();
		mSearchInputingHolder = new SearchInputingHolder(this);
		mLoadFailedHolder = new SearchLoadFailedHolder(this);
		// 显示内容
		SearchHolderBean bean = new SearchHolderBean(getResources().getString(R.string.search_no_result), R.color.color_white);
		mLoadFailedHolder.setData(bean);
		//弹出输入法
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) SearchMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}
	
	private void getHotDatas() {
		GetSearchHotParameters parameters = new GetSearchHotParameters();
		// Asks for at most 6 hot words per request.
		parameters.setMaxSize(6);
		SKIepgAgent.getInstance().getSearchHots(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				// Only a successful result is posted. On failure, the home panel is left as it is.
				boolean bol = BaseJsonBean.checkResult(baseJsonBean);
				if (bol) {
					SearchHotJson searchHotJson = (SearchHotJson) baseJsonBean;
					List<SearchHot> words = searchHotJson.getWords();
					Message msg_hot = new Message();
					msg_hot.what = DATA_HOT;
					msg_hot.obj = words;
					mHandler.sendMessage(msg_hot);
				}
			}
		});
	}

	private void getLastDatas() {
		String userId = Session.getInstance().isLogined() ? null : null;
		SearchBean bean = new SearchBean();
		// Loads all stored keywords, from offset 0 up to Integer.MAX_VALUE entries, with "time" as
		// the ordering argument.
		List<SearchBean> allSearchKeyword = BaseApplication.searchHistoryDBHelper.findAllSearchKeyword(
				userId , 0, Integer.MAX_VALUE, "time", true, bean);
		Message msg_last = Message.obtain(mHandler,DATA_LAST,allSearchKeyword);
		mHandler.sendMessage(msg_last);
	}

	
	@Override
	protected void initTitleBar() throws Exception {
	}

	@Override
	protected void initData() {
		SearchView.SearchViewListener svListener = new SearchView.SearchViewListener() {
			@Override
			public void onSearch(String text) {
				// 搜索
				if (NetworkUtil.getNetworkType(SearchMainActivity.this) == null) {
					Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					searchDatas(text); 
				}
			}
			@Override
			public void onTextChanged(final String text) {
				// 搜索建议
				if (mSeachTask != null) {
					mSeachTask.cancel(true);
				}
				// Clearing the text reloads the history, which brings back the home panel.
				if (SKTextUtil.isNull(text)) {
					getLastDatas();
				} else {
					mSearchView.getEditText().setSelection(text.length());// 光标移动末尾
					if (isInputting) {
						// Requests up to 10 suggestions, then appends the typed text last so it
						// can be picked too. For example, typing "ab" could give [abc, abd, ab].
						SearchPromptParameters parameters = new SearchPromptParameters();
						parameters.setKeyWord(text);
						parameters.setCount(10);
						mInputtingTask = SKSearchEngineAgent.getInstance().searchPrompt(parameters, new RequestListener() {
							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);
								boolean bol = BaseJsonBean.checkResult(jsonBean);
								if (bol) {
									SearchPromptJson promptJson = (SearchPromptJson) jsonBean;
									List<SearchPromptBean> result = promptJson.getResult();
									List<String> datas = new ArrayList<String>();
									for (SearchPromptBean bean : result) {
										datas.add(bean.getKeyWord());
									}
									//将原keyWord加进去
									datas.add(text);
									Message msg_input = Message.obtain(mHandler, DATA_INPUTING, datas);
									mHandler.sendMessage(msg_input);
								}
							}
						});	
					} else {
						// 直接搜索
						searchDatas(text);
						isInputting = true;
					}
				}
			}
		};
		mSearchView.setSearchViewListener(svListener);
		// The STB app list is loaded only outside the FFK version.
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			STBManager.getInstance().loadStbAppList();
		}
	}

	/**
	 * 搜索数据
	 */
	private void searchDatas(String keyword) {
		// Cancels a pending suggestion request so that suggestions cannot cover the results.
		if (mInputtingTask != null) {
			mInputtingTask.cancel(true);
		}
		mKeyword = keyword;
		hideInputMethod();
		// An empty keyword only hides the keyboard and sends no request.
		if (!SKTextUtil.isNull(keyword)) {
			SearchBean searchBean = new SearchBean(keyword);
			// The keyword is saved to the history before the request, so the next home panel lists
			// it.
			BaseApplication.searchHistoryDBHelper.saveOrUpdateSearchBean(searchBean);
			
			SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
			// Asks for page 1 with 20 items, sorted by year in descending order. Non-FFK versions
			// also send type "subscribe". The custom type is the version value as a string.
			searchParameters.setPage(1);
			searchParameters.setPageSize(20);
			searchParameters.setSort("year");
			searchParameters.setOrder("desc");
			searchParameters.setKeyWord(keyword);
			if(BaseApplication.getVersionType()!=VersionType.FFK){
				searchParameters.setType("subscribe");
			}
			searchParameters.setField_date(SKManager.getDateRange());
			searchParameters.setTerminalType(TerminalType.TV);
			searchParameters.setField_customType(BaseApplication.getVersionType().getValue() + "");
			// Any earlier full search is cancelled and the loading animation is shown before the
			// new request starts.
			if (mSeachTask != null) {
				mSeachTask.cancel(true);
			}
			startAnimate();
			mSeachTask = SKSearchEngineAgent.getInstance().searchByCategory(searchParameters, new RequestListener() {
				@Override
				public void onStart() {
					SKLog.i(TAG, "onStart:"+SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
				}
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					super.onComplete(jsonBean);
					SKLog.i(TAG, "onComplete:"+SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;
						if (!SKTextUtil.isNull(json)) {
							List<SearchByCategoryList> result = json.getResult();
							// The flag is combined with AND across categories, so it stays true
							// only when every category is empty. An empty result list also leaves
							// it true. For example, [channel:[], app:[x]] gives false and is sent
							// as DATA_RESULT.
							boolean isNull = true;
							for (SearchByCategoryList bean : result) {
								List<SearchByCategoryBean> beanResult = bean.getResult();
								isNull &= SKTextUtil.isNull(beanResult);
							}
							if (isNull) {
								// 所有分类都没有搜索结果
								mHandler.sendEmptyMessage(DATA_NULL);
							} else {
								Message msg_input = Message.obtain(mHandler, DATA_RESULT,result);
								mHandler.sendMessage(msg_input);
							}
						} else {
							mHandler.sendEmptyMessage(DATA_NULL);
						}
					} else {
						mHandler.sendEmptyMessage(DATA_NULL);
					}
				}		
				@Override
				public void onError(SKError error) {
					// An error is logged and leads to the same no-result panel as an empty search.
					SKLog.d(TAG,error.toString() + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
					mHandler.sendEmptyMessage(DATA_NULL);
				}
			});	
		}
	}

	@Override
	protected void setListener() throws Exception {
		mBack.setOnClickListener(this);
		mSearchInputingHolder.setOnItemClickListener(new SearchInputingHolder.OnItemClickListener() {
			@Override
			public void onItemClick(String text) {
				// The flag is cleared before the text is set, so the text change that follows runs
				// a search rather than fetching suggestions.
				isInputting = false;
				mSearchView.setEditText(text);
			}
			
			@Override
			public void onTouch() {
				// Touching the suggestion list hides the keyboard.
				hideInputMethod();
			}
		});
		mSearchMainAllHolder.setOnItemClickListener(new SearchMainAllHolder.OnItemClickListener() {
			@Override
			public void onItemClick(String text) {
				isInputting = false;	
				mSearchView.setEditText(text);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			back();
			break;
		default:
			break;
		}
	}
	
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the edit text's window token, so the keyboard attached to the search field is the
		// one hidden.
		imm.hideSoftInputFromWindow(mSearchView.getEditText().getWindowToken(), 0);
	}
	
	/**
	 * 
	 * 开始搜索动画
	 */
	public void startAnimate() {
		// Hides the tabs and replaces the content with the loading animation.
		mSearchIndicator.setVisibility(View.GONE);
		mSearchContentFl.setVisibility(View.VISIBLE);
		mSearchContentFl.removeAllViews();
		mSearchLoadingHolder.loadAnim();
		mSearchContentFl.addView(mSearchLoadingHolder.getRootView());
	}
	/**
	 * 设置tab标签选中索引
	 */
	public void setCurrentTabIndex(int index) {
		// Guarded so that an index can be set even when no tab indicator has been found.
		if (mIndicator != null) {
			mIndicator.setCurrentItem(index);
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	/**
	 * 返回搜索主页
	 */
	private void back() {
		// Checks in order: visible tabs return to the home panel and reload the history; the
		// suggestion panel or the failure panel returns to the home panel; the channel panel shows
		// the tabs again; anything else uses the default back action.
		View view = mSearchContentFl.getChildAt(0);
		if ((mSearchIndicator != null && mSearchIndicator.getVisibility() == View.VISIBLE) ) {
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.removeAllViews();
			mSearchContentFl.addView(mSearchMainAllHolder.getRootView());
			getLastDatas();
		} else if (view != null && R.id.search_inputting == view.getId()) {
			// 当前为输入提示结果界面
			mSearchContentFl.removeAllViews();
			mSearchContentFl.addView(mSearchMainAllHolder.getRootView());
		} else if (view != null && R.id.search_ll_failure == view.getId()) {
			// 当前为加载失败或者无结果界面
			mSearchContentFl.removeAllViews();
			mSearchContentFl.addView(mSearchMainAllHolder.getRootView());
		} else if (view != null && R.id.search_channel_ll_detail == view.getId()) {
			// 当前为频道列表详情界面
			mSearchContentFl.removeAllViews();
			// An empty View takes the detail panel's place, and the tabs become visible again.
			mSearchContentFl.addView(new View(this));
			mSearchIndicator.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
}
