/*
 * Builds the change-password panel: initView inflates the layout and keeps its old, new and
 * confirm password fields, which callers read through the getters. The holder binds no data, since
 * initData is empty, so reading and checking the passwords is left to its owner.
 */
package com.belnelia.ffk.usercenter.panel;

import android.view.View;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.view.LoginRegisterItemView;

/**
 * 修改密码面板
 * 
 */
public class ModifyPasswordHolder extends BaseHolder<Void>
{

    private LoginRegisterItemView mLrivOldPassword;
    private LoginRegisterItemView mLrivNewPassword;
    private LoginRegisterItemView mLrivConfirmPassword;

    public LoginRegisterItemView getLrivOldPassword()
    {
        return mLrivOldPassword;
    }

    public LoginRegisterItemView getLrivNewPassword()
    {
        return mLrivNewPassword;
    }

    public LoginRegisterItemView getLrivConfirmPassword()
    {
        return mLrivConfirmPassword;
    }

    public ModifyPasswordHolder(BaseActivity context)
    {
        super(context);
    }

    @Override
    protected View initView()
    {
        // The three fields are assigned only here, so the getters return what these lookups found.
        View view = View.inflate(mContext, R.layout.holder_modify_password, null);

        mLrivOldPassword = (LoginRegisterItemView) view.findViewById(R.id.modify_password_lriv_old);
        mLrivNewPassword = (LoginRegisterItemView) view.findViewById(R.id.modify_password_lriv_new);
        mLrivConfirmPassword = (LoginRegisterItemView) view.findViewById(R.id.modify_password_lriv_confirm);

        return view;
    }

    @Override
    protected void initData(Void data)
    {
    }

}
