/*
 * Screen that binds a phone number to the session user, or replaces one. initData reads the
 * session user: if no phone is stored, the input form shows at once; otherwise the current number
 * is shown with a rebind button that swaps in the form. The code button requests an SMS code
 * through HttpUtil. The bind button, or the SMS verification callback, sends the new phone, the
 * code and the session ticket to the user-center agent. On ret 0 the session user gets the new
 * phone, and the intentFlag extra decides how the screen closes.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.SelfFogetHolder;
import com.belnelia.ffk.usercenter.util.HttpUtil;
import com.belnelia.ffk.utils.TimeCountUtils;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserModifyPhoneParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, SelfFogetHolder.verifySMSActCode {
    

    /**
     * A non-empty number of exactly this length unselects the code button; a non-empty number of
     * any other length selects it again.
     */
    private static final int NUMBER_LENGTH = 11;

    private static final String SMS_FILTER = "android.provider.Telephony.SMS_RECEIVED";

    private FrameLayout mFlTitleBar;

    private String mNum;

    private String mCode;

    private LoginRegisterItemView mLrivNum;

    private LoginRegisterItemView mLrivCode;
    
    private Button mBtnBinding;
    
    private Button mBtnCode;
    
    private LinearLayout layout_rebind;
    
    private LinearLayout layout_bind;
    
    private TextView mTvPhoneNum;
    
    private Button mBtnRebinding;
    
    private UserModifyPhoneParameters mModifyPhoneParameters;
    
    private UsertJson mJson;
    
    /**
     * The modify-phone response counts as a success only when its ret equals this value.
     */
    private static final int MODIFYPHONE_SUCCESS = 0;
    
    private EditText mEtNum;

    private EditText mEtCode;
    
    private User mUser;
    
    private TimeCountUtils mUtils;
    
    /**
     * Taken from the intentFlag extra, which defaults to false. When true, closing returns to
     * MainActivity; when false, a successful bind finishes the screen and sends the
     * selfinfo_receiver_filter broadcast.
     */
    private Boolean mFlag;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class runs during that call.
        setContentView(R.layout.activity_binding_phone);
        super.onCreate(savedInstanceState);
        mFlag = getIntent().getBooleanExtra("intentFlag", false);
    }
    
    @Override
    protected void initView() {
       
        mFlTitleBar = (FrameLayout) findViewById(R.id.binding_phone_fl_titlebar);
        
        layout_rebind = (LinearLayout) findViewById(R.id.layout_rebind);
        
        mTvPhoneNum =  (TextView) findViewById(R.id.binding_phone_tv_num);
        
        mBtnRebinding =  (Button) findViewById(R.id.binding_phone_btn_rebinding);
        
       layout_bind = (LinearLayout) findViewById(R.id.layout_self_forget);

       
        mLrivNum =  (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
       
        mLrivCode =  (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);

        mBtnBinding = (Button) findViewById(R.id.holder_btn_forget_next);
        // The edit fields and the code button come from the two custom item views, not straight
        // from the layout.
        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();
        // Countdown helper tied to the code button and passed to HttpUtil.getMsgCode with each
        // code request.
        mUtils = new TimeCountUtils(this,0L,0L,mBtnCode);
    }
    
    @Override
    protected void initTitleBar() throws Exception {
        mTvTitle.setText(getString(R.string.account_manage_rebind));
        mFlBack.setOnClickListener(this);
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData() {
        mUser = Session.getInstance().getUserInfo();
        // With no session user, neither layout is toggled and the layout's own visibilities stay.
        if (mUser != null) {
            String phoneNum = mUser.getPhone();
            mTvPhoneNum.setText(phoneNum);
            // When SKTextUtil.isNull reports the phone as unset, the rebind step is skipped and
            // the bind form shows directly.
            if (SKTextUtil.isNull(phoneNum)) {
                onReBindingClick();
            } else {
                layout_rebind.setVisibility(View.VISIBLE);
                layout_bind.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setListener() throws Exception {
        mBtnBinding.setText(getString(R.string.info_bind_phone));
        mBtnBinding.setOnClickListener(this);
        mBtnRebinding.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        // Starts selected; the watcher below unselects it only once the number reaches full
        // length.
        mBtnCode.setSelected(true);
        mEtNum.requestFocus();

        // Code button is unselected only while the number has full length
        mEtNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field keeps the last state, so clearing an 11-digit number in one
                // step leaves the button unselected.
                if (!SKTextUtil.isNull(s)) {
                    String number = s.toString();
                    if (number.length() == NUMBER_LENGTH) {
                        mBtnCode.setSelected(false);
                    } else {
                        mBtnCode.setSelected(true);
                    }
                }
            }
        });

    }
    

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlBack.getId()) {
            finishActivity();
        } else if (v.getId() == mBtnRebinding.getId()) {
            onReBindingClick();
        } else if (v.getId() == mBtnBinding.getId()) {
            onBindingClick();
        } else if (v.getId() == mBtnCode.getId()) {
            // Asking for a code for the number already bound only shows a toast. Any other value,
            // even an empty or short one, goes to HttpUtil.getMsgCode.
            mNum = mEtNum.getText().toString().trim();
                User user =Session.getInstance().getUserInfo();
                if(mNum.equals(user.getPhone())){
                    SKToast.makeTextShort(mActivity, getString(R.string.new_phone_old_phone_is_the_same));
                }else {
                    HttpUtil.getMsgCode(this, mNum,mUtils);
                }
        }

    }
    

    /**
     * Both trimmed fields must be non-empty, otherwise a toast asks for input. The ticket is taken
     * from the current session user.
     */
    private void onBindingClick() {
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtNum.getText().toString().trim();
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mCode)) {
            User user =Session.getInstance().getUserInfo();
            mModifyPhoneParameters =  new UserModifyPhoneParameters();
            mModifyPhoneParameters.setNewPhone(mNum);
            mModifyPhoneParameters.setNewSmsActCode(mCode);
            mModifyPhoneParameters.setTicket(user.getTicket());
            SKUserCenterAgent.getInstance().getUserModifyPhone(mModifyPhoneParameters, new RequestListener(){
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    mJson = (UsertJson) jsonBean;
                    // A null response bean does nothing: no toast and no close.
                    if(mJson != null ){
                        int res = mJson.getRet();
                        mJson.getRetInfo();
                        if(res == MODIFYPHONE_SUCCESS){
                            User user = mJson.getResult();
                            String phoneNum  = user.getPhone();
                            // If the returned user has no phone, the locally typed number is
                            // stored instead of the server's value.
                            if(TextUtils.isEmpty(phoneNum)){
                                mUser.setPhone(mNum);
                            }else {
                                mUser.setPhone(phoneNum);  
                            }
                            // The session is updated before the screen closes, so later reads see
                            // the new number.
                            Session.getInstance().setUserInfo(mUser);
                            SKToast.makeTextShort(mActivity, getString(R.string.self_bind_phone_success));
                            
                            // With intentFlag set, finishActivity returns to MainActivity.
                            // Otherwise the screen finishes and broadcasts
                            // selfinfo_receiver_filter so a listener can refresh.
                            if(mFlag){
                                finishActivity();
                            }else {
                                finish();
                                Intent intent = new Intent();
                                intent.setAction("selfinfo_receiver_filter");
                                sendBroadcast(intent);
                            }
                            
                        }else {
                            // Every non-zero ret shows this same failure toast.
                            SKToast.makeTextShort(mActivity, getString(R.string.self_rebind_phone_failure));
                        }
                    }
                }
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    // Request errors share the failure toast with a non-zero ret, so the user
                    // cannot tell the two apart.
                    SKToast.makeTextShort(mActivity, getString(R.string.self_rebind_phone_failure));
                }
            });


        } else {

            SKToast.makeTextShort(mActivity, getString(R.string.self_phone_num_not_null));

        }

    }
    

    /**
     * Replaces the current-number view with the input form. initData also calls this directly when
     * no phone is bound.
     */
    private void onReBindingClick() {
        layout_bind.setVisibility(View.VISIBLE);
        layout_rebind.setVisibility(View.GONE);
    }

    @Override
    public void verifySMSActCodeSucess() {
        onBindingClick();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    /**
     * When intentFlag is set, MainActivity is brought forward with REORDER_TO_FRONT, which reuses
     * an existing instance in the task, before this screen finishes. Otherwise the screen just
     * finishes.
     */
    private void finishActivity(){
        if (mFlag) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishActivity, and the key is still passed on to super
        // afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
