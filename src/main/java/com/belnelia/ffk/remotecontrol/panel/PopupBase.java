/*
 * Base for popups shown over an RcBaseActivity through one PopupWindow, with a small state machine
 * guarding each step. setCaller is allowed only in IDLE. showAsDropdown and showAsPopup act only
 * in READY and only when the activity window has a token, and they move to SHOW. dismissIf acts
 * only in SHOW and records why the popup closed; the dismiss callback then returns the state to
 * READY and hands that reason to subclasses. closeObj drops the caller and goes back to IDLE.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.belnelia.ffk.remotecontrol.activity.RcBaseActivity;
import com.belnelia.ffk.remotecontrol.panel.PopupDef.IPopupCancelEvtListener;
import com.belnelia.ffk.remotecontrol.panel.PopupDef.PopupDismissParam;
import com.belnelia.ffk.remotecontrol.panel.PopupDef.PopupStat;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.util.StrUtil;
import com.belnelia.ffk.remotecontrol.util.ViewUtil;

public abstract class PopupBase {

	private RcBaseActivity	mCaller;
	private PopupWindow		mPW				= new PopupWindow();
	private View			mContentView;
	private PopupStat		mStat			= PopupStat.IDLE;
	private PopupDismissParam mDismissParam;

	/**
	 * Takes the reason stored by dismissIf, or a cancelled reason when the window closed without
	 * one. It clears the field before notifying, so the next dismissIf finds it empty as its
	 * assertion requires.
	 */
	private PopupWindow.OnDismissListener mPopupDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			if (mDismissParam == null) {
				mDismissParam = PopupDismissParam.createCancelled();
			}
			PopupDismissParam param = mDismissParam;
			mDismissParam = null;
			// The state goes to READY before the subclass hook runs, so the popup can be shown
			// again from inside onPopupDismissedIf.
			mStat = PopupStat.READY;
			onPopupDismissedIf(param);
		}
	};

	/**
	 * Turns a cancel event into dismissIf(), which does nothing unless the popup is showing.
	 */
	private IPopupCancelEvtListener mCancelEventListener = new IPopupCancelEvtListener() {

		@Override
		public void onPopupCancelEvt() {
			LogEx.i(tag(), "hit");
			dismissIf();
		}
	};

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	protected abstract void onContentViewCreated(LayoutInflater inflater, View contentView);

	protected void onPopupShow() {
	}

	protected void onPopupDismissedIf(PopupDismissParam param) {
	}

	@SuppressLint("InflateParams")
	public void prepare(boolean blAsDropDown) {

	}

	/**
	 * Showing or dismissing a PopupWindow needs the activity's window token. Returns false, and
	 * logs which step failed, when the window, the decor view or the token is missing.
	 */
	private boolean checkWindowTokenAvailable() {

		boolean blAvailable = false;

		String strInvalidDetail = null;
		Window activityWindow = mCaller.getWindow();
		if (null == activityWindow) {
			strInvalidDetail = "no window";
		} else {
			View decorView = activityWindow.getDecorView();
			if (null == decorView) {
				strInvalidDetail = "no decor view";
			} else if (null == decorView.getWindowToken()) {
				strInvalidDetail = "get window token failed";
			}
		}
		if (StrUtil.isValidStr(strInvalidDetail)) {
			LogEx.e(tag(), "activity: " + mCaller.getClass().getSimpleName() + ", reason: [" + strInvalidDetail
					+ "], caller: " + LogEx.getCaller());
			blAvailable = false;
		} else {
			blAvailable = true;
		}

		return blAvailable;
	}

	public void setCaller(RcBaseActivity caller) {
		AssertEx.logic(caller != null);
		AssertEx.logic("unexpected stat " + mStat, PopupStat.IDLE == mStat);
		this.mCaller = caller;
	}

	public LayoutInflater inflater() {
		return LayoutInflater.from(caller());
	}

	@NonNull
	public View view() {
		return view(View.class);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public <T extends View> T view(Class<T> type) {
		// Unchecked cast: the requested type must match the real class of the content view, or the
		// caller gets a ClassCastException.
		AssertEx.logic("have no content view", null != mContentView);
		return (T) mContentView;
	}

	public boolean canShow() {
		boolean blCanShow = (PopupStat.READY == getPopupStat());
		return blCanShow;
	}

	public void showAsDropdown(View anchor, int yoff) {
		AssertEx.logic(anchor != null);

		LogEx.i(tag(), "hit, anchor view: " + ViewUtil.easyViewStr(anchor));

		boolean blOk = false;

		if (mStat != PopupStat.READY) {
			LogEx.w(tag(), "unexpected stat " + mStat);
		} else if (!checkWindowTokenAvailable()) {
			LogEx.e(tag(), "check token failed");
		} else {
			blOk = true;
		}

		if (blOk) {
			mStat = PopupStat.SHOW;
			// The height is the space available below the anchor after yoff, so the dropdown fits
			// there; -1 asks PopupWindow for its default animation.
			mPW.setHeight(mPW.getMaxAvailableHeight(anchor, yoff));
			mPW.setAnimationStyle(-1);
			mPW.showAsDropDown(anchor, 0, yoff);
			onPopupShow();
		}

	}

	public void showAsPopup() {
		LogEx.i(tag(), "hit");

		boolean blOk = false;

		if (mStat != PopupStat.READY) {
			LogEx.w(tag(), "unexpected stat " + mStat);
		} else if (!checkWindowTokenAvailable()) {
			LogEx.e(tag(), "check token failed");
		} else {
			blOk = true;
		}

		if (blOk) {
			mStat = PopupStat.SHOW;
			mPW.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mPW.setAnimationStyle(android.R.style.Animation_Dialog);
			// Centred on the activity's decor view, whose token was just checked.
			mPW.showAtLocation(mCaller.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			onPopupShow();
		}

	}

	public void dismissIf() {
		dismissIf(PopupDismissParam.createCancelled());
	}

	public void dismissIf(@NonNull PopupDismissParam param) {
		AssertEx.logic(param != null);

		boolean blDoDismiss = false;

		if (mStat != PopupStat.SHOW) {
			LogEx.i(tag(), "unexpected stat " + mStat + ", cancel");
		} else {
			blDoDismiss = true;
		}

		if (blDoDismiss) {
			LogEx.i(tag(), "param: " + param);

			// A reason still stored here would mean an earlier dismissal never reached the dismiss
			// listener.
			AssertEx.logic(null == mDismissParam);
			mDismissParam = param;

			boolean blNoWindowToDismiss = (!checkWindowTokenAvailable());
			// Without a window there is nothing to dismiss, so the listener is called directly;
			// the state still returns to READY and the subclass still receives the reason.
			if (blNoWindowToDismiss) {
				mPopupDismissListener.onDismiss();
			} else {
				mPW.dismiss();
			}
		}
	}

	public PopupStat getPopupStat() {
		return mStat;
	}

	/**
	 * Leaves the state IDLE, so setCaller can be called again.
	 */
	public void closeObj() {
		mCaller = null;
		mStat = PopupStat.IDLE;
	}

	public RcBaseActivity caller() {
		AssertEx.logic(null != mCaller);
		return mCaller;
	}

	private String tag() {
		return LogEx.tag(this);
	}
}
