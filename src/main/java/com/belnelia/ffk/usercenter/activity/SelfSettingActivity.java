/*
 * Settings screen whose toggles read from and write to SKSharePerfance. The logout button and
 * account management item are shown only when Session reports a login. The update item is enabled
 * only when the stored server version code is higher than the installed one. Clicks are routed by
 * view id to toggle changes, the update check, the logout confirmation, or other activities.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.ManifestUtil;
import com.belnelia.ffk.view.SettingItemView;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;
import com.umeng.message.PushAgent;

public class SelfSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private FrameLayout mFlTitle;

	private SettingItemView mSivMsg, mSivWiFi, mSivUpdate, mSivAccountManage,
			mSivAbout, mSivRemoteControl;

	private TextView mTvVersionName, mTvUpdate;

	private Button mBtnBack;

	// 版本
	private String mVersionName;
	/**
	 * Installed version code, compared against the stored "net_code".
	 */
	private int mLocalCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the views found in initView already
		// exist.
		setContentView(R.layout.activity_self_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mFlTitle = (FrameLayout) findViewById(R.id.activity_set_fl_title);
		mSivRemoteControl = (SettingItemView) findViewById(R.id.setting_siv_remote_control);
		mSivMsg = (SettingItemView) findViewById(R.id.setting_siv_msg);
		mSivWiFi = (SettingItemView) findViewById(R.id.setting_siv_wifi);
		mSivAbout = (SettingItemView) findViewById(R.id.setting_siv_about);
		mSivUpdate = (SettingItemView) findViewById(R.id.setting_siv_update);
		mSivAccountManage = (SettingItemView) findViewById(R.id.setting_siv_account_manage);
		// 退出按钮
		mBtnBack = (Button) findViewById(R.id.setting_btn_back);

		// 如果没有登录，进入该页面的时候不显示退出按钮
		boolean isLogin = Session.getInstance().isLogined();
		// Logout and account management are hidden for signed-out users.
		mBtnBack.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		mSivAccountManage.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		// 消息接收
		boolean OnMsg = SKSharePerfance.getInstance().getBoolean(
				"msg_on", true);

		// Message receipt defaults to on when no value has been stored.
		if (OnMsg) {
			mSivMsg.setToggleON(true);
		} else {
			mSivMsg.setToggleON(false);
		}

		mSivMsg.setOnClickListener(this);

		// WIFI环境下自动更新
		boolean isWIFiOn = SKSharePerfance.getInstance().getBoolean(
				"wifi_on", false);

		// Auto-update on WiFi defaults to off when no value has been stored.
		if (isWIFiOn) {
			mSivWiFi.setToggleON(true);
		} else {
			mSivWiFi.setToggleON(false);
		}
		mSivWiFi.setOnClickListener(this);

		// 方便以后判断服务器的版本号是否大于本地的
		mTvVersionName = mSivUpdate.getTvVersionName();
		mTvUpdate = mSivUpdate.getTvUpdate();

		mLocalCode = PackageUtils.getVersionCode(this);
		mVersionName = PackageUtils.getVersionName(this);
		int netCode = SKSharePerfance.getInstance().getInt(
				"net_code", 0);
		// A missing "net_code" reads as 0, so any installed code counts as newest. With local 12
		// and net 15, 12 >= 15 is false, so the update item is made clickable and shows the update
		// prompt.
		if (mLocalCode >= netCode) {
			mSivUpdate.setClickable(false);
			mTvUpdate.setText(getString(R.string.self_already_most_new));
			mTvUpdate.setTextColor(this.getResources().getColor(
					R.color.bind_bg_color));
			mTvUpdate.setSelected(true);
			mTvVersionName.setText(getString(R.string.self_version)
					+ mVersionName);
			mSivUpdate.setEnabled(false);
		} else {
			mSivUpdate.setClickable(true);
			mTvUpdate.setText(getString(R.string.self_update_most_new));
			mTvUpdate.setTextColor(this.getResources().getColor(
					R.color.common_text_selected));
			mTvUpdate.setSelected(false);
			mTvVersionName.setText(getString(R.string.self_version)
					+ mVersionName);
			mSivUpdate.setEnabled(true);

		}

		mSivUpdate.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		mSivAbout.setOnClickListener(this);
		mSivAccountManage.setOnClickListener(this);

		// 遥控器
		if (IrUtil.hasIrEmitter()) {
			// 不显示
			mSivRemoteControl.setVisibility(View.GONE);
		} else {
			// 不显示 遥控器
			mSivRemoteControl.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitle.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_setting));
	}

	@Override
	protected void initData() {
		// The title bar's back action just closes this screen.
		mFlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Listeners are attached in initView and initData instead.
	 */
	@Override
	protected void setListener() throws Exception {

	}

	@Override
	public void onClick(View v) {
		if (mBtnBack.getId() == v.getId()) {// 退出
			onBackClick();
		} else if (mSivAbout.getId() == v.getId()) {// 关于页面
			onAboutUsClick();
		} else if (mSivAccountManage.getId() == v.getId()) {// 账号管理
			onAccountManageClick();
		} else if (mSivRemoteControl.getId() == v.getId()) {
			// 遥控器
			onRemoteControlClick();
		} else if (mSivUpdate.getId() == v.getId()) {// 更新
			// The channel id is read from the manifest metadata "UMENG_CHANNEL" and passed to the
			// update check.
			String mChannelID = ManifestUtil.getAppMetaData(this,
					"UMENG_CHANNEL");

			UpdateAgent.getInstance(this).checkVersionUpdate(false, mChannelID);

		} else if (mSivWiFi.getId() == v.getId()) {// WiFI自动更新

			// The preference is written as the opposite of the current toggle state, and toggle()
			// then flips the view to match.
			if (mSivWiFi.isToggleOn()) { // 如果为开改为关
				SKSharePerfance.getInstance().putBoolean("wifi_on",
						false);
			} else {// 如果为关改为开
				SKSharePerfance
						.getInstance()
						.putBoolean(
								"wifi_on",
								true);
			}
			mSivWiFi.toggle();

		} else if (mSivMsg.getId() == v.getId()) {// 消息接收

			// Turning messages off clears the push intent service and disables PushAgent. Turning
			// them on only stores the flag and posts event 8003.
			if (mSivMsg.isToggleOn()) {
				SKSharePerfance.getInstance().putBoolean(
						"msg_on", false);
				// 如果 不接收 空
				PushAgent.getInstance(this).setPushIntentServiceClass(null);

				PushAgent.getInstance(this).disable();// 友盟反注册

			} else {
				// 如果设置 接收
				SKSharePerfance.getInstance().putBoolean(
						"msg_on", true);
				BaseApplication.eventBus.post(new EventAction(
						8003));
			}

			mSivMsg.toggle();

		}

	}

	/**
	 * 退出
	 */
	private void onBackClick() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_common);
		// Not cancelable, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.show();
		TextView tvOk = (TextView) dialog.findViewById(R.id.common_sure_btn);
		TextView tvCancel = (TextView) dialog
				.findViewById(R.id.common_native_btn);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.common_title_tv);
		tvTitle.setText(getString(R.string.are_you_realy_login_out));
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the stored login, then confirms with a toast and closes the settings
				// screen.
				SKManager.removeUserLoginInfo(SelfSettingActivity.this);

				dialog.dismiss();

				SKToast.makeTextShort(SelfSettingActivity.this,
						getString(R.string.login_out_success));

				SelfSettingActivity.this.finish();

			}
		});

	}

	private void onAboutUsClick() {
		Intent intent = new Intent(this, SelfAboutUsActivity.class);
		startActivity(intent);
	}

	private void onAccountManageClick() {
		Intent intent = new Intent(SelfSettingActivity.this,
				AccountManageActivity.class);
		startActivity(intent);

	}

	private void onRemoteControlClick() {
		Intent intent = new Intent(this, RemoteControlActivity.class);
		startActivity(intent);
	}

}
