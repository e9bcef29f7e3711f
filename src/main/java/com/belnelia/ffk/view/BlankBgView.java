/*
 * A plain view that consumes every touch. When a touch ends with ACTION_UP, it hides itself and
 * then passes that event to the optional background-click listener.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BlankBgView extends View {
	public interface OnBgClickListener{
		
		public void onClick(MotionEvent e);
	}
	private OnBgClickListener onBgClickListener;
	
	public void setOnBgClickListener(OnBgClickListener onBgClickListener) {
		this.onBgClickListener = onBgClickListener;
	}
	public BlankBgView(Context context) {
		super(context);
	}
	
	public BlankBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BlankBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			setVisibility(View.GONE);
			if(onBgClickListener!=null){
				onBgClickListener.onClick(event);
			}
		}
		// Returning true claims each gesture from its first event. That is what lets ACTION_UP
		// arrive here, and it keeps touches from reaching views underneath.
		return true;
	}
}
