/*
 * Wraps a lock ImageButton that is inflated and added to the given parent layout in the
 * constructor. Callers supply its click listener and background, and toggle it with show and hide.
 * The constructor also registers this object on the application event bus, so release must be
 * called to unregister it.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;

/**
 * 播放器锁屏按钮
 */
public class PlayerLockBtnView {
	/**
	 * Holds the lock state last passed to show, and is public so callers read it directly.
	 */
	public boolean isLock = false;
	private PlayType playType = PlayType.VOB;
	private Activity context;
	private ImageButton mLockButton;

	private String channelResourceCode;
	private View view;

	public PlayerLockBtnView(Activity context, ViewGroup baseLayout) {
		this.context = context;
		init();
		baseLayout.addView(view);
		BaseApplication.eventBus.register(this);
	}

	public void release() {
		BaseApplication.eventBus.unregister(this);
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.player_lockbtn_layout, null);
		mLockButton = (ImageButton) view.findViewById(R.id.lock);
	}

	/**
	 * 设置频道资源码
	 * 
	 * @param resourceCode
	 */
	public void setChannelResourceCode(String resourceCode) {
		this.channelResourceCode = resourceCode;
	}

	/**
	 * Records the lock state and makes the button visible if it is hidden.
	 */
	public void show(boolean islock) {
		isLock = islock;
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
		if (!isLock) {
		}
	}

	public void setPlayType(PlayType pt) {
		this.playType = pt;
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	public View getRootView() {
		return view;
	}

	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			eventAction.getAction();
		}
	}
	/**
	 * 锁屏按钮监听器
	 * @param clickListener
	 */
	public void setOnLockBtnClickListener(View.OnClickListener clickListener) {
		mLockButton.setOnClickListener(clickListener);
	}
	/**
	 * 设置背景
	 * @param resId
	 */
	public void setLockBtnBackgroundResource(int resId) {
		mLockButton.setBackgroundResource(resId);
	}
}
