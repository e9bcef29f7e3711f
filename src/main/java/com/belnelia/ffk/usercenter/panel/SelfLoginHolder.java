/*
 * Builds the login form panel and leaves every control to its owner. initView inflates
 * holder_self_login, caches the number and password inputs, the login button, the forget-password
 * area and two text views, and sets the button label. The holder attaches no listeners and
 * initData is empty. The owning screen must therefore wire the clicks and fill the text itself
 * through the getters, which return null until initView has run.
 */
package com.belnelia.ffk.usercenter.panel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.view.LoginRegisterItemView;

public class SelfLoginHolder extends BaseHolder<Void> {

    private LoginRegisterItemView mLrivNum;

    private LoginRegisterItemView mLrivPassword;

    private Button                mBtnLogin;

    private LinearLayout          mLlForget;

    private TextView              mTvNum;

    private TextView              mTvDes;

    public SelfLoginHolder(BaseActivity mBaseActivity) {
        super(mBaseActivity);
    }

    public TextView getTvNum() {
        return mTvNum;
    }

    public TextView getTvDes() {
        return mTvDes;
    }

    public LinearLayout getLlForget() {
        return mLlForget;
    }

    public Button getBtnLogin() {
        return mBtnLogin;
    }

    public LoginRegisterItemView getLrivNum() {
        return mLrivNum;
    }

    public LoginRegisterItemView getLrivPassword() {
        return mLrivPassword;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.holder_self_login, null);
        mLrivNum = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_login_num);
        mLrivPassword = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_login_password);
        mBtnLogin = (Button) view.findViewById(R.id.holder_btn_login);
        mLlForget = (LinearLayout) view.findViewById(R.id.holder_ll_login_forget);
        mTvNum = (TextView) view.findViewById(R.id.holder_tv_login_num);
        mTvDes = (TextView) view.findViewById(R.id.holder_tv_login_des);
        // The label is set in code, so it replaces any text the layout gives the button.
        mBtnLogin.setText(mContext.getString(R.string.self_login));
        return view;
    }

    @Override
    protected void initData(Void mData) {

    }
}
