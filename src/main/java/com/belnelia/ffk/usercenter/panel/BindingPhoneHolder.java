/*
 * Inflates the phone-binding layout and exposes its number label and rebinding button through
 * getters, so the owning screen fills in the number and handles the button itself; the holder
 * binds no data of its own.
 */
package com.belnelia.ffk.usercenter.panel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;

/**
 * 绑定手机号界面展示Holder
 * @Package com.belnelia.ffk.usercenter.panel
 */
public class BindingPhoneHolder extends BaseHolder<Void> {
	
	private TextView mTvPhoneNum;
	private Button mBtnRebinding;
	
	/**
	 * Returns null until initView has run, because the field is set only there.
	 */
	public TextView getTvPhoneNum() {
		return mTvPhoneNum;
	}
	
	public Button getBtnRebinding() {
		return mBtnRebinding;
	}
	
	public BindingPhoneHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(this.mContext, R.layout.holder_binding_phone, null);
		mTvPhoneNum = (TextView) view.findViewById(R.id.binding_phone_tv_num);
		mBtnRebinding = (Button) view.findViewById(R.id.binding_phone_btn_rebinding);
		return view;
	}

	@Override
	protected void initData(Void data) {
		
	}

}
