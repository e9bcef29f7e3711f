/*
 * Shows a popup dialog inflated from the app_dlg layout and reports how it closed to one
 * IAppDlgListener. A button click is packed into a normal dismiss parameter, with the button's
 * ordinal in arg1 and its data in obj. When the popup base reports the dismissal,
 * onPopupDismissedIf unpacks it into onBtnClicked, and any other kind of dismissal becomes
 * onCancelled. The listener must be set while the popup is still READY.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.view.AppDlgView;
import com.belnelia.ffk.remotecontrol.view.DlgBtnsView;

/**
 * 应用的通用提对话框
 */
public class AppDlg extends PopupBase {
    private String tag() {
        return LogEx.tag(this);
    }

	/**
	 * Receives the outcome of the dialog; when it is null, dismissals are reported to no one.
	 */
	private DlgDef.IAppDlgListener mDlgListener;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
	    View view = inflater.inflate(R.layout.app_dlg, container);
        return view;
	}

	public AppDlgView dlgView() {
	    return view(AppDlgView.class);
    }

	@Override
	protected void onContentViewCreated(LayoutInflater inflater, View view) {
	}
	
	private DlgDef.IDlgBtnsClickListener mBtnsClickListener = new DlgDef.IDlgBtnsClickListener() {
        @Override
        public void onDlgBtnClicked(DlgBtnsView view, DlgDef.DlgBtnId btnClicked, Object obj) {
            AssertEx.logic(false);

            PopupDef.PopupDismissParam dp = PopupDef.PopupDismissParam.createNormal();
            // The enum ordinal travels through the int arg1: POSITIVE becomes 1 here, and
            // values()[1] turns it back into POSITIVE on dismissal.
            dp.arg1 = btnClicked.ordinal();
            dp.obj = obj;

            dismissIf(dp);
        }
	};

	@Override
	protected void onPopupDismissedIf(PopupDef.PopupDismissParam param) {
	    super.onPopupDismissedIf(param);

	    if (mDlgListener == null) {
	        return;
        }

        // Only a normal dismiss carries a button in arg1; every other kind is reported as a
        // cancel.
        if (!param.isNormalDismiss()) {
	        mDlgListener.onCancelled(this);
        } else {
            DlgDef.DlgBtnId btnId = DlgDef.DlgBtnId.values()[param.arg1];
            mDlgListener.onBtnClicked(this, btnId, param.obj);
        }
    }

	@Override
	protected void onPopupShow() {
	    super.onPopupShow();
	}
	
	public AppDlg setDlgListener(DlgDef.IAppDlgListener listener) {
	    AssertEx.logic("unexpected stat: " + getPopupStat(), PopupDef.PopupStat.READY == getPopupStat());
	    mDlgListener = listener;
	    
	    return this;
    }


}
