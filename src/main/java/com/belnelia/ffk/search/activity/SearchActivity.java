/*
 * Runs a keyword search over live channel programs, apps and games, and on-demand assets, and
 * shows the results either as one list for a single type or as three pager tabs in combined mode.
 * A search from SearchView cancels pending work, resets state, shows a loading view, then starts
 * the channel request, the app/asset request, or both. Network callbacks fill per-page buffers and
 * post SEARCH_SUCCESS to mHandler on the main thread. The handler merges those buffers into the
 * shown lists and swaps the view in the content frame. In combined mode it draws only after both
 * flags are set. Channel replies pass through LoadDataTask, which groups programs by channel and
 * keeps one program per channel for each page.
 */
package com.belnelia.ffk.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.search.panel.SearchAllHolder;
import com.belnelia.ffk.search.panel.SearchAppHolder;
import com.belnelia.ffk.search.panel.SearchAssetHolder;
import com.belnelia.ffk.search.panel.SearchChannelDetailHolder;
import com.belnelia.ffk.search.panel.SearchChannelHolder;
import com.belnelia.ffk.search.panel.SearchFragment;
import com.belnelia.ffk.search.panel.SearchLoadFailedHolder;
import com.belnelia.ffk.search.panel.SearchLoadingHolder;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * onClick handles the back button and the three search-type images. onItemClick picks its action
 * from the clicked row's view id.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private final String TAG = SearchActivity.class.getName();
	private Context mContext;
	private SearchAllHolder mSearchAllHolder;
	private SearchChannelHolder mSearchChannelHolder;
	private SearchChannelDetailHolder mSearchChannelDetailHolder;
	private SearchAppHolder mSearchAppHolder;
	private SearchAssetHolder mSearchAssetHolder;
	private SearchLoadingHolder mSearchLoadingHolder;
	private SearchLoadFailedHolder mLoadFailedHolder;
	private FrameLayout mSearchContentFl;
	private FrameLayout mBack;
	private SearchView mSearchView;
	/**
	 * Channel rows shown so far, one chosen program per channel. Each channel page from
	 * mCurrentPageChannelList is appended here.
	 */
	private List<SearchByCategoryBean> mCurrentChannelBean = new ArrayList<SearchByCategoryBean>();
	/**
	 * Rows shown in the channel detail view. It starts with up to 10 programs and grows by
	 * PAGE_SIZE from mChannelDetailList, which is the channel's full program list taken from
	 * mChannelMap.
	 */
	private List<SearchByCategoryBean> mChannelDetailBean = new ArrayList<SearchByCategoryBean>();
	private List<SearchByCategoryBean> mChannelDetailList;
	/**
	 * Combined mode is the starting type. switchSearchType changes it, and the handler and
	 * onSearch branch on it.
	 */
	private SearchType mCurrentSearchType = SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET;
	/**
	 * Per-reply buffers. They hold only the latest page, and the handler copies them into the
	 * accumulated lists (mAppList, mAssetList, mCurrentChannelBean).
	 */
	private List<SearchByCategoryBean> mCurrentPageAppResult = new ArrayList<SearchByCategoryBean>();
	private List<SearchByCategoryBean> mCurrentPageAssetResult = new ArrayList<SearchByCategoryBean>();
	private List<SearchByCategoryBean> mCurrentPageChannelList = new ArrayList<SearchByCategoryBean>();
	private List<SearchByCategoryBean> mAppList = new ArrayList<SearchByCategoryBean>(); 
	private List<SearchByCategoryBean> mAssetList = new ArrayList<SearchByCategoryBean>(); 
	/**
	 * Page numbers start at 1. A new search resets them, and load-more increments them before a
	 * request or page cut.
	 */
	private int mChannelPageIndex = 1;
	private int mAppPageIndex = 1;
	private int mAssetPageIndex = 1;
	/**
	 * Page size for app and asset requests. It is also the window size for local channel paging in
	 * getCurrentMap and for detail paging in loadChannelDetailMore.
	 */
	private final int PAGE_SIZE = 10;
	private int mChannelDetailIndex = 1;
	private final int SEARCH_SUCCESS = 0;
	private final int SEARCH_FAILED = 1;
	/**
	 * Combined mode draws only once both flags are true. Each is set on success, on a rejected
	 * result and on error, so one failing side does not block the other.
	 */
	private boolean mSearchChannelSuccess = false;//频道搜索是否成功
	private boolean mSearchOtherSuccess = false;//应用和点播搜索是否成功
	private String mKeyword;
	//viewpager and tab
	private FrameLayout mSearchIndicator;//tab layout
	private IndicatorPageAdapter pagerAdapter;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	/**
	 * Three format strings, filled in initData. getPageTitle formats each tab's result count into
	 * them.
	 */
	private String[] title = new String[3];
	private SearchFragment mChannelFragment, mAppFragment,mAssetFragment;
	private LoadDataTask mLoadDataTask;
	private int mAppTotalCount;
	private int mAssetTotalCount;
	/**
	 * TreeMap keyed by channel resource code, so channels come out in key order. getCurrentMap
	 * pages over that key order by position.
	 */
	Map<String, List<SearchByCategoryBean>> mChannelMap;
	private SKAsyncTask mSeachChannelTask;
	private SKAsyncTask mSearchOtherTask;
	/**
	 * Runs on the main thread. msg.arg1 == 1 marks a load-more, which appends to a list instead of
	 * replacing it. msg.obj carries the type value that replied; it is null for the empty messages
	 * sent by the two *Success helpers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean isLoadMore = false;
			if(msg.arg1 == 1){
				isLoadMore = true;
			}
			switch (msg.what) {
			case SEARCH_SUCCESS:
				switch (mCurrentSearchType) {
				case PROGRAM:
					// Channel-only mode: with no grouped channels the no-result holder is shown in
					// place of a list.
					if (SKTextUtil.isNull(mChannelMap)) {
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mLoadFailedHolder.getRootView());
					}else{
						// A first page scrolls to the top and drops earlier rows. A load-more
						// keeps them and appends the new page.
						if(!isLoadMore){
							mSearchChannelHolder.smoothToTop();
							mCurrentChannelBean.clear();
						}
						if(!SKTextUtil.isNull(mCurrentPageChannelList)){
							mCurrentChannelBean.addAll(mCurrentPageChannelList);
						}
						mSearchChannelHolder.setData(mCurrentChannelBean);
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mSearchChannelHolder.getRootView());
					}
					break;
				case APPINFO_GAMEINFO:
					// The no-result view appears only when both the new page and the accumulated
					// list are empty. An empty load-more page therefore redraws the existing list
					// unchanged.
					if (SKTextUtil.isNull(mCurrentPageAppResult) && SKTextUtil.isNull(mAppList)) {
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mLoadFailedHolder.getRootView());
					} else {
						if(!isLoadMore){
							mSearchAppHolder.smoothToTop();
							mAppList.clear();
						}
						if(!SKTextUtil.isNull(mCurrentPageAppResult)){
							mAppList.addAll(mCurrentPageAppResult);
						}
						mSearchAppHolder.setData(mAppList);
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mSearchAppHolder.getRootView());
					}
					break;
				case ASSET:
					if (SKTextUtil.isNull(mCurrentPageAssetResult) && SKTextUtil.isNull(mAssetList)) {
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mLoadFailedHolder.getRootView());
					} else {
						if(!isLoadMore){
							mSearchAssetHolder.smoothToTop();
							mAssetList.clear();
						}
						if(!SKTextUtil.isNull(mCurrentPageAssetResult)){
							mAssetList.addAll(mCurrentPageAssetResult);
						}
						mSearchAssetHolder.setData(mAssetList);
						mSearchContentFl.removeAllViews();
						mSearchContentFl.addView(mSearchAssetHolder.getRootView());
					}
					break;
				case PROGRAM_APPINFO_GAMEINFO_ASSET:
					// In combined mode the first of the two replies falls through without drawing.
					// The second reply, with both flags set, does the drawing.
					if(mSearchChannelSuccess && mSearchOtherSuccess){
						// No-result is shown only when all three categories are empty: no channels
						// and both totals below 1.
						if (SKTextUtil.isNull(mChannelMap) && mAppTotalCount < 1 && mAssetTotalCount < 1) {
							mSearchContentFl.removeAllViews();
							mSearchContentFl.addView(mLoadFailedHolder.getRootView());
						} else {
							// For messages from searchChannelSuccess or searchOtherSuccess this is
							// null. initViewPager treats null like the combined value: it
							// refreshes every fragment and picks a tab.
							String searchType = (String) msg.obj;
							// A first load rebuilds all three lists from the current buffers,
							// whichever reply arrived last.
							if(!isLoadMore){
								mCurrentChannelBean.clear();
								mAppList.clear();
								mAssetList.clear();
								if(!SKTextUtil.isNull(mCurrentPageChannelList)){
									mCurrentChannelBean.addAll(mCurrentPageChannelList);
								}

								if(!SKTextUtil.isNull(mCurrentPageAppResult)){
									mAppList.addAll(mCurrentPageAppResult);
								}

								if(!SKTextUtil.isNull(mCurrentPageAssetResult)){
									mAssetList.addAll(mCurrentPageAssetResult);
								}
							}else{
								// On load-more only the list for the type named in obj is
								// appended. Buffers left from an earlier reply are therefore not
								// added a second time.
								if(!SKTextUtil.isNull(mCurrentPageChannelList) && SearchType.PROGRAM.value.equals(searchType)){
									mCurrentChannelBean.addAll(mCurrentPageChannelList);
								}
								if(!SKTextUtil.isNull(mCurrentPageAppResult) && SearchType.APPINFO_GAMEINFO.value.equals(searchType)){
									mAppList.addAll(mCurrentPageAppResult);
								}
								if(!SKTextUtil.isNull(mCurrentPageAssetResult) && SearchType.ASSET.value.equals(searchType)){
									mAssetList.addAll(mCurrentPageAssetResult);
								}
							}
							initViewPager(isLoadMore,searchType);
							// The content frame is emptied and the tab layout made visible, so the
							// pager's results are shown instead of the loading view.
							mSearchContentFl.removeAllViews();
							mSearchIndicator.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		Log.i(TAG, "initView...........");
		mContext = this;
		mSearchContentFl = (FrameLayout) findViewById(R.id.search_content);
		mViewPager = (ViewPager) findViewById(R.id.search_app_channel_viewpager);
		mSearchIndicator = (FrameLayout) findViewById(R.id.search_indicator);
		mBack = (FrameLayout) findViewById(R.id.back);
		mSearchView = (SearchView) findViewById(R.id.search_sv_input);
		// The all-types chooser is the first view in the content frame. Its three images are wired
		// to onClick in setListener.
		mSearchAllHolder = new SearchAllHolder(this);
		mSearchContentFl.addView(mSearchAllHolder.getRootView());
		mSearchChannelHolder = new SearchChannelHolder(this);
		mSearchAppHolder = new SearchAppHolder(this);
		mSearchLoadingHolder = new SearchLoadingHolder(this);
		mSearchLoadingHolder.setData(R.color.color_white);
		mSearchAssetHolder = new SearchAssetHolder(this);
		mLoadFailedHolder = new SearchLoadFailedHolder(this);
		SearchHolderBean bean = new SearchHolderBean(getResources().getString(R.string.search_no_result),R.color.color_white);
		mLoadFailedHolder.setData(bean);
		//弹出键盘
		new Handler().postDelayed(new Runnable() {
		    public void run() {
		    	InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		    	inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		    }

		}, 100);
	}

	@Override
	protected void initTitleBar() throws Exception {
		
	}

	@Override
	protected void initData() {
		// Each title is a format string. getPageTitle later inserts the tab's count into it.
		title[0] = getString(R.string.search_channel_result_txt);
		title[1] = getString(R.string.search_app_result_txt);
		title[2] = getString(R.string.search_asset_result_txt);
		SearchView.SearchViewListener svListener = new SearchView.SearchViewListener(){
			@Override
			public void onSearch(String text) {
				InputMethodManager imm = (InputMethodManager) mContext .getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchView.getEditText()  .getWindowToken(), 0);
				if (NetworkUtil.getNetworkType(SearchActivity.this) == null){//打不开网络连接
					Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}else{
					// Cancels pending work and resets flags and buffers before the new search.
					// Otherwise a late reply from the previous keyword could be merged into these
					// results.
					cannelTask();
					clearData();
					startAnimate();
					mKeyword = text;
					if(mCurrentSearchType == SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET){
						// Combined mode sends one request for apps, games and assets together,
						// next to the channel request. Each reply sets its own flag.
						searchChannel(text);
						searchOthers(text,SearchType.APPINFO_GAMEINFO_ASSET,false);
					}else if(mCurrentSearchType == SearchType.PROGRAM){
						searchChannel(text);
					}else{
						searchOthers(text,mCurrentSearchType,false);
					}
				}
			}	
			@Override
			public void onTextChanged(String text) {
				
			}
		};
		mSearchView.setSearchViewListener(svListener);
		
		if(!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
			STBManager.getInstance().loadStbAppList();
		}
	}
	
	/**
	 * 搜索应用和点播数据
	 * @param text
	 * @param searchType
	 * @param isLoadMore
	 */
	private void searchOthers(String text, final SearchType searchType, final boolean isLoadMore) {
		// Page buffers are cleared before each request, so an error reply leaves them empty rather
		// than holding the previous page.
		if (mCurrentPageAppResult != null) {
			mCurrentPageAppResult.clear();
		}
		if (mCurrentPageAssetResult != null) {
			mCurrentPageAssetResult.clear();
		}
		SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
		searchParameters.setData(searchType.value);
		searchParameters.setName(searchType.value);
		// A new search restarts both indices at page 1. Load-more advances only the index of the
		// requested type. Example: a second ASSET load-more moves mAssetPageIndex from 2 to 3 and
		// requests page 3.
		if(!isLoadMore){
			mAppPageIndex = 1;
			mAssetPageIndex = 1;
			searchParameters.setPage(1);
		}else{
			if(SearchType.APPINFO_GAMEINFO == searchType ){
				mAppPageIndex ++;
				searchParameters.setPage(mAppPageIndex);
			}else if(SearchType.ASSET == searchType ){
				mAssetPageIndex ++;
				searchParameters.setPage(mAssetPageIndex);
			}
		}
		searchParameters.setPageSize(PAGE_SIZE);
		searchParameters.setKeyWord(text);
		searchParameters.setField_customType("" +BaseApplication.getVersionType().getValue());
		searchParameters.setTerminalType(TerminalType.TV);
		mSearchOtherTask = SKSearchEngineAgent.getInstance().searchByCategory(searchParameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				Log.d(TAG, "onComplete:" + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
				try {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {
							SearchByCategoryJson result = (SearchByCategoryJson) jsonBean;
							List<SearchByCategoryList> searchByCategoryBeanList = result.getResult();
							for(SearchByCategoryList bean : searchByCategoryBeanList){
								// APPINFO and GAMEINFO groups both go into the app buffer. Totals
								// are summed only on a first load, so paging does not inflate the
								// tab count.
								if(SearchType.APPINFO.value.equals(bean.getName()) || SearchType.GAMEINFO.value.equals(bean.getName())){
									mCurrentPageAppResult.addAll(bean.getResult());
									if(!isLoadMore){
										mAppTotalCount += bean.getTotalCount();
									}
								}else if(SearchType.ASSET.value.equals(bean.getName())){
									// The asset buffer is replaced by the reply's list rather than
									// appended, and the total is overwritten.
									mCurrentPageAssetResult = bean.getResult();
									mAssetTotalCount = bean.getTotalCount();
								}
							}
						} else if (!isLoadMore) {
							searchOtherSuccess();
						}
					}
					// A combined request is reported with the combined type, so the handler and
					// initViewPager refresh every tab.
					SearchType type = searchType;
					if(SearchType.APPINFO_GAMEINFO_ASSET == searchType){
						type = SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET;
					}
					Message message = mHandler.obtainMessage(SEARCH_SUCCESS, type.value);
					message.arg1 = isLoadMore ? 1 : 0;
					mHandler.sendMessage(message);
					mSearchOtherSuccess = true;
				} catch (Exception e) {
					SKLog.e(TAG, e.toString());
				}
			}
			@Override
			public void onStart() {
				Log.d(TAG, "onStart:" + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
			}
			@Override
			public void onError(SKError error) {
				Log.i(TAG, "onError...");
				// A failed load-more still posts a load-more message, so the list is redrawn
				// unchanged from its accumulated rows. A failed first load goes through
				// searchOtherSuccess so combined mode is not left waiting.
				if (isLoadMore) {
					mSearchOtherSuccess = true;
					Message message = mHandler.obtainMessage(SEARCH_SUCCESS, searchType.value);
					message.arg1 = 1;
					mHandler.sendMessage(message);
				} else {
					searchOtherSuccess();
				}
			}
		});
	}
	
	/**
	 * 搜索直播节目单
	 * @param text
	 */
	private void searchChannel(String text) {
		// Channel search always asks for page 1 with a 5000-item page size, fetching the whole
		// program list in one request. Paging happens locally in getCurrentMap.
		mChannelPageIndex = 1;
		SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
		searchParameters.setData(SearchType.PROGRAM.value);
		searchParameters.setName(SearchType.PROGRAM.value);
		searchParameters.setPage(1);
		searchParameters.setPageSize(5000);
		searchParameters.setKeyWord(text);
		// Only non-FFK versions add the "subscribe" type. The date range comes from SKManager.
		if (BaseApplication.getVersionType() != VersionType.FFK) {
			searchParameters.setType("subscribe");
		} 
		searchParameters.setField_date(SKManager.getDateRange());
		searchParameters.setField_customType("" +BaseApplication.getVersionType().getValue());
		SKLog.d(TAG, "mChannelPageIndex:"+mChannelPageIndex);
		// A still-running channel request is cancelled here. cannelTask does not cancel it.
		if(mSeachChannelTask != null){
			mSeachChannelTask.cancel(true);
		}
		mSeachChannelTask = SKSearchEngineAgent.getInstance().searchByCategory(searchParameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				Log.d(TAG, "onComplete:" + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
				if (jsonBean != null) {
					try {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if(bol){
							// Grouping and sorting run in LoadDataTask's onPostExecute on the
							// main thread, which posts the result to mHandler.
							mLoadDataTask = new LoadDataTask(false);
							// Only the reply bean is handed to the task. mChannelMap and the page
							// buffer are built in the task's onPostExecute.
							mLoadDataTask.execute(jsonBean);
						}else{
							// A rejected result still marks the channel side done, so combined
							// mode can draw with app and asset results alone.
							searchChannelSuccess();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	
			@Override
			public void onStart() {
				Log.d(TAG, "onStart:" + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
			}

			@Override
			public void onError(SKError error) {
				Log.i(TAG, "onError...");
				searchChannelSuccess();
			}
		});
	}
	
	/**
	 * Sets the channel flag and posts an empty SEARCH_SUCCESS (arg1 0, obj null). The handler
	 * treats that as a first load.
	 */
	private void searchChannelSuccess(){
		mSearchChannelSuccess = true;
		mHandler.sendEmptyMessage(SEARCH_SUCCESS);
	}
	
	/**
	 * Same as searchChannelSuccess but for the app/asset side.
	 */
	private void searchOtherSuccess(){
		mSearchOtherSuccess = true;
		mHandler.sendEmptyMessage(SEARCH_SUCCESS);
	}
	
	/**
	 * Resets totals, flags and page buffers before a new search. The accumulated lists are cleared
	 * by the handler on the first page instead.
	 */
	private void clearData() {
		mAssetTotalCount = 0;
		mAppTotalCount = 0;
		mSearchChannelSuccess = false;
		mSearchOtherSuccess = false;
		if(mChannelMap != null)
			mChannelMap.clear();
		if(mCurrentPageAppResult != null)
			mCurrentPageAppResult.clear();
		if(mCurrentPageAssetResult != null)
			mCurrentPageAssetResult.clear();
		if(mCurrentPageChannelList != null)
			mCurrentPageChannelList.clear();
	}
	
	/**
	 * Hides the tabs and shows only the loading holder until the handler replaces it.
	 */
	public void startAnimate(){
		mSearchIndicator.setVisibility(View.GONE);
		mSearchContentFl.removeAllViews();
		mSearchLoadingHolder.loadAnim();
		mSearchContentFl.addView(mSearchLoadingHolder.getRootView());
	}
	
	@Override
	protected void setListener() throws Exception {
		mBack.setOnClickListener(this);
		mSearchAllHolder.getAppImage().setOnClickListener(this);
		mSearchAllHolder.getChannelImage().setOnClickListener(this);
		mSearchAllHolder.getAssetImage().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back depends on the frame's first child. The all-types chooser leaves the activity.
		// Channel detail returns to the channel list or to the tabs. Any other view cancels work
		// and returns to the chooser.
		case R.id.back:
			View childView = mSearchContentFl.getChildAt(0);
			if(childView != null && R.id.search_fl_all == childView.getId()){
				super.onBackPressed();
			}else if(childView != null && R.id.search_channel_ll_detail == childView.getId()){
				if(SearchType.PROGRAM == mCurrentSearchType){
					mSearchContentFl.removeAllViews();
					mSearchContentFl.addView(mSearchChannelHolder.getRootView());
				}else if(SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET == mCurrentSearchType){
					Log.i(TAG, childView.toString());
					mSearchContentFl.removeAllViews();
					// A blank View with no id stands in the frame. The next back press therefore
					// falls to the final branch and returns to the chooser.
					mSearchContentFl.addView(new View(this));
					mSearchIndicator.setVisibility(View.VISIBLE);
				}
			}else{
				cannelTask();
				switchSearchType(SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET);
			}
			break;
		case R.id.search_type_channel:
			switchSearchType(SearchType.PROGRAM);
			break;
		case R.id.search_type_app:
			switchSearchType(SearchType.APPINFO_GAMEINFO);
			break;
		case R.id.search_type_vod:
			switchSearchType(SearchType.ASSET);
			break;
		}
	}
	
	/**
	 * Cancels the channel grouping task and the app/asset request; either may be null before the
	 * first search.
	 */
	private void cannelTask(){
		if(mLoadDataTask != null){
			mLoadDataTask.cancel(true);
		}
		if(mSearchOtherTask != null){
			mSearchOtherTask.cancel(true);
		}
	}
	
	
	/**
	 * Only combined mode puts the chooser back. The single-type modes leave the frame empty until
	 * a search runs.
	 */
	private void switchSearchType(SearchType searchType){
		mSearchContentFl.removeAllViews();
		mCurrentSearchType = searchType;
		switch (mCurrentSearchType) {
		case PROGRAM:
			mSearchView.setHintText(getString(R.string.search_channel_txt));
			mSearchView.setSearchLogo(R.mipmap.search_type_channel_small);
			break;
		case APPINFO_GAMEINFO:
			mSearchView.setHintText(getString(R.string.search_app_txt));
			mSearchView.setSearchLogo(R.mipmap.search_type_app_small);
			break;
		case ASSET:
			mSearchView.setHintText(getString(R.string.search_vod_txt));
			mSearchView.setSearchLogo(R.mipmap.search_type_vod_small);
			break;
		case PROGRAM_APPINFO_GAMEINFO_ASSET:
			mSearchView.setHintText(getString(R.string.search_channel_app_vod_txt));
			mSearchView.setSearchLogo(R.mipmap.search_search);
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.addView(mSearchAllHolder.getRootView());
			break;
		}
	}
	
	public int getChannelCount(){
		return mChannelMap.size();
	}
	
	public int getAppCount(){
		return mAppTotalCount;
	}
	
	public int getAssetCount(){
		return mAssetTotalCount;
	}
	
	/**
	 * 转化成频道节目单map
	 * @param jsonBean
	 */
	private void translateToChannelBean(BaseJsonBean jsonBean){
		SearchByCategoryJson result = (SearchByCategoryJson) jsonBean;
		if (result !=null) {
			List<SearchByCategoryList> searchByCategoryBeanList = result.getResult();
			for(SearchByCategoryList bean : searchByCategoryBeanList){
				// A fresh TreeMap is assigned here, replacing the map from any earlier search.
				mChannelMap = new TreeMap<String, List<SearchByCategoryBean>>();
				long currentTime = BaseApplication.getCurrentTimeMills();
				VersionType type = BaseApplication.getVersionType();
				for (SearchByCategoryBean program : bean.getResult()) {
					//过滤已经播放完毕且不支持回看的节目
					if(VersionType.FFK == type && ((SKDateUtil.dealTimeToMillis(program.getEndTime()) < currentTime) && (program.getBtvSupport() == 0))){
						continue;
					}else{
						if (!mChannelMap.keySet().contains(program.getChannelResourceCode())) {
							List<SearchByCategoryBean> list = new ArrayList<SearchByCategoryBean>();
							list.add(program);
							mChannelMap.put(program.getChannelResourceCode(), list);
						} else {
							mChannelMap.get(program.getChannelResourceCode()).add(program);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds one page of channel rows from mChannelMap. It must run after translateToChannelBean
	 * has filled the map.
	 */
	private void getCurrentMap(){
		mCurrentPageChannelList = new ArrayList<SearchByCategoryBean>();
		Object[] keys = mChannelMap.keySet().toArray();
		SKLog.d(TAG, "频道第" + mChannelPageIndex + "页");
		for (int i = 0; i < PAGE_SIZE; i++) {
			// Picks channels by position in key order. Example with 23 channels: page 2 takes
			// positions 10 to 19, and page 3 takes 20 to 22 and then stops.
			int index = (mChannelPageIndex - 1) * PAGE_SIZE + i;
			if (index < mChannelMap.size()) {
				String key = (String) keys[index];
				List<SearchByCategoryBean> programList = mChannelMap.get(key);
				// Orders the channel's programs by begin time. The comparator returns 1 when the
				// first begins later, else -1.
				Collections.sort(programList, new Comparator<Object>() {
					@Override
					public int compare(Object obj1, Object obj2) {
						SearchByCategoryBean bean1 = (SearchByCategoryBean) obj1;
						SearchByCategoryBean bean2 = (SearchByCategoryBean) obj2;
						return SKDateUtil.dealTimeToMillis(bean1.getBeginTime()) - SKDateUtil.dealTimeToMillis(bean2.getBeginTime()) > 0 ? 1 : -1;
					}
				});
				// If CommonUtils.binarySearch finds a program at the current time, it is moved to
				// the front of the channel's list in mChannelMap. The detail view then starts with
				// that program too.
				int liveIndex = CommonUtils.binarySearch(programList, BaseApplication.getCurrentTimeMills());
				if (liveIndex != -1) {
					SearchByCategoryBean liveBean = programList.get(liveIndex);
					SKLog.d(TAG, liveBean.getChannelName() + "正在直播：" + liveBean.getEventName());
					programList.remove(liveIndex);
					programList.add(0, liveBean);
					mCurrentPageChannelList.add(liveBean);
				} else {
					// With no match, the row uses the program at the index returned by
					// CommonUtils.absMin, and the list order is left as sorted.
					int min = CommonUtils.absMin(programList);
					SearchByCategoryBean bean = programList.get(min);
					SKLog.d(TAG, bean.getChannelName() + "最近的节目是：" + bean.getEventName());
					mCurrentPageChannelList.add(bean);
				}
				
			} else {
				break;
			}
		}
	}
	
	/**
	 * The first call creates the adapter and binds the tab indicator. Later calls refresh tab
	 * titles and push the lists into fragments.
	 */
	private void initViewPager(boolean isLoadMore, String searchType) {
		if (pagerAdapter == null) {
			pagerAdapter = new IndicatorPageAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(pagerAdapter);
			mIndicator = (TabPageIndicator) findViewById(R.id.search_app_channel_indicator);
			mIndicator.setViewPager(mViewPager);
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		} else {
			// Refreshing the indicator redraws the titles, which carry the counts from
			// getPageTitle.
			mIndicator.notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
			if(SearchType.PROGRAM.value.equals(searchType)){
				// Fragments are stored only when getItem creates them. A tab not yet built is
				// skipped and reads its data when created.
				if(mChannelFragment != null && mCurrentChannelBean != null){
					mChannelFragment.notifyDataSetChanged(mCurrentChannelBean,SearchType.PROGRAM,isLoadMore);
				}
			}else if(SearchType.APPINFO_GAMEINFO.value.equals(searchType)){
				if(mAppFragment != null && mAppList != null){
					mAppFragment.notifyDataSetChanged(mAppList,SearchType.APPINFO_GAMEINFO,isLoadMore);
				}
			}else if(SearchType.ASSET.value.equals(searchType)){
				if(mAssetFragment != null && mAssetList != null){
					mAssetFragment.notifyDataSetChanged(mAssetList,SearchType.ASSET,isLoadMore);
				}
			}else{
				if(mChannelFragment != null && mCurrentChannelBean != null){
					mChannelFragment.notifyDataSetChanged(mCurrentChannelBean,SearchType.PROGRAM,isLoadMore);
				}
				if(mAppFragment != null && mAppList != null){
					mAppFragment.notifyDataSetChanged(mAppList,SearchType.APPINFO_GAMEINFO,isLoadMore);
				}
				if(mAssetFragment != null && mAssetList != null){
					mAssetFragment.notifyDataSetChanged(mAssetList,SearchType.ASSET,isLoadMore);
				}
			}
		}
		// First and combined loads select the first non-empty tab in the order channel, app,
		// asset. Load-more of a single type keeps the current tab.
		if(!SearchType.PROGRAM.value.equals(searchType) && !SearchType.APPINFO_GAMEINFO.value.equals(searchType) && !SearchType.ASSET.value.equals(searchType)){
			if (!SKTextUtil.isNull(mCurrentChannelBean)) {
				if(mViewPager.getCurrentItem() != 0){
					mViewPager.setCurrentItem(0,false);
				}
			} else if (!SKTextUtil.isNull(mAppList)) {
				if(mViewPager.getCurrentItem() != 1){
					mViewPager.setCurrentItem(1,false);
				}
			} else if (!SKTextUtil.isNull(mAssetList)) {
				if(mViewPager.getCurrentItem() != 2){
					mViewPager.setCurrentItem(2,false);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Any row click cancels pending work before opening or changing a view.
		cannelTask();
		if(view.getId() == R.id.search_channel_item){
			// A channel row opens that channel's full program list, found by its resource code.
			mSearchChannelHolder.setData(mCurrentChannelBean);
			SearchByCategoryBean bean = mCurrentChannelBean.get(position);
			String channelResourceCode = bean.getChannelResourceCode();
			redirectToChannelSearchDetail(channelResourceCode);
		}else if(view.getId() == R.id.search_live_item){
			SearchByCategoryBean bean = mCurrentChannelBean.get(position);
			redirectToTvDetail(bean);
		}else if (view.getId() == R.id.search_app_item){
			SearchByCategoryBean bean = mAppList.get(position);
			Intent intent = new Intent(this, AppDetailActivity.class);
			intent.putExtra("appId", bean.getId());
			startActivity(intent);
		}else if (view.getId() == R.id.search_channel_detail_item){
			// A program that has ended and has btvSupport 0 only shows a toast. Any other program
			// opens TV details.
			mSearchChannelDetailHolder.notifyDataSetChanged();
			SearchByCategoryBean bean = mChannelDetailBean.get(position);
			//已经播放完毕且不支持回看的节目不能播放
			if(!SKTextUtil.isNull(bean.getEndTime()) && (SKDateUtil.dealTimeToMillis(bean.getEndTime())< BaseApplication.getCurrentTimeMills()) && (bean.getBtvSupport() == 0)){
				SKToast.makeTextShort(mContext, R.string.player_playback_not_support);
			}else{
				redirectToTvDetail(bean);
			}
		}
	}
	
	/**
	 * Resets detail paging to page 1 and shows up to the first 10 programs. The count passed is
	 * the full size. Example: 23 programs show 10 rows with a count of 23, and two load-mores add
	 * 10 more and then the last 3.
	 */
	private void redirectToChannelSearchDetail(String channelResourceCode) {
		mChannelDetailIndex = 1;
		mChannelDetailBean.clear();
		mChannelDetailList = mChannelMap.get(channelResourceCode);
		int size = mChannelDetailList.size();
		if(size > 10){
			size = 10;
		}
		mChannelDetailBean.addAll(mChannelDetailList.subList(0, size));
		channelDetail(mChannelDetailBean,mChannelDetailList.size());
	}
	
	/**
	 * Passes channel and program fields as extras, with where_from set to this class name.
	 */
	private void redirectToTvDetail(SearchByCategoryBean bean){
		Intent intent = new Intent(this, TVDetailsActivity.class);
		intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getChannelResourceCode())  
				.putExtra("com.belnelia.ffk.live.name", bean.getChannelName())  
				.putExtra("com.belnelia.ffk.live.logo_url", bean.getChannelLogoUrl())  
				.putExtra("com.belnelia.ffk.live.channel_icon_url", bean.getChannelIconUrl())
				.putExtra("com.belnelia.ffk.live.begin_time", bean.getBeginTime())  
				.putExtra("com.belnelia.ffk.live.end_time", bean.getEndTime())  
				.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
				.putExtra("com.belnelia.ffk.live.program_id", bean.getProgramId());
		startActivity(intent);
	}
	
    /**
     * The parameter shadows the field of the same name. The list must be non-empty, since the
     * title comes from element 0. A new holder is built on every call.
     */
    public void channelDetail(List<SearchByCategoryBean> mChannelDetailBean,int count) {
    	if(mChannelDetailBean != null){
			mSearchChannelDetailHolder = new SearchChannelDetailHolder(this);
			mSearchChannelDetailHolder.setChannelName(mChannelDetailBean.get(0).getChannelName());
			mSearchChannelDetailHolder.setKeyword(mKeyword);
			mSearchChannelDetailHolder.setCount(count);
			mSearchChannelDetailHolder.setData(mChannelDetailBean);
			mSearchContentFl.removeAllViews();
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.addView(mSearchChannelDetailHolder.getRootView());
    	}
	}
    
    @Override
	public void onEventMainThread(EventAction eventAction) {
    	if(eventAction == null)
    		return;
    	super.onEventMainThread(eventAction);
    	int action = eventAction.getAction();
    	// Finds every app row whose package matches the event's package name.
    	if (action == 4004) {// 下载进度更新消息
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
			Double progressDouble = (Double) map.get("progress");
			int progress = progressDouble.intValue();
			Integer status = (Integer) map.get("status");
			String packageNameT = (String)map.get("packageName");
			if(mAppList != null){
				for (int i=0 ; i<mAppList.size(); i++) {
					String packageName = mAppList.get(i).getAppFilePackage();
					if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
						// Status 1 or progress 100 gives the row status 3, and its package is
						// recorded through addInstalledApp. Any other case sets 0 for negative
						// progress and 1 otherwise. The row is then redrawn by index.
						if (status == 1 || progress == 100) {
							mAppList.get(i).setStatus(3);
							APPInfo appInfo = new APPInfo();
							appInfo.setAppFilePackage(packageName);
							addInstalledApp(appInfo);
						} else {
							// A failed download (-1) goes back to 0 so the button can start it again.
							mAppList.get(i).setStatus(progress < 0 ? 0 : 1);
						}
						mSearchAppHolder.updateProgressPartly(i);
					}
				}
			}
		} else if (action == 4002) {
			@SuppressWarnings("unchecked")
			List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
			if (appInfoList != null) {
				mAppInfoList = appInfoList;
			}
		}
	}
    
    private List<APPInfo> mAppInfoList = new ArrayList<APPInfo>();
    /**
     * Records the package and then rescans mAppList. Every row matching any recorded package gets
     * status 6.
     */
    public void addInstalledApp(APPInfo appInfo) {
		if (appInfo != null) {
			if (mAppInfoList == null) {
				mAppInfoList = new ArrayList<APPInfo>();
			}
			mAppInfoList.add(appInfo);
		}
		updateAppState(mAppList);
	}

	/**
	 * Compares every recorded package with every row, skipping entries where either package is
	 * empty. Matching rows are set to status 6; others are left as they are.
	 */
	public void updateAppState(List<SearchByCategoryBean> appBeans) {
		for (APPInfo appInfo : mAppInfoList) {
			for (SearchByCategoryBean appBean : appBeans) {
				if(SKTextUtil.isNull(appBean.getAppFilePackage()) || SKTextUtil.isNull(appInfo.getAppFilePackage()))
					continue;
				if (appBean.getAppFilePackage().equals(appInfo.getAppFilePackage())) {
					appBean.setStatus(6);
				}
			}
		}
	}
    
	@Override
	public void onBackPressed() {
		View view = mSearchContentFl.getChildAt(0);
		if(view != null && R.id.search_channel_ll_detail == view.getId()){
			if(SearchType.PROGRAM.value.equals(mCurrentSearchType.value)){
				mSearchContentFl.removeAllViews();
				mSearchContentFl.addView(mSearchChannelHolder.getRootView());
			}else if(SearchType.PROGRAM_APPINFO_GAMEINFO_ASSET.value.equals(mCurrentSearchType.value)){
				Log.i(TAG, view.toString());
				mSearchContentFl.removeAllViews();
				mSearchContentFl.addView(new View(this));
				mSearchIndicator.setVisibility(View.VISIBLE);
			}
		}else{
			super.onBackPressed();
		}
	}
    
	/**
	 * 加载更多结果
	 */
	public void loadMore(PtrFrameLayout ptrFrameLayout, SearchType searchType){
		// Channel load-more advances the local page index and reruns LoadDataTask with no bean. It
		// reuses the existing mChannelMap instead of making a request.
		if(SearchType.PROGRAM == searchType){
			mChannelPageIndex ++;
		}
		if(searchType == SearchType.APPINFO_GAMEINFO || searchType == SearchType.ASSET){
			searchOthers(mKeyword,searchType,true);
		}else{
			mLoadDataTask = new LoadDataTask(true);
			mLoadDataTask.execute();
		}
	}
	
	/**
	 * 加载更多结果(频道的节目单详情界面)
	 */
	public void loadChannelDetailMore() {
		mChannelDetailIndex ++;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < PAGE_SIZE; i++) {
					int index = (mChannelDetailIndex - 1) * PAGE_SIZE + i;
					if (index < mChannelDetailList.size()) {
						mChannelDetailBean.add(mChannelDetailList.get(index));
					} else {
						break;
					}
				}
				mSearchChannelDetailHolder.notifyDataSetChanged();
			}
		}, 1 * 1000);
	}
	
	/**
	 * Stores the reply in the background; all grouping and paging run in onPostExecute.
	 */
	private class LoadDataTask extends AsyncTask<BaseJsonBean, SearchLoadingHolder, Void> {
		private boolean isLoadMore;
		
		public LoadDataTask(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(BaseJsonBean... jsonBean) {
			// A load-more task gets no argument, so it keeps no bean and onPostExecute skips
			// regrouping.
			if(!isLoadMore){
				mJsonBean = jsonBean[0];
			}
			return null;
		}

		private BaseJsonBean mJsonBean;

		@Override
		protected void onPostExecute(Void arg0) {
			// The channel map and page list are built here on the main thread, which alone reads
			// and clears them.
			if(mCurrentPageChannelList != null){
				mCurrentPageChannelList.clear();
			}
			// Only a first load rebuilds the channel map. Load-more cuts the next page from the
			// map built earlier.
			if(!isLoadMore){
				translateToChannelBean(mJsonBean);
			}
			getCurrentMap();
			// A first load posts mCurrentSearchType so combined mode redraws all tabs; load-more
			// posts PROGRAM so only the channel tab is appended. Flag and message go together on the
			// main thread, so the handler never sees the flag before this reply is queued.
			mSearchChannelSuccess = true;
			Message msg = mHandler.obtainMessage(SEARCH_SUCCESS,isLoadMore ? SearchType.PROGRAM.value : mCurrentSearchType.value);
			msg.arg1 = isLoadMore ? 1 : 0;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Three fixed tabs: channel, app and asset, matching the three titles.
	 */
	private class IndicatorPageAdapter extends FragmentPagerAdapter {

		public IndicatorPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			Log.i(TAG, "getCount......");
			return title.length;
		}

		/**
		 * The channel tab shows the number of grouped channels. The app and asset tabs show the
		 * server totals. The count's first occurrence in the text is coloured.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			Log.i(TAG, "getPageTitle......");
			String size = "";
			if(position == 0){
				if(!SKTextUtil.isNull(mChannelMap))
					size = "" + mChannelMap.size();
			}else if(1 == position){
				size = "" + mAppTotalCount;
			}else if(2 == position){
				size = "" + mAssetTotalCount;
			}
			String text = String.format(title[position], size);
			int index = text.indexOf(size);
			SpannableStringBuilder style=new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.discov_shake_text_sel)),index, index + size.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return style;
		}

		@Override
		public Fragment getItem(int position) {
			Log.i(TAG, "getItem......");
			Fragment fragment = null;
			if (position == 0) {
				mChannelFragment = SearchFragment.getInstance(SearchType.PROGRAM);
				fragment = mChannelFragment;
			} else if (1 == position) {
				mAppFragment = SearchFragment.getInstance(SearchType.APPINFO_GAMEINFO);
				fragment = mAppFragment;
			}else if (2 == position){
				mAssetFragment = SearchFragment.getInstance(SearchType.ASSET);
				fragment = mAssetFragment;
			}
			return fragment;
		}
	}
	
	public List<SearchByCategoryBean> getChannelBean() {
		return mCurrentChannelBean;
	}
	
	public List<SearchByCategoryBean> getAppInfoBean() {
		return mAppList;
	}
	
	public List<SearchByCategoryBean> getCurrentAssetBeanList() {
		return mAssetList;
	}
	
	/**
	 * Number of programs kept for the channel after filtering, read from mChannelMap.
	 */
	public int getProgramCount(String channelResourceCode) {
		return mChannelMap.get(channelResourceCode).size();
	}
	
	@Override
	protected void onDestroy() {
		cannelTask();
		super.onDestroy();
	}
}
