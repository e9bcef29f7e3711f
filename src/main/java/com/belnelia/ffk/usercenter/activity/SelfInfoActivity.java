/*
 * Shows the session user's avatar, nickname and phone, and each row opens its own edit screen.
 * initData fills the views once from Session. After that, a receiver registered for
 * RECEIVER_FILTER re-reads Session and refreshes the same views, so any broadcast with that action
 * makes this page pick up edits. Leaving through the title-bar back button or the hardware back
 * key both broadcast "login_success" before finishing.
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

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

/**
 * 
 * @Description: 我的资料设置界面
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Action string the receiver is registered for; sending an Intent with this action reloads the
	 * displayed profile from Session.
	 */
	public static final String RECEIVER_FILTER = "selfinfo_receiver_filter";
	private RelativeLayout layout_user;
	private FrameLayout mFlTitlebar;

	private CustormImageView mIvLoginIcon;
	private TextView mTvLoginState;

	private RelativeLayout mRlNickname;
	private RelativeLayout mRlPhone;
	private RelativeLayout mRlPassword;

	private TextView mTvNickName;
	private TextView mTvPhoneNum;
	private TextView mTvPassword;
	
	/**
	 * Holds the user last read by the receiver; initData uses a local variable instead and does
	 * not set this field.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_self_info);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter=new IntentFilter();
		filter.addAction(RECEIVER_FILTER);
		// Registration here pairs with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) findViewById(R.id.selfinfo_fl_titlebar);
		layout_user = (RelativeLayout) findViewById(R.id.layout_unlogin);
		mIvLoginIcon = (CustormImageView) findViewById(R.id.login_Iv_icon);
		mTvLoginState = (TextView) findViewById(R.id.login_tv_state);

		mRlNickname = (RelativeLayout) findViewById(R.id.modify_rl_nickname);
		mRlPhone = (RelativeLayout) findViewById(R.id.modify_rl_phone);
		mRlPassword = (RelativeLayout) findViewById(R.id.modify_rl_password);

		mTvNickName = (TextView) findViewById(R.id.modify_tv_nickname);
		mTvPhoneNum = (TextView) findViewById(R.id.modify_tv_phonenum);
		mTvPassword = (TextView) findViewById(R.id.modify_tv_password);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlBack.setOnClickListener(this);
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
	}

	@Override
	protected void initData() {
		User user = Session.getInstance().getUserInfo();
		// With no session user, the title and rows keep whatever the layout defines.
		if (user != null) {
			mTvTitle.setText(getString(R.string.info_self));
			String iconUrl = user.getHeadPicUrl();
			// The unlogin icon is shown first and is also passed as the fallback for the URL load,
			// so a missing or failing URL still leaves a placeholder.
			mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
			if (!SKTextUtil.isNull(iconUrl)) {
				mIvLoginIcon.setImageRoundHttpUrl(mActivity, iconUrl, 5,
						R.mipmap.main_self_unlogin);
			}

			// In initData the header line always shows the modify-portrait prompt; only the
			// receiver replaces it with the nickname.
			mTvLoginState.setText(getString(R.string.info_click_modify_portrait));

			String nickName = user.getNickname();
			// The prompt text is set first and then overwritten when a nickname exists, so an
			// empty nickname leaves the prompt.
			mTvNickName.setText(getString(R.string.info_modify_nick));
			if (!SKTextUtil.isNull(nickName)) {
				mTvNickName.setText(nickName);
			}

			String phone = user.getPhone();
			// An empty phone shows the bind-phone prompt here, while the receiver uses the
			// modify-phone string for the same case.
			mTvPhoneNum
					.setText(getString(R.string.info_please_bind_phone_number));
			if (!TextUtils.isEmpty(phone)) {
				mTvPhoneNum.setText(phone);
			}

			// The password row always shows fixed placeholder text; the real password is never
			// displayed.
			mTvPassword.setText(getString(R.string.info_password_default));
		}
	}

	@Override
	protected void setListener() throws Exception {
		layout_user.setOnClickListener(this);

		mRlNickname.setOnClickListener(this);
		mRlPhone.setOnClickListener(this);
		mRlPassword.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlBack.getId()) {
			onBackClick();
		} else if (v.getId() == mRlNickname.getId()) {
			onNickClick();
		} else if (v.getId() == mRlPhone.getId()) {
			onPhoneClick();
		} else if (v.getId() == mRlPassword.getId()) {
			onPasswordClick();
		}else if(v.getId() == layout_user.getId()){
			Intent intent = new Intent(SelfInfoActivity.this,
					SelfPhotoActivity.class);
			startActivity(intent);
		}
	}

	private void onNickClick() {
		Intent intent = new Intent(this, NickNameActivity.class);
		startActivity(intent);
	}

	private void onPhoneClick() {
		Intent intent = new Intent(this, BindingPhoneActivity.class);
		startActivity(intent);
	}

	private void onPasswordClick() {
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	private void onBackClick() {
		// Broadcasts "login_success" before finishing so receivers for that action can refresh;
		// onKeyDown repeats the same steps for the hardware back key.
		Intent intent = new Intent();
		intent.setAction("login_success");
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * 侦听返回键，和系统进行区分
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled and consumed. Held-down repeats
		// and all other keys return false without calling super.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("login_success");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return false;
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Re-reads the user from Session on each broadcast; a null user leaves the views
			// unchanged.
			mUser = Session.getInstance().getUserInfo();
			if(mUser==null)return;
			String nickName = mUser.getNickname();
			// Unlike initData, a set nickname also replaces the header state text, and an empty
			// one restores both prompts.
			if (SKTextUtil.isNull(nickName)) {
				mTvNickName.setText(getString(R.string.info_modify_nick));
				mTvLoginState
						.setText(getString(R.string.info_click_modify_portrait));
			} else {
				mTvNickName.setText(nickName);
				mTvLoginState.setText(nickName);
			}

			String phone = mUser.getPhone();
			if (TextUtils.isEmpty(phone)) {
				mTvPhoneNum
						.setText(getString(R.string.info_modify_phone_number));
			} else {
				mTvPhoneNum.setText(phone);
			}
			String iconUrl = mUser.getHeadPicUrl();
			// An empty URL resets the avatar to the unlogin placeholder so an older picture is not
			// left showing.
			if (TextUtils.isEmpty(iconUrl)) {
				mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
			} else {
				mIvLoginIcon.setImageRoundHttpUrl(SelfInfoActivity.this,
						iconUrl, 5, R.mipmap.main_self_unlogin);
			}
		}
	};
}
