/*
 * Changes the logged-in user's password: the save button in the title bar runs onSaveClick, which
 * checks the three fields in a fixed order. It then sends the old password, the new password and
 * the session ticket through SKUserCenterAgent.getUserModify. On ret 0 it updates the password in
 * the Session user and finishes. It then broadcasts "selfinfo_receiver_filter" so other screens
 * can refresh.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserModifyParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.Session;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener
{

    /** titlebar容器 */
    private FrameLayout mFlTitleBar;
    /** 原密码 */
    private LoginRegisterItemView mLrivOldPassword;
    /** 新密码 */
    private LoginRegisterItemView mLrivNewPassword;
    /** 确认密码 */
    private LoginRegisterItemView mLrivConfirmPassword;

    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;

    /**
     * Holds the last reply from the modify request; it is read only inside onComplete.
     */
    private UsertJson mJson;
    // 修改成功
    private final int MODIFY_SUCCESS = 0;

    /**
     * Trimmed copies of the three fields, taken at the moment save is pressed. mNew is reused in
     * onComplete when the server returns no password.
     */
    private String mOld;
    private String mNew;
    private String mConfirm;

    private UserModifyParameters mModifyParameters;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_modify_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        mFlTitleBar = (FrameLayout) findViewById(R.id.modify_password_fl_titlebar);
        mLrivOldPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_old);
        mLrivNewPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_new);
        mLrivConfirmPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_confirm);

        mEtOld = mLrivOldPassword.getEtNum();
        mEtNew = mLrivNewPassword.getEtNum();
        mEtConfirm = mLrivConfirmPassword.getEtNum();
    }

    @Override
    protected void initTitleBar() throws Exception
    {
        // The right-hand title text acts as the save button, and its click listener is set here,
        // which is why setListener has nothing to add.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mFlBack.setOnClickListener(this);

        mFlTitleBar.addView(mTitleBarHolder.getRootView());

        mTvRight.setText(getString(R.string.self_save));
    }

    @Override
    protected void initData()
    {
        mTvTitle.setText(getString(R.string.info_modify_password));
    }

    @Override
    protected void setListener() throws Exception
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == mFlBack.getId())
        {
            // 返回
            finish();
        }
        else if (v.getId() == mTvRight.getId())
        {
            // 修改密码
            onSaveClick();
        }
    }

    private void onSaveClick()
    {
        mOld = mEtOld.getText().toString().trim();
        mNew = mEtNew.getText().toString().trim();
        mConfirm = mEtConfirm.getText().toString().trim();
        // The checks run in order: all three filled, new equals confirm, new differs from old,
        // then length. Example: old "abc123" with new and confirm both "abc12" passes the first
        // three and fails the length check, since 5 < 6.
        if (TextUtils.isEmpty(mOld) || TextUtils.isEmpty(mNew) || TextUtils.isEmpty(mConfirm))
        {
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_not_null));
            return;
        }

        if (!TextUtils.equals(mNew, mConfirm))
        {
            // 如果两次密码，不相同
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_not_fit));
            return;
        }

        if (TextUtils.equals(mNew, mOld))
        {
            // 新密码与旧密码相同
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_new_old_fit));
            return;
        }

        if (mNew.length() < 6)
        {
            SKToast.makeTextShort(mActivity, getString(R.string.pwd_min_tips));
            return;
        }

        // The session user supplies the ticket here and gets the new password on success. A
        // logged-in user in Session is therefore a precondition.
        mUser = Session.getInstance().getUserInfo();
        mModifyParameters = new UserModifyParameters();
        mModifyParameters.setPassword(mOld);
        mModifyParameters.setNewPassword(mNew);
        mModifyParameters.setTicket(mUser.getTicket());
        SKUserCenterAgent.getInstance().getUserModify(mModifyParameters, new RequestListener()
        {

           
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean)
            {
                mJson = (UsertJson) jsonBean;
                // A null reply shows no toast, so the screen stays open with no message.
                if (mJson != null)
                {
                    int ret = mJson.getRet();
                    mJson.getRetInfo();
                    if (ret == MODIFY_SUCCESS)
                    {
                        User user = mJson.getResult();
                        String password = user.getPassword();
                        // The server's password is stored when it sends one; otherwise the locally
                        // entered new password is kept in the session.
                        if (TextUtils.isEmpty(password))
                        {
                            mUser.setPassword(mNew);
                        }
                        else
                        {
                            mUser.setPassword(password);
                        }
                        Session.getInstance().setUserInfo(mUser);
                        SKToast.makeTextShort(mActivity, getString(R.string.modify_password_success));
                        // The broadcast is sent after finish() and still goes out, because
                        // finish() only schedules the activity's teardown.
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("selfinfo_receiver_filter");
                        sendBroadcast(intent);
                    }
                    else
                    {
                        SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
                    }
                }
            }

            @Override
            public void onError(SKError error)
            {
                super.onError(error);
                // A request error shows the same failure text as a non-zero ret, with no server
                // detail.
                SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
            }
        });

    }

}
