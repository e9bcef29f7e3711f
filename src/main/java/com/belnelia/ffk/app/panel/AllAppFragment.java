/*
 * Shows app categories as tabs: a ViewPager backed by AllAppAdapter, with a TabPageIndicator.
 * getAppType requests the category list in the background, and its listener hands a non-empty
 * result to mHandler, which fills the adapter and refreshes the tabs unless isCancel is set. The
 * lifecycle callbacks cancel that request when the fragment pauses or is hidden and start it again
 * on resume or when shown. Event bus registration lets event 8004 trigger a reload.
 */
package com.belnelia.ffk.app.panel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AllAppAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppType;
import com.belnelia.transport.appstore.request.AppParameters;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部应用 Use the {@link AllAppFragment#newInstance} factory method to create
 * an instance of this fragment.
 * 
 */
public class AllAppFragment extends Fragment{

    private TabPageIndicator indicator;// 分页栏
    private ViewPager mViewPager;// 滑动视图

    private AllAppAdapter allAppAdapter;
    private FragmentActivity mActivity;// 上下文引用

    public static boolean isRefresh = true;

    private View mContentView;
    private View mRootView;// 主界面
	
	private boolean isCancel;
	/**
	 * Factory method; the parameters are not used.
	 * 
	 * @return A new instance of fragment AllAppFragment.
	 */
	public static AllAppFragment newInstance(String param1, String param2) {
		AllAppFragment fragment = new AllAppFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public static AllAppFragment newInstance() {
		AllAppFragment fragment = new AllAppFragment();
		return fragment;
	}

	public AllAppFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始数据
		mActivity = getActivity();
		mRootView = inflater.inflate(R.layout.fragment_all_app, container, false);
		initView();
		return mRootView;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mContentView = mRootView.findViewById(R.id.program_content);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_program);
		indicator = (TabPageIndicator) mRootView
				.findViewById(R.id.indicator_program_type);
		allAppAdapter = new AllAppAdapter(getChildFragmentManager());
		mViewPager.setAdapter(allAppAdapter);
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		getAppType();
		}

	@Override
	public void onResume() {
		super.onResume();
		isCancel=false;
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}
		// A request cancelled in onPause is started again.
		if (appTypeListTask == null) {
			getAppType();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Set before cancelling, so a result already queued in mHandler is dropped instead of
		// touching views while paused.
		isCancel=true;
		if (appTypeListTask != null
				&& appTypeListTask.getStatus() != AsyncTask.Status.FINISHED) {
			appTypeListTask.cancel(true);
			// Nulling the field is what makes onResume issue a fresh request; a task that already
			// finished is kept, so a plain resume does not refetch.
			appTypeListTask=null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.unregister(this);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding cancels the request but keeps the field set and leaves isCancel unchanged, so a
		// result already queued can still be applied.
		if (hidden) {
			BaseApplication.eventBus.unregister(this);
			if (appTypeListTask != null
					&& appTypeListTask.getStatus() != AsyncTask.Status.FINISHED) {
				appTypeListTask.cancel(true);
			}
		} else {
			// isCancel is reset only when registration was missing, as after a hide; showing
			// always requests the categories again below.
			if (!BaseApplication.eventBus.isRegistered(this)) {
				BaseApplication.eventBus.register(this);
				isCancel=false;
			}
		}
		if (hidden == false)
			getAppType();
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}



	
	private SKAsyncTask appTypeListTask;
	private void getAppType(){
		// Only the latest request should deliver, so an unfinished earlier one is cancelled first.
		if (appTypeListTask != null
				&& appTypeListTask.getStatus() != AsyncTask.Status.FINISHED) {
			appTypeListTask.cancel(true);
		}
		appTypeListTask=SKAppStoreAgent.getInstance().getAppTypeList(null,
				new AppParameters(), HttpMethod.GET, new RequestListener() {
					
					@Override
					public void onStart() {
						
					}
					
					// Errors are ignored: the tabs keep whatever they last showed, and no retry is
					// scheduled.
					@Override
					public void onError(SKError error) {
						
					}

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						AppJson apps = (AppJson) jsonBean;
						if (apps != null) {
							List<AppType> types = apps
									.getResultObject();
							// A null or empty list is only logged and never posted, leaving the
							// current tabs in place.
							if(SKTextUtil.isNull(types)){
								SKLog.e("jsonBean==null");
							}else{
								if (allAppAdapter != null && indicator != null)
									{
									// The result is posted through mHandler rather than applied
									// here, so the adapter and indicator are updated on the
									// handler's thread.
									mHandler.obtainMessage(LOAD_DATA_FINISH, types).sendToTarget();
									}
							}
						}
						}
				});
					}

	private final int LOAD_DATA_FINISH = 1;
	/**
	 * Created with the no-argument constructor, it is bound to the looper of the thread that
	 * builds the fragment, the thread that will touch its views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isCancel){//如果不是在当前界面则不加载UI减少耗时
				SKLog.e("isCancle is null");
				return;
			}
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (allAppAdapter != null && indicator != null) {
					// The cast requires getResultObject to have returned an ArrayList; any other
					// List type would throw ClassCastException here.
					ArrayList<AppType> types=(ArrayList<AppType>) msg.obj;
					allAppAdapter.setDatas(types);
					allAppAdapter.notifyDataSetChanged();
					indicator.notifyDataSetChanged();
					// The content area is revealed on the first load if it is INVISIBLE and stays
					// visible afterwards.
					if (mContentView.getVisibility() == View.INVISIBLE) {
						mContentView.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives events only while registered, which is from resume or showing until hiding or
	 * destruction.
	 */
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			switch (eventAction.getAction()) {
			case 8004:// 刷新应用分类
				getAppType();
				break;
			}
		}
	}
}
