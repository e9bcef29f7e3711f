/*
 * Runs the live-TV screen. A radio group of tabs swaps fragments inside one container, and a title
 * bar shows the set-top box connection along with buttons for remote control, search and history.
 * Tab changes go through switchFragment(int), which creates each fragment on first use. The first
 * fragment shown is placed with replace; later ones go through switchFragment(Fragment), which
 * hides the current fragment and adds or shows the target, tracking it in mOldFragment. The
 * connection text refreshes five seconds after creation, on resume and on connection events, and
 * the network bar refreshes on resume and on network events.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AllChannelFragment;
import com.belnelia.ffk.live.panel.ChannelFragment;
import com.belnelia.ffk.live.panel.FavoriteFragment;
import com.belnelia.ffk.live.panel.ProgramFragment;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.iepg.IEPGManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播频道界面
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener{
	

	private RadioGroup mRadioGroup;
	
	/**
	 * Fragment now visible in fragment_content. It is null until the first tab is placed, and
	 * switchFragment(Fragment) does nothing while it is null.
	 */
	private Fragment mOldFragment;
	private FavoriteFragment mFavoriteFragment;
	private ChannelFragment mChannelFragment;
	private AllChannelFragment mAllChannelFragment;
	private ProgramFragment mProgramFragment;
	
	private FrameLayout mFlTitlebar;
	
	private RelativeLayout mNetworkBar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        setContentView(R.layout.activity_live);
        super.onCreate(savedInstanceState);
        /** 5s后再去取是否已连接设备 */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// One-off delayed refresh, posted to a Handler created on the main thread, so the
				// title text is updated there even if no connection event arrives.
				showConnectState();
			}
		}, 5000);
    }
    
    /**
     * 开启各个界面
     * @param id
     */
    public void switchFragment(int id) {
		
        // 开启事务,fragment的控制是由事务来实现的
		switch (id) {
		case R.id.btn_all_channel:
			if(mAllChannelFragment == null){
				mAllChannelFragment = AllChannelFragment.newInstance();
			}
			// First display uses replace and records no analytics event; every later tap goes
			// through the hide/show path and registers the tab's event.
			if(mOldFragment == null){
				mOldFragment = mAllChannelFragment;
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mAllChannelFragment).commitAllowingStateLoss();
			}else{
				switchFragment(mAllChannelFragment);
				UMengEventUtil.registerEvent(this, UMengEvent.ALL_CHANNEL_FRAGMENT.getValue(), null);
			}
			break;
		case R.id.btn_channel:
			// The channel tab depends on the build: WKL and FFK show ChannelFragment, and WK shows
			// FavoriteFragment. Any other version type leaves the screen unchanged.
			if(BaseApplication.getVersionType() == VersionType.WKL || BaseApplication.getVersionType() == VersionType.FFK){//我看啦
				if(mChannelFragment == null){
					mChannelFragment = ChannelFragment.newInstance();
				}
				if(mOldFragment == null){
					mOldFragment = mChannelFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mChannelFragment).commitAllowingStateLoss();
				}else{
					switchFragment(mChannelFragment);
					UMengEventUtil.registerEvent(this, UMengEvent.CHANNEL_FRAGMENT.getValue(), null);
				}
			}else if(BaseApplication.getVersionType() == VersionType.WK){//我看
				if(mFavoriteFragment == null){
					mFavoriteFragment = FavoriteFragment.newInstance();
				}
				if(mOldFragment == null){
					mOldFragment = mFavoriteFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mFavoriteFragment).commitAllowingStateLoss();
				}else{
					switchFragment(mFavoriteFragment);
					UMengEventUtil.registerEvent(this, UMengEvent.FAVORITE_FRAGMENT.getValue(), null);
				}
			}
			
			break;
		case R.id.btn_program:
			if(mProgramFragment == null){
				mProgramFragment = ProgramFragment.newInstance();
			}
			// There is no first-display branch here. If this tab were picked while mOldFragment is
			// null, switchFragment(Fragment) would return without showing it.
			switchFragment(mProgramFragment);
			UMengEventUtil.registerEvent(this, UMengEvent.PROGRAM_FRAGMENT.getValue(), null);
			break;
		default:
			break;
		}
	}
    
    /**
     * fragment的切换
     * @param to
     */
    public void switchFragment(Fragment to){
    	if(mOldFragment == null || to == null){
    		return;
    	}
    	
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	
    	// A fragment is added only the first time and merely shown afterwards, so each tab keeps
    	// its views across switches. For example, all→program adds program and hides all, then
    	// program→all shows the already-added all fragment and hides program.
    	if (!to.isAdded()) {// 先判断是否被add过
			transaction.hide(mOldFragment).add(
					R.id.fragment_content, to).commitAllowingStateLoss();
    	} else {
			transaction.hide(mOldFragment).show(to).commitAllowingStateLoss();
		}
    	
    	// Updated after the commit so that the next switch hides this fragment.
    	mOldFragment = to;
    }
    
    @Override
    protected void initView() throws Exception {
    	
    }

    @Override
    protected void initTitleBar() throws Exception {
    	mFlTitlebar = (FrameLayout)findViewById(R.id.live_fl_titlebar);
    	// Reuses the base class's title bar view by inserting it into this screen's frame.
    	mFlTitlebar.addView(mTitleBarHolder.getRootView());
    	mFlRight.setVisibility(View.VISIBLE);
    	mFlBack.setVisibility(View.GONE);
    	mConnectDevice.setVisibility(View.VISIBLE);
    	mTvTitle.setVisibility(View.GONE);
    	mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
    	mFlRight.setVisibility(View.VISIBLE);
    	mFlRight.setImageResource(R.drawable.title_bar_remote_control_selector);

    	mIvRecord.setVisibility(View.VISIBLE);
    	mIvRecord.setImageResource(R.drawable.common_titlebar_history_selector);
    	
    	mFirRightImageView.setImageResource(R.drawable.common_titlebar_search_selector);
    	mFirRightImageView.setVisibility(View.VISIBLE);
		// Assumes the search selector inflates to a StateListDrawable. If its current state is an
		// AnimationDrawable, setVisible(true, true) restarts the animation from its first frame.
		StateListDrawable drawable = (StateListDrawable) mFirRightImageView.getDrawable();
		Drawable current = drawable.getCurrent();
		if(current instanceof AnimationDrawable){
			AnimationDrawable animationDrawable = (AnimationDrawable)current;
			animationDrawable.setVisible(true, true);
		}
		
    	mRadioGroup = (RadioGroup) findViewById(R.id.live_radio_group);
    	
    	mNetworkBar = (RelativeLayout) findViewById(R.id.network_state_bar);
    	
    }

    @Override
    protected void initData() throws Exception {
    }

    /**
     * The tab listener is registered before the all-channel button is checked. That check fires
     * onCheckedChanged and shows the first fragment through the replace path; in the reverse order
     * nothing would be displayed.
     */
    @Override
    protected void setListener() throws Exception{
    	// 监听RadioGroup里面的按钮
    	mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		
    			
    			@Override
    			public void onCheckedChanged(RadioGroup group, int checkedId) {
    				
    				// 切换fragment
    				switchFragment(checkedId);
    			}
    		});
    	((RadioButton) findViewById(R.id.btn_all_channel)).setChecked(true);
    	mFlRight.setOnClickListener(this);
    	mConnectDevice.setOnClickListener(this);
    	mFlRight.setOnClickListener(this);
    	mIvRecord.setOnClickListener(this);
    	mFirRightImageView.setOnClickListener(this);
    	mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system Wi-Fi settings in a new task that stays out of the recents
				// list.
				Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);  
					wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	             startActivity(wifiSettingsIntent);
				
			}
		});
    }

    @Override
    protected void onResume()
    {
      super.onResume();
		IEPGManager.getVersion();
		showConnectState();
		changeNetworkStateBar(); 
    }
    
    @Override
    public void onClick(View v) {
    	// Dispatches by view id across the connect text, remote-control, search and history
    	// buttons.
    	if(mConnectDevice.getId() == v.getId()){
    		onConnectDevice();
    	}
    	else if(v.getId() == mFlRight.getId()){
    		CommonUtils.startTvRemoteActivity(LiveActivity.this, null, true);
    	}
    	//搜索
    	else if(v.getId() == mFirRightImageView.getId()){
    		Intent intent = new Intent(LiveActivity.this,SearchMainActivity.class);
    		startActivity(intent);
    	}
    	//历史
    	else if(v.getId() == mIvRecord.getId()){
    		Intent intent = new Intent(LiveActivity.this,HistoryRecordActivity.class);
    		startActivity(intent);
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// The cast guide overlay stays pending until the stored flag is true. The check runs on
    	// every focus change, including loss of focus.
    	boolean hasShowChannelCover = SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CHANNEL_COVER", false);
    	if(hasShowChannelCover == false){
    		//显示投屏遮罩层
    		int[] location = new int[2];
    		mFlRight.getLocationOnScreen(location);
    		// Centre of the remote button. For example, x=600 with width 80 gives 640, and y=40
    		// with height 60 gives 70.
    		LiveUtils.showCastCover(location[0]+mFlRight.getWidth()/2, location[1]+mFlRight.getHeight()/2, "HAS_SHOW_CHANNEL_COVER");
    	}
    	super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    protected void setMMKHaseOpendOnTv(int visibility) {
    	mmkHasOpendOntv.setVisibility(visibility);
    }
    
    private void showConnectState() {
		// No current device gives the "click to connect" text; otherwise the device name is
		// formatted into the linked-device string.
		Device device = STBManager.getInstance().getCurrentDevice();
		if (SKTextUtil.isNull(device)) {
			mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {
			mConnectDevice.setText(String.format(getString(R.string.device_already_link), device.getName()));
		}
	}
    
    /** 根据连接状态刷新 -- begin */
	@Override
  public void onEventMainThread(EventAction eventAction) {
		// Null events return early, before the base handler sees them.
		if(eventAction == null){
			return;
		}

		super.onEventMainThread(eventAction);
  	int action = eventAction.getAction();
		// Action 8002 re-evaluates the network bar, and action 4005 rewrites the connection text
		// in the title bar.
		if(action == 8002){
			changeNetworkStateBar();
		}else if (action == 4005) {
			System.out.println("=====================STB_CONNECT_STATUS :LIveActivity");
			//刷新标题栏连接状态
			showConnectState();
		} 
	}
	
	/**
	 * Shows the bar with the settings link visible and the close icon hidden, so the bar cannot be
	 * dismissed while it is shown.
	 */
	public void networkDisabled() {
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
		
	}

	public void changeNetworkStateBar() {
		// A null network type counts as no connection; any non-null type hides the bar.
		Integer wifiState = NetworkUtil.getNetworkType(this);
		if(wifiState != null ){
			mNetworkBar.setVisibility(View.GONE);
		}else{
			networkDisabled();
		}
	}
	
	/**
	 * Uses the same bar layout as networkDisabled, but with the refresh-failure message.
	 */
	public void refreshDisabled() {
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_disable_refresh_fail);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Umeng's onKillProcess stores pending analytics data before the process ends.
		MobclickAgent.onKillProcess(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return false before super runs, so the activity's default back handling is
		// not started from this method.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/** end **/
}
