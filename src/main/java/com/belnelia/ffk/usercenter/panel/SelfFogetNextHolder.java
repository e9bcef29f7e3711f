/*
 * Holds the second password-recovery step: initView inflates a layout with a new-password field, a
 * repeat field and a confirm button, and the getters expose all three. initData does nothing, so
 * reading and comparing the passwords is left to whoever owns this holder.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.view.LoginRegisterItemView;

/**
 * 忘记密码第二步
 * 
 */
public class SelfFogetNextHolder extends BaseHolder<Void>
{

    private LoginRegisterItemView mLrivPassword;
    private LoginRegisterItemView mLrivRepassword;
    private Button mBtnConfirm;

    public Button getBtnConfirm()
    {
        return mBtnConfirm;
    }

    public LoginRegisterItemView getLrivPassword()
    {
        return mLrivPassword;
    }

    public LoginRegisterItemView getLrivRepassword()
    {
        return mLrivRepassword;
    }

    public SelfFogetNextHolder(Context context)
    {
        super(context);
    }

    @Override
    protected View initView()
    {
        // The three fields are set only here, so the getters return what these lookups found.
        View view = View.inflate(mContext, R.layout.holder_self_next, null);
        mLrivPassword = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_next_password);
        mLrivRepassword = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_next_repassword);
        mBtnConfirm = (Button) view.findViewById(R.id.holder_btn_next_confirm);
        return view;
    }

    @Override
    protected void initData(Void data)
    {
    }

}
