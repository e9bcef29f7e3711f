/*
 * Hosts two tabs, all apps and my apps, that share one fragment container and are switched by a
 * radio group. For the my-apps tab, KDKMyAppFragment is used when the version type is FFK and
 * MyAppFragment otherwise. Each fragment is created on first use. The first one shown is put in
 * with replace, and later switches hide the current fragment and show or add the next, with
 * mOldFragment tracking which one is visible. The no-network bar only applies to the all-apps tab
 * and is refreshed on resume and on event 8002. The connected-device label is refreshed on resume
 * and on event 4005.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.panel.AllAppFragment;
import com.belnelia.ffk.app.panel.KDKMyAppFragment;
import com.belnelia.ffk.app.panel.MyAppFragment;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.util.SKTextUtil;
import com.umeng.analytics.MobclickAgent;

public class AppMainActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup mRadioGroup;
	/**
	 * The fragment currently shown in fragment_content. It stays null until the first tab is
	 * picked, and that decides between the replace path and the hide/show path.
	 */
	private Fragment mOldFragment;
	/**
	 * Each tab fragment is built once and then reused, so it keeps its state across tab switches.
	 */
	private MyAppFragment mMyAppFragment;
	private AllAppFragment mAllAppFragment;
	private KDKMyAppFragment mKDKMyAppFragment;
	private FrameLayout mFlTitlebar;
	
	/**
	 * Set in initTitleBar, so initTitleBar must run before setListener and before any tab switch
	 * that touches this bar.
	 */
	private RelativeLayout mNetworkBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// The layout is set before super.onCreate because the init hooks look up views in it.
		setContentView(R.layout.app_main_title_activity);

		super.onCreate(savedInstanceState);

	}

	/**
	 * Maps a radio button id to its fragment; any other id does nothing. The first selection uses
	 * replace and logs no analytics event; later selections go through switchFragment(Fragment)
	 * and log one.
	 */
	public void switchFragment(int switchId) {

		switch (switchId) {

		case R.id.btn_all_app:

			// The network bar belongs to this tab only, so it is re-evaluated each time the tab is
			// chosen.
			changeNetworkStateBar();
			if (null == mAllAppFragment) {
				mAllAppFragment = AllAppFragment.newInstance();
			}

			// With nothing shown yet there is no fragment to hide, so replace puts this one in
			// directly.
			if(null == mOldFragment) {
				mOldFragment = mAllAppFragment;
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mAllAppFragment).commit();
			} else {
				switchFragment(mAllAppFragment);
				UMengEventUtil.registerEvent(this, UMengEvent.ALL_APP_FRAGMENT.getValue(), null);
			}

			break;

		case R.id.btn_app:


			// On the my-apps tab the bar stays hidden whatever the connectivity.
			mNetworkBar.setVisibility(View.GONE);
			//当然情况有:酷当看应用和看看应用
			if(BaseApplication.getVersionType() == VersionType.FFK){

				if (null == mKDKMyAppFragment) {
					mKDKMyAppFragment = KDKMyAppFragment.newInstance();
				}
				if(null == mOldFragment) {
					mOldFragment = mKDKMyAppFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mKDKMyAppFragment).commit();
				} else {
					switchFragment(mKDKMyAppFragment);
					UMengEventUtil.registerEvent(this, UMengEvent.KDK_MY_APP_FRAGMENT.getValue(), null);
				}
			} else {
				if (null == mMyAppFragment) {
					mMyAppFragment = MyAppFragment.newInstance(this);
				}

				if(null == mOldFragment) {
					mOldFragment = mMyAppFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mMyAppFragment).commit();
				} else {
					switchFragment(mMyAppFragment);
					UMengEventUtil.registerEvent(this, UMengEvent.MY_APP_FRAGMENT.getValue(), null);
				}
			}



			break;

		default:

			break;

		}

	}

	/**
	 * Hides the current fragment and shows the target, adding it first if it was never added.
	 * Nothing happens when either one is null. Example: all-apps is shown and my-apps is picked
	 * for the first time, so all-apps is hidden and my-apps is added; picking all-apps again hides
	 * my-apps and shows all-apps without adding it again.
	 */
	public void switchFragment(Fragment to) {
		if(null != mOldFragment && null != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Adding a fragment that is already added throws IllegalStateException, so
			// already-added fragments are only shown.
			if(! to.isAdded()) {
				transaction.hide(mOldFragment).add(R.id.fragment_content, to).commit();
			} else {
				transaction.hide(mOldFragment).show(to).commit();
			}
			mOldFragment = to;
		}
	}


	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void initTitleBar() throws Exception {

		mFlTitlebar=(FrameLayout)findViewById(R.id.app_fl_titlebar);
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mConnectDevice.setVisibility(View.VISIBLE);
		mTvTitle.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mConnectDevice.setOnClickListener(this);

		mTvTitle.setVisibility(View.GONE);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
		mFlRight.setVisibility(View.VISIBLE);
		mFlRight.setImageResource(R.drawable.title_bar_remote_control_selector);
		mIvRecord.setVisibility(View.VISIBLE);
		mIvRecord.setImageResource(R.drawable.common_titlebar_history_selector);
		mFirRightImageView.setImageResource(R.drawable.common_titlebar_search_selector);
		mFirRightImageView.setVisibility(View.VISIBLE);
		// The search selector is cast to StateListDrawable. If its current state item is an
		// AnimationDrawable, setVisible(true, true) restarts that animation from its first frame.
		StateListDrawable stateListDrawable = (StateListDrawable) mFirRightImageView.getDrawable();
		Drawable currentDrawable = stateListDrawable.getCurrent();
		if (currentDrawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) currentDrawable;
			animationDrawable.setVisible(true, true);
		}

		mRadioGroup = (RadioGroup) findViewById(R.id.app_radio_group);
		
		// Posts the current network type under action 3021; the type is null when there is no
		// network.
		Integer networkType = NetworkUtil.getNetworkType(this);
		BaseApplication.eventBus.post(new EventAction(3021,networkType));
		mNetworkBar = (RelativeLayout)findViewById(R.id.network_state_bar);

	}

		@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

		// Registered before btn_all_app is checked, so that check fires this listener and shows
		// the first fragment through the replace path.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switchFragment(checkedId);

			}
		});
		((RadioButton) findViewById(R.id.btn_all_app)).setChecked(true);
		mFlRight.setOnClickListener(this);

		mFirRightImageView.setOnClickListener(this);

		mIvRecord.setOnClickListener(this);


		// The settings link opens the system Wi-Fi settings in a new task that is kept out of
		// recents.
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent("android.settings.WIFI_SETTINGS");
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				AppMainActivity.this.startActivity(mIntent);
			}
		});
	}
	
	/**
	 * A non-null network type counts as connected and hides the bar; null shows the disconnected
	 * message.
	 */
	public void changeNetworkStateBar(){
		Integer networkType = NetworkUtil.getNetworkType(this);
		if(networkType != null){
			//有网络，隐藏状态栏
			mNetworkBar.setVisibility(View.GONE);
		}else{
			networkDisabled();
		}
	}
	
	/**
	 * Shows the bar with the disabled-network text and the settings link, and hides the close
	 * icon.
	 */
	public void networkDisabled(){
		((TextView)mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
    	mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
    	mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
    	mNetworkBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same bar layout as networkDisabled; only the message differs, here the refresh-failed text.
	 */
	public void refreshDisabled(){
		((TextView)mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_disable_refresh_fail);
    	mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
    	mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
    	mNetworkBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		// Routes clicks by view id: the device label connects a device, the right frame opens the
		// remote, the search icon opens search and the record icon opens history.
		if (mConnectDevice.getId() == v.getId()) {
			onConnectDevice();
		} else if(v.getId() == mFlRight.getId()) {
			//打开遥控器
			CommonUtils.startTvRemoteActivity(this,null,true);
		}

		else if(v.getId() == mFirRightImageView.getId()) {

			Intent intent1 = new Intent(this, SearchMainActivity.class);
			startActivity(intent1);

		} else if(v.getId() == mIvRecord.getId()) {
			Intent intent_record = new Intent(this, HistoryRecordActivity.class);
			startActivity(intent_record);
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	// With no current device the label asks the user to connect; otherwise the device name is
    	// formatted into device_already_link.
    	Device device = STBManager.getInstance().getCurrentDevice();
		if (SKTextUtil.isNull(device)) {
			mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {
			mConnectDevice.setText(String.format(
					getString(R.string.device_already_link), device.getName()));
		}

		// The bar is only refreshed while the all-apps tab is current or no tab is chosen yet, so
		// the my-apps tab keeps it hidden.
		if (mOldFragment == null || mOldFragment instanceof AllAppFragment){
			changeNetworkStateBar();
		}

    }
    
    @Override
    public void onEventMainThread(EventAction eventAction) {
    	// Base handling runs first; the two action codes below then update this screen's own
    	// views.
    	super.onEventMainThread(eventAction);
    	if (null != eventAction) {
    		// 4005 re-reads the current device in the same way as onResume.
    		if (4005 == eventAction.getAction()) {
				Device device = STBManager.getInstance().getCurrentDevice();
				if (SKTextUtil.isNull(device)) {
					mConnectDevice.setText(getString(R.string.click_connect_device));
				} else {
					mConnectDevice.setText(String.format(getString(R.string.device_already_link), device.getName()));
				}
    		} else if(8002 == eventAction.getAction()){
				// 8002 refreshes the bar under the same tab rule as onResume.
				if (mOldFragment == null || mOldFragment instanceof AllAppFragment){
					changeNetworkStateBar();
				}
			}


		}
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Tells the analytics agent that the process is ending, after the base teardown.
    	MobclickAgent.onKillProcess(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back_return = false;
		// Back goes first to the current version's app fragment. If that fragment was never
		// created or does not handle it, the default back handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(VersionType.FFK.equals(BaseApplication.getVersionType())){
				if(null != mKDKMyAppFragment) {
					back_return = mKDKMyAppFragment.backPressed();
				}
			} else {
				if (null != mMyAppFragment) {
					back_return = mMyAppFragment.backPressed();
				}
			}
			// A true result means the fragment consumed the back key, so the activity does not
			// handle it.
			if (!back_return) {
				back_return = super.onKeyDown(keyCode, event);
			}
		} else {
			// Keys other than back go straight to the base handling.
			back_return = super.onKeyDown(keyCode, event);
		}
		return back_return;
	}

	@Override
	protected void setMMKHaseOpendOnTv(int visibility) {
		// Applies the given visibility to mmkHasOpendOntv.
		mmkHasOpendOntv.setVisibility(visibility);
	}
}
