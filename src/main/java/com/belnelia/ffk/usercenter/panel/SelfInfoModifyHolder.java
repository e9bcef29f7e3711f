/*
 * Builds the account-edit panel with three rows: nickname, phone and password. Each row opens its
 * own editing screen when tapped. initView inflates the layout, caches each row and the TextView
 * that shows its value, and registers the holder as the listener on the rows only. The value
 * TextViews are exposed through getters so the owning screen can fill in the current values,
 * because initData is empty.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.BindingPhoneActivity;
import com.belnelia.ffk.usercenter.activity.ModifyPasswordActivity;
import com.belnelia.ffk.usercenter.activity.NickNameActivity;

public class SelfInfoModifyHolder extends BaseHolder<Void> implements View.OnClickListener {
    private RelativeLayout mRlNickname;

    private RelativeLayout mRlPhone;

    private RelativeLayout mRlPassword;

    private TextView       mTvNickName;

    private TextView       mTvPhoneNum;

    private TextView       mTvPassword;

    /**
     * The three getters return null until initView has run.
     */
    public TextView getTvNickName() {
        return mTvNickName;
    }

    public TextView getTvPhoneNum() {
        return mTvPhoneNum;
    }

    public TextView getTvPassword() {
        return mTvPassword;
    }

    public SelfInfoModifyHolder(BaseActivity mBaseActivity) {
        super(mBaseActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.holder_self_info_modify, null);
        mRlNickname = (RelativeLayout) view.findViewById(R.id.modify_rl_nickname);
        mRlPhone = (RelativeLayout) view.findViewById(R.id.modify_rl_phone);
        mRlPassword = (RelativeLayout) view.findViewById(R.id.modify_rl_password);
        mTvNickName = (TextView) view.findViewById(R.id.modify_tv_nickname);
        mTvPhoneNum = (TextView) view.findViewById(R.id.modify_tv_phonenum);
        mTvPassword = (TextView) view.findViewById(R.id.modify_tv_password);
        // The listeners are set on the whole RelativeLayout rows, so a tap anywhere in a row
        // counts, not only a tap on its text.
        mRlNickname.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData(Void mData) {
    }

    @Override
    public void onClick(View mView) {
        // The id comparison routes each row to one screen launch. A click from any other view
        // falls through and does nothing.
        if (mView.getId() == mRlNickname.getId()) {
            onNickClick();
        } else if (mView.getId() == mRlPhone.getId()) {
            onPhoneClick();
        } else if (mView.getId() == mRlPassword.getId()) {
            onPasswordClick();
        }
    }

    private void onNickClick() {
        Intent intent = new Intent(mContext, NickNameActivity.class);
        mContext.startActivity(intent);
    }

    private void onPhoneClick() {
        Intent intent = new Intent(mContext, BindingPhoneActivity.class);
        mContext.startActivity(intent);
    }

    private void onPasswordClick() {
        Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
        mContext.startActivity(intent);
    }
}
