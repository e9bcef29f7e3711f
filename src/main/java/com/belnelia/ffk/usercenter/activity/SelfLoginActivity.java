/*
 * Login screen offering phone/password login plus QQ and WeChat third-party login, with links to
 * the register and forgot-password screens. Both login paths hand the work to SKManager along with
 * mHandler and learn the outcome from its message codes. Code 1201 finishes, 1202 passes the
 * third-party profile to UniteLoginActivity, and 1203 shows the server message. onActivityResult
 * forwards results to UMShareAPI so the social SDK can finish its authorization flow. Tapping the
 * title three times opens SystemSettingActivity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 
 * @Description:用户登录界面
 */
public class SelfLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it is replaced each time this activity's onCreate runs and stays reachable from
	 * other classes.
	 */
	public static Tencent mTencent;// qq登录

	/**
	 * Request codes for the register and forgot-password screens; onActivityResult does not branch
	 * on them and only forwards every result to UMShareAPI.
	 */
	public static final int REQUEST_REGISTER = 10103;
	public static final int REQUEST_FORGET_PASSWORD = 10104;
	private FrameLayout mFlTitlebar;
	private UMShareAPI umShareAPI;
	// 第三方登录按钮
	private ImageView mBtn_wx, mBtn_sina,mBtn_qq;

	// 手机号输入
	private LoginRegisterItemView mLrivNum;
	// 密码输入
	private LoginRegisterItemView mLrivPassword;
	// 忘记密码按钮
	private LinearLayout mLlForget;
	private Button mBtnLogin;
	private EditText mEtNum, mEtPassword;

	/**
	 * Counts title taps toward opening system settings; it only resets after the settings screen
	 * opens.
	 */
	private int click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_self_login);
		super.onCreate(savedInstanceState);
		// qq 登录使用
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// The same UMShareAPI instance is passed to SKManager.thirdLogin and receives results in
		// onActivityResult.
		umShareAPI = UMShareAPI.get(this);
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.login_fl_titlebar);
		// qq,微信，新浪登录按钮
		mBtn_qq = (ImageView) findViewById(R.id.btn_qq);
		mBtn_wx = (ImageView) findViewById(R.id.btn_wx);
		mBtn_sina = (ImageView) findViewById(R.id.btn_sina);

		// 手机号、密码输入及忘记密码
		mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);
		mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);
		mLlForget = (LinearLayout) findViewById(R.id.holder_ll_login_forget);

		mBtnLogin = (Button) findViewById(R.id.holder_btn_login);
		mBtnLogin.setText(getString(R.string.self_login));

		mEtNum = mLrivNum.getEtNum();
		mEtPassword = mLrivPassword.getEtNum();
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_login));

		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.self_register));
		mTvRight.setTextColor(getResources().getColor(
				R.color.common_titlebar_text_color));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() throws Exception {
		mTvRight.setOnClickListener(this);
		mFlBack.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mLlForget.setOnClickListener(this);

		mBtn_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null network type is taken as no connection and only shows a toast; otherwise
				// QQ login starts and reports back through mHandler.
				Integer status = NetworkUtil.getNetworkType(SelfLoginActivity.this);
				if (status == null) {
					SKToast.makeTextShort(SelfLoginActivity.this,
							getString(R.string.net_state_disable));
				} else {
					SKManager.thirdLogin(SelfLoginActivity.this,umShareAPI, SHARE_MEDIA.QQ,mHandler);
				}

			}
		});

		mBtn_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer status = NetworkUtil.getNetworkType(SelfLoginActivity.this);
				String PackName = "com.tencent.mm";
				CommonUtils.isInstalled(SelfLoginActivity.this, PackName);
				if (status == null) {
					SKToast.makeTextShort(SelfLoginActivity.this,
							getString(R.string.net_state_disable));
				} else {
					// The WeChat login also goes through mHandler, so its outcome arrives with the
					// same 1201/1202/1203 codes.
					SKManager.thirdLogin(mActivity,umShareAPI, SHARE_MEDIA.WEIXIN,mHandler);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mTvRight.getId()) {
			onRegisterClick();
		} else if (v.getId() == mFlBack.getId()) {
			finish();
		} else if (v.getId() == mLlForget.getId()) {
			onForgetClick();
		} else if (v.getId() == mBtnLogin.getId()) {
			String num = mEtNum.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			// Validation order: empty fields first, then a 6-character minimum on both. For
			// example, number "12345" with password "abcdef" fails the length check.
			if (TextUtils.isEmpty(num) || TextUtils.isEmpty(password)) {
				SKToast.makeTextShort(mActivity,
						getString(R.string.self_account_not_null));

			} else if (num.length() < 6 || password.length() < 6) {
				SKToast.makeTextShort(mActivity, getResources().getString(
						R.string.account_pwd_min_tips));
			} else {// 登录
				// Also requires the handler to be non-null because loginParameter delivers its
				// result to mHandler.handleMessage.
				if (!SKTextUtil.isNull(num) && !SKTextUtil.isNull(password) && !SKTextUtil.isNull(mHandler)) {
					SKManager.loginParameter(mHandler, num, password,null, null);
				}

			}

		} else if (v.getId()==mTvTitle.getId()) {
			// First and second taps raise the counter to 1 and 2; the third tap sees 2, opens
			// settings and resets it to 0. There is no timeout, so taps need not be quick.
			if(this.click>=2){
				Intent intent=new Intent(this,SystemSettingActivity.class);				
				startActivity(intent);
				this.click=0;
			}else{
				this.click+=1;
			}
		}
	}

	/**
	 * 侦听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed and finishes; other keys return
		// false without calling super.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 跳转到注册
	 */
	private void onRegisterClick() {
		Intent intent = new Intent(this, SelfRegisterActivity.class);
		// Opened for a result so the outcome comes back through onActivityResult.
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	/**
	 * 跳转到忘记密码界面
	 */
	private void onForgetClick() {
		Intent intent = new Intent(this, SelfForgetActivity.class);
		startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK only receives results that carry data; super is called in every case.
		if (umShareAPI != null && data != null) {
			umShareAPI.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 第三方登录回调：成功则关闭，用户不存在则跳转到UniteLoginActivity，失败则提示
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null message is ignored before msg.what is read.
			if(SKTextUtil.isNull(msg)) return;
			switch (msg.what) {
			case 1201:
				finish();
				break;

			case 1202:
				// For 1202, msg.obj is cast to ThirdUserBean and passed under "third_user_info";
				// this screen then closes so back does not return to it.
				ThirdUserBean userbean =(ThirdUserBean) msg.obj;
				Intent intent=new Intent(SelfLoginActivity.this,UniteLoginActivity.class);
				intent.putExtra("third_user_info", userbean);
				startActivity(intent);
				finish();
				break;
			case 1203:
				// For 1203, msg.obj is cast to UsertJson, and its retInfo is appended to the fixed
				// failure text.
				UsertJson userJson = (UsertJson) msg.obj;
				SKToast.makeTextLong(SelfLoginActivity.this,
						getString(R.string.self_login_failure) + userJson.getRetInfo());
				break;

			default:
				break;
			}
		};
	};

}
