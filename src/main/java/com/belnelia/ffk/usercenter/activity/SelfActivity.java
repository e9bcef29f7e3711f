/*
 * Builds the user-center "me" screen, switching between a logged-in card with avatar, nickname and
 * number and a logged-out card that opens login. Three sources keep it current: the session read
 * in initData, the "login_success" and "unlogin_success" broadcasts, and EventAction codes that
 * refresh the device label, the message icon and the network bar. onResume reapplies the
 * new-message flag from shared preferences, the device label and the network bar. onClick routes
 * title-bar taps and menu rows to other screens; three taps on the title open system settings.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的Ac页面
 */
public class SelfActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout mFlTitlebar;
	private TextView mTvNick;
	private TextView mTvFFNum;
	private TextView mInfoCollect;
	private TextView mInfoAppointment;
	private TextView mInfoTv;
	private TextView mInfoFile;
	private TextView mInfoSetting;
	
	private CustormImageView mIvLoginIcon;
	
	private RelativeLayout layout_login;
	private RelativeLayout layout_unlogin;
	
	/**
	 * Counts taps on the title; it climbs 0, 1, 2, and the third tap opens system settings and
	 * sets it back to 0.
	 */
	private int click=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it exists when the base class runs its own
		// setup.
		setContentView(R.layout.controller_self);
		super.onCreate(savedInstanceState);
		
		// Both receivers are registered here and unregistered in onDestroy, so they are only
		// active while this activity exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		registerReceiver(mLoginReceiver, filter);
		
		IntentFilter unloginFilter = new IntentFilter();
		unloginFilter.addAction("unlogin_success");
		registerReceiver(mUnLoginReceiver, unloginFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing key reads as 0. Any positive count picks the new-message icon, and 0 or less
		// picks the plain one.
		int hasNewMsg = SKSharePerfance.getInstance().getInt(
				"HAS_NEW_MESSAGE", 0);
		if (hasNewMsg > 0) {
			if (mFlRight != null) {
				mFlRight.setImageResource(R.drawable.self_new_msg_btn_selector);
			}
		} else {
			if (mFlRight != null) {
				mFlRight.setImageResource(R.drawable.self_msg_btn_selector);
			}
		}
		
		// The label shows a connect prompt when no device is current, otherwise the current
		// device's name. onEventMainThread builds the same text when it gets code 4005.
		Device dev = STBManager.getInstance().getCurrentDevice();
		if (SKTextUtil.isNull(dev)) {
			if (mConnectDevice != null)
				mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {
			if (mConnectDevice != null)
				mConnectDevice.setText(String.format(getString(R.string.device_already_link), dev.getName()));
		}
		
		//更新网络变动
		wifiStateChanged();
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) this.findViewById(R.id.self_fl_titlebar);
		layout_login=(RelativeLayout) this.findViewById(R.id.layout_login);
		layout_unlogin=(RelativeLayout) this.findViewById(R.id.layout_unlogin);
		mIvLoginIcon = (CustormImageView) this
				.findViewById(R.id.controller_login_Iv_icon);
		mTvNick = (TextView) this.findViewById(R.id.controller_login_tv_nick);
		mTvFFNum = (TextView) this.findViewById(R.id.controller_login_tv_ffnum);
		mInfoCollect = (TextView) this.findViewById(R.id.info_collect);
		mInfoAppointment = (TextView) this.findViewById(R.id.info_appointment);
		mInfoTv = (TextView) this.findViewById(R.id.info_tv);
		mInfoFile = (TextView) this.findViewById(R.id.info_file);
		// The file entry is hidden only for the FFK version type and shown for every other type.
		if (BaseApplication.getVersionType().equals(VersionType.FFK)) {
			mInfoFile.setVisibility(View.GONE);
		}else {
			mInfoFile.setVisibility(View.VISIBLE);
		}
			
		mInfoSetting = (TextView) this.findViewById(R.id.info_setting);
	}

	@Override
	protected void initTitleBar() throws Exception {
		// Needs mFlTitlebar, which initView assigns, so initView has to run before this.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mFlRight.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(
				R.color.common_titlebar_bg));
		mTvTitle.setText(getString(R.string.self_me));
		
		mConnectDevice.setVisibility(View.VISIBLE);
		mConnectDevice.setOnClickListener(this);
	}

	@Override
	protected void initData() throws Exception {
		User user = Session.getInstance().getUserInfo();
		// The logged-in card needs both a user object and the session's login flag; if either is
		// missing, the logged-out card shows.
		if (user != null && Session.getInstance().isLogined()) {
			initUserInfo();
		}else {
			showUnLoginView();
		}
	}

	@Override
	protected void setListener() throws Exception {
		layout_unlogin.setOnClickListener(this);
		layout_login.setOnClickListener(this);
		
		mInfoFile.setOnClickListener(this);
		mInfoAppointment.setOnClickListener(this);
		mInfoSetting.setOnClickListener(this);
		mInfoCollect.setOnClickListener(this);
		mInfoTv.setOnClickListener(this);
	}
	
	private void showUnLoginView() {
		layout_unlogin.setVisibility(View.VISIBLE);
		layout_login.setVisibility(View.GONE);
	}
	
	@Override
	public void onEventMainThread(EventAction eventAction) {
		super.onEventMainThread(eventAction);
		if (eventAction != null) {
			// Codes are compared with ==; any other code does nothing here beyond what super
			// already did.
			if (eventAction.getAction() == 4005) {  //dlan连接变化
				Device dev = STBManager.getInstance().getCurrentDevice();
				if (SKTextUtil.isNull(dev)) {
					mConnectDevice.setText(getString(R.string.click_connect_device));
				} else {
					mConnectDevice.setText(String.format(
							getString(R.string.device_already_link),
							dev.getName()));
				}
				
			} else if (eventAction.getAction() == 6001) { //有新的消息通知
				if (mFlRight != null) {
					mFlRight.setImageResource(R.drawable.self_new_msg_btn_selector);
				}
			}else if (8002 == eventAction
					.getAction()) { // 网络装台变动
				wifiStateChanged();
			}
		}
	}

	/**
	 * 登录后，用户数据信息绑定
	 */
	
	private void initUserInfo() {
		// The card switch happens even when the session user is null; the fields below are filled
		// only when a user exists.
		layout_login.setVisibility(View.VISIBLE);
		layout_unlogin.setVisibility(View.GONE);
		User user = Session.getInstance().getUserInfo();
		if (user != null) {
			String iconUrl = user.getHeadPicUrl();
			String nickname = user.getNickname();
			String name = user.getName();
			if (mIvLoginIcon!= null) {
				//先显示默认头像
				mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
				if (!TextUtils.isEmpty(iconUrl)) {
					// Loads the remote avatar over the default image, passing 5 as the rounding
					// value and the default image as fallback. An empty URL keeps the default.
					mIvLoginIcon.setImageRoundHttpUrl(mActivity, iconUrl, 5,R.mipmap.main_self_unlogin);
				}
			}
			
			// Each text starts as a placeholder and is replaced only when non-empty; for example,
			// an empty nickname leaves the modify-nickname prompt in place.
			mTvNick.setText(getString(R.string.info_modify_nick));
			if (!TextUtils.isEmpty(nickname)) {
				mTvNick.setText(nickname);
			}
			
			mTvFFNum.setText(getString(R.string.self_ffk_number_default));
			if (!TextUtils.isEmpty(name)) {
				mTvFFNum.setText(name);
			}
			
		}
	}
	
	/**
	 * Both receivers are created with the instance, so they already exist when onCreate registers
	 * them.
	 */
	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			initUserInfo();
			
		}
	};
	
	private BroadcastReceiver mUnLoginReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			showUnLoginView();
			
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginReceiver);
		unregisterReceiver(mUnLoginReceiver);
		// Tells the Umeng analytics agent that the process is ending.
		MobclickAgent.onKillProcess(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlRight.getId()) {
			onMsgClick();
		} else if (v.getId() == mTvTitle.getId()) {
			// Worked example: taps 1 and 2 raise click to 1 and then 2; tap 3 sees 2, opens
			// settings and sets click back to 0.
			if(click >= 2){
				Intent intent = new Intent(this, SystemSettingActivity.class);
				startActivity(intent);
				click = 0;
			} else
				click ++;
		} else if (mConnectDevice.getId() == v.getId()) {
			onConnectDevice();
		}
		
		else if (v.getId() == layout_unlogin.getId()) {
			Intent intent = new Intent(this, SelfLoginActivity.class);
			startActivity(intent);
			
		}else if(v.getId() == layout_login.getId()){
			Intent intent = new Intent(this, SelfInfoActivity.class);
			startActivity(intent);
		}
		
		
		// 共性代码部分
		if (mInfoTv.getId() == v.getId()) {
			 // The TV entry opens only when more than 2000 ms have passed since
			 // BaseApplication.stopMomokanTime; clicks inside that window are ignored.
			 if (BaseApplication.getInstance().getCurrentTimeMills() - BaseApplication.stopMomokanTime > 2000) {
						gotoSelfTVActivity();
					}
		} else if (mInfoFile.getId() == v.getId()) {
			onFileClick();
		} else if (mInfoCollect.getId() == v.getId()) {
			onCollectClick();
		} else if (mInfoAppointment.getId() == v.getId()) {
			onAppointmentClick();
		} else if (mInfoSetting.getId() == v.getId()) {
			onSettingClick();
		}
	}

	private void onMsgClick() {
		// Clears the message button's selected state before opening the message list.
		mFlRight.setSelected(false);
		Intent intent = new Intent(this, SelfMsgActivity.class);
		startActivity(intent);
	}

	private void gotoSelfTVActivity() {
		Intent intent = new Intent(this, ConnectDeviceActivity.class);
		startActivity(intent);
	}

	private void onCollectClick() {
		Intent intent = new Intent(this, SelfCollectActivity.class);
		startActivity(intent);
	}

	private void onFileClick() {
		Intent intent = new Intent(this, SelfFileActivity.class);
		startActivity(intent);
	}

	private void onAppointmentClick() {
		Intent intent = new Intent(this, SelfProgramActivity.class);
		startActivity(intent);
	}

	private void onSettingClick() {
		Intent intent = new Intent(this, SelfSettingActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super.onKeyDown, so the base back
		// handling does not run on this screen.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setMMKHaseOpendOnTv(int visibility) {
		mmkHasOpendOntv.setVisibility(visibility);
	}
	
	/*
	 * 根据当前网络类型刷新标题栏网络状态
	 */
	private void wifiStateChanged(){
		// Any exception from the title-bar update is logged and swallowed, so onResume and the
		// event handler carry on.
		Integer networkType = NetworkUtil.getNetworkType(this);
		try {
			mTitleBarHolder.changeNetworkStateBar(networkType);
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
}
