/*
 * A view holder for a single button that forwards its clicks to an optional onButtonClickListener;
 * the data passed to initData is ignored.
 */
package com.belnelia.ffk.app.panel;

import android.view.View;
import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;

public class ButtonHolder extends BaseHolder<Object> implements View.OnClickListener{
	
	private Button openOnTVBtn;
	private onButtonClickListener mListener;
	public onButtonClickListener getmListener() {
		return mListener;
	}

	public void setmListener(onButtonClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	protected View initView() {
		View view=View.inflate(mContext, R.layout.button_holder, null);
		openOnTVBtn=(Button) view.findViewById(R.id.button);
		openOnTVBtn.setOnClickListener(this);
		return view;
	}

	@Override
	protected void initData(Object data) {
		
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing.
		if(mListener!=null)
			mListener.onButtonClick();
	}

	
	/**
	 * 设置按钮的内容
	 * @param text
	 */
	public void setBtnText(String text){
		// Usable only after initView has assigned the button; before that the field is null.
		openOnTVBtn.setText(text);
	}
	
	public interface onButtonClickListener{
		public void onButtonClick();
	}

}
