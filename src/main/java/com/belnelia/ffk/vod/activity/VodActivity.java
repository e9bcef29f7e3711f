/*
 * Shows the video-on-demand catalog as swipeable tabs, with a title bar for device connection,
 * remote control, search and history. During setup, one list and one map are handed to the tab
 * adapter. getCatalogType later fills both in place from a single catalog request and notifies the
 * adapter and indicator. The device label is refreshed 5 seconds after creation, on every resume
 * and on event 4005. The network bar is refreshed on resume and on event 8002.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.vod.adapter.CatalogTabAdapter;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.request.GetCatalogParameters;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = VodActivity.class.getName();

	private TabPageIndicator indicator;// viewPagerIndicator
	private CatalogTabAdapter catalogAdapter;

	private View mContentView;
	private ViewPager mViewPager;
	private ArrayList<CatalogInfo> mCatalogList;
	private FrameLayout mFlTitlebar;
	private Map<String, ArrayList<CatalogInfo>> catalogMap =new HashMap<>();
	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made while the base class
		// creates the screen find these views.
		setContentView(R.layout.activity_vod);
		super.onCreate(savedInstanceState);
		
		//5秒之后,检查设备连接状态
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showConnectState();
			}
		}, 5000);
		
	}

	@Override
	protected void initView() throws Exception {
		mContentView=findViewById(R.id.vod_content);
		mViewPager = (ViewPager)findViewById(R.id.vp_vod);
		
		mCatalogList = new ArrayList<CatalogInfo>();
		indicator = (TabPageIndicator) findViewById(R.id.indicator_vod_type);

		// The adapter keeps these same list and map instances. getCatalogType fills them in place
		// rather than replacing them, so the tabs update once it notifies.
		catalogAdapter = new CatalogTabAdapter(getSupportFragmentManager(),mCatalogList,catalogMap);
		mViewPager.setAdapter(catalogAdapter);
		indicator.setViewPager(mViewPager);
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 logs the recommend-page event and any later page logs the catalog event.
				if(position==0){
					UMengEventUtil.registerEvent(VodActivity.this, UMengEvent.RECOMMEND_PAGE_FRAGMENT.getValue(), null);
				}else if(position>0){
					UMengEventUtil.registerEvent(VodActivity.this, UMengEvent.CATALOG_FRAGMENT.getValue(), null);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar=(FrameLayout)findViewById(R.id.vod_fl_titlebar);
		// The title bar widgets used below belong to this holder's root view, which is placed into
		// this activity's frame.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());

		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		
		mConnectDevice.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.GONE);
		
		//设置背景
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
		
		//右边标题栏控件赋值
		mFlRight.setVisibility(View.VISIBLE);
		mFlRight.setImageResource(R.drawable.title_bar_remote_control_selector);
		
		//设置历史记录按钮
		mIvRecord.setVisibility(View.VISIBLE);
		mIvRecord.setImageResource(R.drawable.common_titlebar_history_selector);
		
		//最右边搜索框
		//设置搜索按钮的图标
		mFirRightImageView.setImageResource(R.drawable.common_titlebar_search_selector);
		mFirRightImageView.setVisibility(View.VISIBLE);
		
		// 此处获取的是StateListDrawable实例
		StateListDrawable drawable = (StateListDrawable) mFirRightImageView.getDrawable();
		Drawable current = drawable.getCurrent();
		if (current instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) current;
			animationDrawable.setVisible(true, true);
		}
	}
	
	private void wifiStateChanged() {
		Integer wifiState=NetworkUtil.getNetworkType(this);
		// A failure while updating the network bar is only logged, so it cannot interrupt onResume
		// or event handling.
		try {
			mTitleBarHolder.changeNetworkStateBar(wifiState);
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() throws Exception {
		getCatalogType();

	}

	@Override
	protected void setListener() throws Exception {
		//标题栏各个控件的点击事件
		mFirRightImageView.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mIvRecord.setOnClickListener(this);
		mConnectDevice.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showConnectState();
		wifiStateChanged();
	}

	/**
	 * 获取点播分类
	 */
	public void getCatalogType() {
		GetCatalogParameters params = new GetCatalogParameters();
		// This parent id must match the literal checked in onComplete, which decides which results
		// become top-level tabs.
		params.setParentId("60002");
		params.setIteration("1");

		SKIepgAgent.getInstance().getCatalog(params, new RequestListener() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {

				try {
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if(bol){
						CatalogInfoJson result = (CatalogInfoJson) jsonBean;
						List<CatalogInfo> catalogInfoList = result.getCatalog();
						List<CatalogInfo> rootCatalog = new ArrayList<>();
						
						// Direct children of the root become tabs, and every other entry is
						// grouped under its own parent id. For example, A and B with parent 60002
						// plus C with parent A give tabs [A, B] and the map {A: [C]}.
						for (CatalogInfo catalogInfo : catalogInfoList) {
							if("60002".equals(catalogInfo.getParentID())){
								rootCatalog.add(catalogInfo);
							}else{
								String rootCataId = catalogInfo.getParentID();
								ArrayList<CatalogInfo> subCata = catalogMap.get(rootCataId);
								if (subCata == null) {
									subCata = new ArrayList<CatalogInfo>();
									catalogMap.put(rootCataId, subCata);
								}
								subCata.add(catalogInfo);
							}
						}
						// Root tabs are appended only after the whole loop, so the map is complete
						// when the adapter and indicator are told to redraw.
						mCatalogList.addAll(rootCatalog);
						catalogAdapter.notifyDataSetChanged();
						indicator.notifyDataSetChanged();
					}else{
						SKLog.e("jsonBean==null");
					}
				} catch (Exception e) {
					// Any exception, including a response that is not a CatalogInfoJson, is only
					// logged and leaves the tabs as they were.
					SKLog.e(e.getMessage());
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	@Override
	public void onEventMainThread(EventAction action) {
		super.onEventMainThread(action);
		
		if (action != null ) {
			// Event 4005 refreshes the device label and event 8002 refreshes the network bar; any
			// other action is left to the base class.
			if(action.getAction()==4005){
				showConnectState();
			}else if(8002 == action.getAction()){
				wifiStateChanged();
			}
		}
	}
	
	private void showConnectState(){
		Device device = STBManager.getInstance().getCurrentDevice();
		// With no current device the label asks the user to connect. Otherwise it is formatted
		// with the device name.
		if (SKTextUtil.isNull(device)) {
			SKLog.d(TAG, "连接设备");
			mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {
			SKLog.d(TAG, "连接设备：" + device.getName());
			mConnectDevice.setText(String.format(getString(R.string.device_already_link),device.getName()));
		}
	}
	
	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {
		// Views are told apart by resource id, so each title bar control needs a distinct id for
		// its branch to be reached.
		if(v.getId() == mConnectDevice.getId()){
			onConnectDevice();
		}else if(v.getId() == mFlRight.getId()){
			CommonUtils.startTvRemoteActivity(this, null, true);
		}else if(v.getId() == mFirRightImageView.getId()){
			Intent intent = new Intent(this, SearchMainActivity.class);
			startActivity(intent);
		}else if(v.getId() == mIvRecord.getId()){
			Intent intent = new Intent(this, HistoryRecordActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling the base class, so the base handling
		// of back never runs here.
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置当前选中的item
	 * @param index
	 */
	public void setCurrentTabIndex(int index){
		// The guard lets callers invoke this before initView has assigned the indicator, in which
		// case nothing happens.
		if(indicator!=null){
			indicator.setCurrentItem(index);
		}
	}
}
