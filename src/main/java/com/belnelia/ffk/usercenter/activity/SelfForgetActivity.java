/*
 * Runs password recovery as two panels shown in turn inside one FrameLayout. The first panel, from
 * SelfFogetHolder, takes the phone number and SMS code. Once that holder reports the code verified
 * through verifySMSActCodeSucess, the new-password panel from SelfFogetNextHolder replaces it.
 * Both holders are built up front in initView, and their input fields are cached here so
 * onConfirmClick can read the phone, code and both passwords together. The confirm step sends a
 * password-find request through SKUserCenterAgent; on ret 0 it saves the returned user as the
 * logged-in user and brings MainActivity forward.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.panel.SelfFogetHolder;
import com.belnelia.ffk.usercenter.panel.SelfFogetNextHolder;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserPasswordFindParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;

/**
 * 
 * @Description:找回密码
 */
public class SelfForgetActivity extends BaseActivity implements View.OnClickListener, SelfFogetHolder.verifySMSActCode {
	public static final int REGISTER_SUCCESS = 0;
	private static final String SMS_FILTER = "android.provider.Telephony.SMS_RECEIVED";
	private FrameLayout mFlTitlebar;
	private FrameLayout mFlContent;
	private SelfFogetHolder mForgetHolder;
	private SelfFogetNextHolder mNextHolder;
	private Button mBtnNext;
	private Button mBtnCode;
	private Button mBtnConfirm;
	private EditText mEtNum;
	private EditText mEtCode;
	private EditText mEtPassword;
	private EditText mEtRepassword;
	private View mContentView;
	private String mCode, mNum, mPassword, mRepassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_self_forget);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) findViewById(R.id.forget_fl_titlebar);
		mFlContent = (FrameLayout) findViewById(R.id.forget_fl_content);

		// Only the phone/code panel is attached now; its EditTexts and buttons are pulled out of
		// the holder so this activity can wire and read them directly.
		mForgetHolder = new SelfFogetHolder(this);
		mBtnNext = mForgetHolder.getBtnNext();
		mEtNum = mForgetHolder.getLrivNum().getEtNum();
		mEtCode = mForgetHolder.getLrivCode().getEtNum();
		mBtnCode = mForgetHolder.getLrivCode().getBtnCode();
		mContentView = mForgetHolder.getRootView();
		mFlContent.addView(mContentView);

		// The password panel is built at the same time but stays detached until verification
		// succeeds; its confirm listener is set here rather than in setListener.
		mNextHolder = new SelfFogetNextHolder(this);
		mEtPassword = mNextHolder.getLrivPassword().getEtNum();
		mEtRepassword = mNextHolder.getLrivRepassword().getEtNum();
		mBtnConfirm = mNextHolder.getBtnConfirm();
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());

	}

	@Override
	protected void initData() {
		mTvTitle.setText(getString(R.string.self_forget_password));
	}

	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnCode.setOnClickListener(this);
		mForgetHolder.setVerifySMSActCodeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlBack.getId()) {
			finish();
		} else if (v.getId() == mBtnNext.getId()) {
			mForgetHolder.onNextClick();
		} else if (v.getId() == mBtnCode.getId()) {
			// The code button only starts the phone-existence check after the holder has flagged
			// the number input as complete; otherwise the tap does nothing.
			if (mForgetHolder.mIsNumInputOver) {
				mForgetHolder.getPhoneExist(1);
			}
		} else if (v.getId() == mBtnConfirm.getId()) {
			onConfirmClick();
		}
	}

	private void onConfirmClick() {
		// Phone and code are read from the first panel's fields, which keep their text after that
		// panel is removed from the layout; if either is blank the method returns without any
		// toast.
		mCode = mEtCode.getText().toString().trim();
		mNum = mEtNum.getText().toString().trim();
		if (SKTextUtil.isNull(mCode) || SKTextUtil.isNull(mNum)) {
			return;
		}

		mPassword = mEtPassword.getText().toString().trim();
		mRepassword = mEtRepassword.getText().toString().trim();

		// Checks run in order: empty, then mismatch, then length. For example "abc12" typed twice
		// passes the first two and fails the length check with the minimum-length toast.
		if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mRepassword)) {
			SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_null));
			return;
		}

		if (!mPassword.equals(mRepassword)) {
			SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_fit));
		} else if (mPassword.length() < 6) {
			SKToast.makeTextShort(mActivity, getResources().getString(R.string.pwd_min_tips));
		} else {
			UserPasswordFindParameters userParameters = new UserPasswordFindParameters();
			userParameters.setPhone(mNum);
			userParameters.setSmsActCode(mCode);
			userParameters.setPassword(mPassword);
			userParameters.setLoginDays(1);
			SKUserCenterAgent.getInstance().getPasswordFind(userParameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean json) {
					super.onComplete(json);
					// A null response does nothing; a non-zero ret shows the server's retInfo as
					// the toast text.
					if (!SKTextUtil.isNull(json)) {
						UsertJson userJson = (UsertJson) json;
						int ret = userJson.getRet();
						String result = userJson.getRetInfo();
						if (ret == 0) {
							User user = userJson.getResult();
							// If the server's user carries no password, the one just entered is
							// filled in before the login info is saved.
							if (SKTextUtil.isNull(user.getPassword())) {
								user.setPassword(mPassword);
							}
							SKManager.saveUserLoginInfo(user, null, null);
							SKToast.makeTextShort(mActivity, getString(R.string.modify_password_success) + result);
							Intent intent = new Intent(SelfForgetActivity.this, MainActivity.class);
							// REORDER_TO_FRONT brings an already running MainActivity to the front
							// of the task instead of stacking a second copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
							finish();
						} else {
							SKToast.makeTextShort(mActivity, result);
						}
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onError(SKError error) {
					// Transport errors show a fixed failure message; the server's retInfo is only
					// shown on completed responses.
					super.onError(error);
					SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
				}

			});

		}
	}

	@Override
	public void verifySMSActCodeSucess() {

		// 去除之前的布局，设置新的布局
		if (mContentView != null) {
			mFlContent.removeView(mContentView);
		}
		mContentView = mNextHolder.getRootView();
		mFlContent.addView(mContentView);
	}
}
