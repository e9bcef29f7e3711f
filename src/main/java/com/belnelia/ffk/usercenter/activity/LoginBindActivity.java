/*
 * Binds a third-party login, described by a ThirdUserBean from the intent, to a phone-number
 * account the user types in. initData picks a description from the third-party type, and loginBind
 * checks the phone number and password. It then sends user_bindOpen with the third-party open id
 * and ticket while a modal progress dialog is showing. On success it saves the returned user and
 * posts event 1001 with the account name and type. It then brings MainActivity to the front and
 * finishes. The forgot-password link opens SelfForgetActivity for a result.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录绑定账号
 */
public class LoginBindActivity extends BaseActivity implements View.OnClickListener
{
    private FrameLayout mFlTitleBar;
    private TextView mTvNum;
    private TextView mTvDes;
    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivPassword;

    private LinearLayout mLlForget;
    private Button mBtnLogin;

    private EditText mEtNum;
    private EditText mEtPassword;

    /** 第三方登录信息实体 */
    private ThirdUserBean mBean;
    /** 忘记密码的请求标记 */
    public static final int REQUEST_FORGET_PASSWORD = 10104;
    /**
     * Built in onCreate after super.onCreate. It is shown before the bind request and dismissed on
     * every reply path.
     */
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_login_bind);
        super.onCreate(savedInstanceState);

        //创建进度条
        createDialog(this);
    }
    private void createDialog(Activity activity)
    {
        // Loading_Dialog gives the dialog its style, and view_progress fills it.
        mDialog = new Dialog(activity, R.style.Loading_Dialog);  
        mDialog.setContentView(R.layout.view_progress);  
    }
    @Override
    protected void initView() throws Exception
    {
        mFlTitleBar = (FrameLayout) findViewById(R.id.login_bind_fl_titlebar);
        mBtnLogin = (Button) findViewById(R.id.holder_btn_login);
        mLlForget = (LinearLayout) findViewById(R.id.holder_ll_login_forget);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);
        mEtNum = mLrivNum.getEtNum();
        mEtPassword = mLrivPassword.getEtNum();
        mTvNum = (TextView) findViewById(R.id.holder_tv_login_num);
        mTvDes = (TextView) findViewById(R.id.holder_tv_login_des);

       
    }

    @Override
    protected void initTitleBar() throws Exception
    {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        // mFlBack and mTvTitle are taken from the title bar holder here, before initData and
        // setListener use them.
        mFlBack = mTitleBarHolder.getFlBack();
        mTvTitle = mTitleBarHolder.getTvTitle();

        
    }

    @Override
    protected void initData() throws Exception
    {
        mTvTitle.setText(getString(R.string.self_login_bind));
        mTvNum.setVisibility(View.VISIBLE);
        mTvDes.setVisibility(View.VISIBLE);

        // Later code reads the third-party type from this bean without a null check, so the
        // "third_user_info" extra must be present.
        mBean = getIntent().getParcelableExtra("third_user_info");
        String userType = mBean.getThirdUserType();

        // "QQ", "SW" and "WX" each pick a matching text. Any other non-empty type leaves mTvDes
        // with its layout text, and only an empty type uses the generic third-party text.
        if (!SKTextUtil.isNull(userType))
        {
            if ("QQ".equals(userType))
            {
                mTvDes.setText(getString(R.string.login_bind_des_qq));
            }
            else if ("SW".equals(userType))
            {
                mTvDes.setText(getString(R.string.login_bind_des_sina));
            }
            else if ("WX".equals(userType))
            {
                mTvDes.setText(getString(R.string.login_bind_des_wx));
            }
        }
        else
        {
            mTvDes.setText(getString(R.string.login_bind_des_third));
        }

    }

    @Override
    protected void setListener() throws Exception
    {
        mFlBack.setOnClickListener(this);
        mLlForget.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == mFlBack.getId())
        {
            // 返回
            finish();
        }
        else if (v.getId() == mBtnLogin.getId())
        {
            // 绑定登录
            loginBind();
        }
        else if (v.getId() == mLlForget.getId())
        {
            // 忘记密码
            onForgetClick();
        }
    }

    /**
     * 绑定登录
     */
    private void loginBind()
    {
        final String num = mEtNum.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty.
        if (SKTextUtil.isNull(num) || SKTextUtil.isNull(password))
        {
            SKToast.makeTextShort(mActivity, getString(R.string.self_account_not_null));
            return;
        }

        // Accepts exactly 11 digits starting with 1 and then 3, 5, 7 or 8. Example: "13812345678"
        // passes, while "12812345678" fails on the second digit and "1381234567" fails on length.
        String patternStr = "^[1][3578][0-9]{9}$";
        boolean matches = num.matches(patternStr);
        if (!matches)
        {
            SKToast.makeTextShort(mActivity, getString(R.string.self_please_input_valid_phone_number));
            return;
        }
        
        if (!SKTextUtil.isNull(mDialog))
        {
            mDialog.show();
        }

        UserLoginBindParameters mParameters = new UserLoginBindParameters();
        // The request is sent only when the third-party bean exists. Without it nothing is sent
        // after the dialog is shown.
        if (!SKTextUtil.isNull(mBean))
        {
            String openUserId = mBean.getOpenUserId();
            if (!SKTextUtil.isNull(openUserId))
            {
                // A missing open id is replaced by UserConstants.OPEN_USERID_DEFAULT, and a
                // missing ticket by an empty string, so the request always carries both fields.
                mParameters.setOpenUserId(openUserId);
            }
            else
            {
                mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
            }
            mParameters.setName(num);
            mParameters.setPassword(password);

            String ticket = mBean.getTicket();
            if (!SKTextUtil.isNull(ticket))
            {
                mParameters.setTicket(ticket);
            }
            else
            {
                mParameters.setTicket("");
            }

            // Asks for a one-day login period.
            mParameters.setLoginDays(1);
            SKUserCenterAgent.getInstance().user_bindOpen(mParameters, new RequestListener()
            {

                @Override
                public void onComplete(BaseJsonBean jsonBean)
                {
                    UsertJson result = (UsertJson) jsonBean;
                    // A ret of 0 means the bind succeeded; any other value shows the server's
                    // retInfo after the failure text.
                    if (result.getRet() == 0)
                    {
                        if (!SKTextUtil.isNull(mDialog))
                        {
                            mDialog.dismiss();
                        }
                        User user = result.getResult();
                        if (!SKTextUtil.isNull(user))
                        {
                            if (SKTextUtil.isNull(user.getPassword()))
                            {
                                // When the server sends back no password, the typed one is stored
                                // so the saved login info still holds one.
                                user.setPassword(password);
                            }
                        }
                        SKManager.saveUserLoginInfo(user,null,null);
                        SKToast.makeTextShort(LoginBindActivity.this, getString(R.string.self_login) + result.getRetInfo());
                        // 登录成功后发送通知
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Listeners of event 1001 get a map with "ffk_num" set to the returned
                        // account name and "user_type" set to the third-party type, or "" when it
                        // has none.
                        map.put("ffk_num", result.getResult().getName());

                        String userType = mBean.getThirdUserType();
                        if (!SKTextUtil.isNull(userType))
                        {
                            map.put("user_type", userType);
                        }
                        else
                        {
                            map.put("user_type", "");
                        }

                        BaseApplication.getInstance().eventBus.post(new EventAction(1001, map));
                        Intent intent = new Intent(LoginBindActivity.this, MainActivity.class);
                        // REORDER_TO_FRONT brings an existing MainActivity forward instead of
                        // stacking a new one, and finish() then removes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						finish();
                    }
                    else
                    {
                        if (!SKTextUtil.isNull(mDialog))
                        {
                            mDialog.dismiss();
                        }
                        SKToast.makeTextShort(LoginBindActivity.this, getString(R.string.self_login_failure) + result.getRetInfo());
                    }
                }

                @Override
                public void onError(SKError error)
                {
                    super.onError(error);
                    if (!SKTextUtil.isNull(mDialog))
                    {
                        mDialog.dismiss();
                    }
                    // Network or request errors use a long toast, while a server rejection uses a
                    // short one.
                    SKToast.makeTextLong(LoginBindActivity.this, getString(R.string.self_login_failure) + error.getRetInfo());
                }
            });
        }

    }

    /**
     * 忘记密码,调到忘记密码页
     */
    private void onForgetClick()
    {
        Intent fo_pwd = new Intent(this, SelfForgetActivity.class);
        // Request code REQUEST_FORGET_PASSWORD (10104) marks the result coming back from
        // SelfForgetActivity.
        startActivityForResult(fo_pwd, REQUEST_FORGET_PASSWORD);
    }

}
