/*
 * Vertical strip of general remote keys (volume down and up, home or escape, back and menu). After
 * inflation its RcKey children are looked up and each is given a shared listener that forwards
 * presses and releases to RcUtil.sendKeyEventIf. The application's version type decides whether
 * home or escape is shown.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.RcUtil;

public class RcGeneralKeysView extends LinearLayout {

	private static final String TAG = "RcGeneralKeysView";

	// //////////////////////////////
	// Members
	//
	private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {

		// Sends the key id with true for a press; onKeyUp sends it with false, and clicks send
		// nothing.
		public void onKeyDown(int resid) {
			RcUtil.getInst().sendKeyEventIf(resid, true);
		}

		public void onKeyUp(int resid) {
			RcUtil.getInst().sendKeyEventIf(resid, false);
		}

		public void onKeyClick(int resid) {
		}
	};

	// //////////////////////////////
	// Construct
	//
	public RcGeneralKeysView(Context context) {
		super(context);
		constructor();
	}

	public RcGeneralKeysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public RcGeneralKeysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		constructor();
	}

	private void constructor() {
		setOrientation(VERTICAL);
	}

	/**
	 * Returns the rc_general_more_container child, or null before inflation or when the layout has
	 * no such view.
	 */
	public ViewGroup getMoreContainer() {
		return (ViewGroup) findViewById(R.id.rc_general_more_container);
	}

	// //////////////////////////////
	// View
	//
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((RcKey) findViewById(R.id.rc_key_voldown))
				.setKeyEventListener(mKeyListener);
		((RcKey) findViewById(R.id.rc_key_volup))
				.setKeyEventListener(mKeyListener);
		((RcKey) findViewById(R.id.rc_key_home))
				.setKeyEventListener(mKeyListener);
		((RcKey) findViewById(R.id.rc_key_escape))
				.setKeyEventListener(mKeyListener);
		// Exactly one of home and escape is visible: FFK builds show escape and all others show
		// home. Both keys get the listener either way.
		if (BaseApplication.getVersionType() == VersionType.FFK) {
			findViewById(R.id.rc_key_home).setVisibility(View.GONE);
			findViewById(R.id.rc_key_escape).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rc_key_home).setVisibility(View.VISIBLE);
			findViewById(R.id.rc_key_escape).setVisibility(View.GONE);
		}
		((RcKey) findViewById(R.id.rc_key_back))
				.setKeyEventListener(mKeyListener);
		((RcKey) findViewById(R.id.rc_key_menu))
				.setKeyEventListener(mKeyListener);
	}
}
