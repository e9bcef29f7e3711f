/*
 * Runs a two-step phone registration: the first panel takes a phone number and SMS code, and after
 * the code is verified the second panel takes the password. When the verification callback
 * arrives, the content frame is switched to the second panel. Tapping register checks the input
 * and builds a request. It then shows a loading dialog and sends the request through
 * SKUserCenterAgent. When the server returns 0, the user is saved, a login event is posted on the
 * application event bus, and MainActivity is opened.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.panel.SelfFogetHolder;
import com.belnelia.ffk.usercenter.panel.SelfFogetNextHolder;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserRegisterParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class SelfRegisterActivity extends BaseActivity implements
		View.OnClickListener,SelfFogetHolder.verifySMSActCode {
	
//Title
	private FrameLayout mFlTitlebar;
	
	//内容
	private FrameLayout mFlContent;
	
	private final int REGISTER_SUCCESS = 0;
	private final String SMS_FILTER = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * The first panel, which holds the phone, SMS code and next/code buttons, and the second
	 * panel, which holds the two password fields and the confirm button.
	 */
	private SelfFogetHolder mForgetHolder;
	private SelfFogetNextHolder mNextHolder;
	
	/**
	 * Tracks whichever panel is currently attached to mFlContent, so that verifySMSActCodeSucess
	 * can remove it before attaching the next one.
	 */
	private View mContentView;
	
 	private Button mBtnNext;
 	private Button mBtnCode;
 	private Button mBtnRegister;
 	
 	private TextView mTvPassword;

	private Dialog mDialog;
	
	/**
	 * Built fresh on every register tap that passes validation.
	 */
	private UserRegisterParameters mParameters;

	private EditText mEtNum,mEtCode,mEtPassword,mEtRepassword;
	
	/**
	 * Trimmed copies taken at register time; mPassword is read again inside the success callback.
	 */
	private String mNum,mCode,mPassword,mRepassword;



	
	/**
	 * Loading dialog shown while the register request is in flight; every later show or dismiss is
	 * wrapped in a null check.
	 */
	private void createDialog(Activity activity){
		mDialog = new Dialog(activity, R.style.Loading_Dialog);
		mDialog.setContentView(R.layout.view_progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the findViewById calls in initView need it in
		// place before they run.
		setContentView(R.layout.activity_self_register);
		super.onCreate(savedInstanceState);
		createDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) findViewById(R.id.register_fl_titlebar);
		mFlContent = (FrameLayout) findViewById(R.id.register_fl_content);
		
		// Phone and code fields come from the first panel and password fields from the second; the
		// second panel is created here but not attached until verification succeeds.
		mForgetHolder = new SelfFogetHolder(this);
		mBtnNext = mForgetHolder.getBtnNext();
		
		
		mEtNum = mForgetHolder.getLrivNum().getEtNum();
		mEtCode = mForgetHolder.getLrivCode().getEtNum();
		mBtnCode = mForgetHolder.getLrivCode().getBtnCode();
		
		mContentView = mForgetHolder.getRootView();
		
		mFlContent.addView(mContentView);
		
		mNextHolder = new SelfFogetNextHolder(this);
		
		mEtPassword = mNextHolder.getLrivPassword().getEtNum();
		mEtRepassword = mNextHolder.getLrivRepassword().getEtNum();
		
		mBtnRegister = mNextHolder.getBtnConfirm();
		// The second panel's confirm button and password label are relabelled for registration.
		mBtnRegister.setText(getString(R.string.self_register));
		
		mTvPassword  = mNextHolder.getLrivPassword().getTvName();
		mTvPassword.setText(getString(R.string.self_password));
		// The register button gets its listener here; the back, next and code buttons get theirs
		// in setListener.
		mBtnRegister.setOnClickListener(this);
		
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
	}

	@Override
	protected void initData() {
		mTvTitle.setText(getString(R.string.self_register));
	}



	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnCode.setOnClickListener(this);
		// Lets the first panel report a successful SMS-code check back to this activity.
		mForgetHolder.setVerifySMSActCodeListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so each button must have a distinct id.
		if (v.getId() == mFlBack.getId()) {
			finish();
		} else if (v.getId() == mBtnNext.getId()) {
			mForgetHolder.onNextClick();
		} else if (v.getId() == mBtnCode.getId()) {
			// An SMS code is requested only once the first panel has flagged the phone input as
			// complete.
			if (mForgetHolder.mIsNumInputOver) {
				mForgetHolder.getPhoneExist(0);
			}
		} else if (v.getId() == mBtnRegister.getId()) {

			onRegisterClick();
		}
	}

	/**
	 * Checks run in order: phone and code, then both passwords present, then equal, then at least
	 * 6 characters. The first failure shows a toast and returns before any request is sent; for
	 * example, "12345" typed twice passes the match but fails because 5 < 6.
	 */
	private void onRegisterClick() {
		
		mCode = mEtCode.getText().toString().trim();
		mNum = mEtNum.getText().toString().trim();
		if(SKTextUtil.isNull(mCode) || SKTextUtil.isNull(mNum)){//手机号和验证码为空
			
			Toast.makeText(mActivity, getString(R.string.phone_num_code_not_null), Toast.LENGTH_SHORT).show();
			return ;
		}
			
		mPassword = mEtPassword.getText().toString().trim() ;
		mRepassword = mEtRepassword.getText().toString().trim() ;
		
		if(TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mRepassword)){
			SKToast.makeTextShort(mActivity, getString(R.string.password_verify_not_null));
			return ;
			
		}
		if(!mPassword.equals(mRepassword)){
			SKToast.makeTextShort(mActivity, getString(R.string.password_verify_not_fit));
			return ;
		}
		if(mPassword.length()<6){
			SKToast.makeTextShort(mActivity, getResources().getString(R.string.pwd_min_tips));
			return ;
		}
		
		//服务器交互 显示进度条
		
		
		mParameters = new UserRegisterParameters();
		
		mParameters.setPhone(mNum);
		
		mParameters.setSmsActCode(mCode);
		mParameters.setPassword(mPassword);

		mParameters.setLogin("1");
		mParameters.setPhoneCheck("0");
		// Optional third-party account info passed in by the caller; the open user id falls back
		// to the default when the bean is absent or its id is empty.
		final ThirdUserBean bean = getIntent().getParcelableExtra("third_user_info");
		if(SKTextUtil.isNull(bean)){
			mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
		}else{
			String userId = bean.getOpenUserId();
			if(!SKTextUtil.isNull(userId)){
				mParameters.setOpenUserId(userId);
			}else{
				mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
			}
		}
		
		if(!SKTextUtil.isNull(mDialog)){
			mDialog.show();
		}
		
		SKUserCenterAgent.getInstance().getRegister(mParameters, new RequestListener() {

			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onError(SKError error) {
				// Closes the dialog and appends the error text to the failure message.
				super.onError(error);
				if(!SKTextUtil.isNull(mDialog)){
					mDialog.dismiss();
				}
				
				SKToast.makeTextShort(mActivity, getString(R.string.self_register_failure)+error.toString());
				
			}

			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				
				// The dialog is dismissed before the null check, so it closes even when no body
				// comes back.
				if(!SKTextUtil.isNull(mDialog)){
					mDialog.dismiss();
				}
				if(SKTextUtil.isNull(jsonBean)){
					return ;
				}
				UsertJson register = (UsertJson)jsonBean;
				int code = register.getRet();
				String result = register.getRetInfo();
				if(code==0){
					
					// 保存用户信息
					User user = register.getResult();
					// If the server's user has no password, the typed one is stored with it before
					// saving.
					if(!SKTextUtil.isNull(user) && SKTextUtil.isNull(user.getPassword())){
						user.setPassword(mPassword);//输入的密码
					}
					SKManager.saveUserLoginInfo(user, null, null);

					// 通知登录事件
					Map<String,Object> map = new HashMap<String,Object>();
					// Event payload: the user's name under "ffk_num" and the third-party user
					// type, or an empty string when there is none.
					map.put("ffk_num", register.getResult().getName());
					if(SKTextUtil.isNull(bean)){
						map.put("user_type", "");
					}else{
						String user_type = bean.getThirdUserType();
						if(!SKTextUtil.isNull(user_type)){
							map.put("user_type", user_type);
						}else{
							map.put("user_type", "");
						}
						
					}
					BaseApplication.getInstance();
					BaseApplication.eventBus.post(new EventAction(1001,map));
					
					//去 首页
					Intent intent = new Intent(SelfRegisterActivity.this,MainActivity.class);
					// Brings an existing MainActivity instance to the front instead of stacking a
					// new one; finish then drops the registration screen from the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					startActivity(intent);
					
					finish();
					
					SKToast.makeTextShort(mActivity, getString(R.string.self_register)+result);
					
					
				}else{
					// A non-zero ret shows the server's retInfo after the register label and
					// leaves the form in place.
					SKToast.makeTextShort(mActivity, getString(R.string.self_register)+result);
				}
			}
		});
	}

	@Override
	public void verifySMSActCodeSucess() {
		if (mContentView != null) {
			mFlContent.removeView(mContentView);
		}
		mContentView = mNextHolder.getRootView();
		mFlContent.addView(mContentView);
	}
}
