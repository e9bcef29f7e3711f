/*
 * Holds the dialog button ids and the two listener contracts used by AppDlg and the button views.
 */
package com.belnelia.ffk.remotecontrol.panel;

import com.belnelia.ffk.remotecontrol.view.DlgBtnsView;

public class DlgDef {
	
	/**
	 * 表示三个按钮的id
	 */
	public enum DlgBtnId {
        /**
         * AppDlg passes these by ordinal, so reordering the constants changes which button a
         * stored index means.
         */
        NEGATIVE,
	 	POSITIVE,
        THIRD
	}

	/**
	 * 用户点击对话框按钮的监听器
	 */
	public interface IDlgBtnsClickListener {
	    /**
	     * @param view 通知本次点击事件的{@link DlgBtnsView}实例
         * @param btnClicked 点击的的按钮
         * @param obj 关联的数据
         */
        void onDlgBtnClicked(DlgBtnsView view, DlgBtnId btnClicked, Object obj);
    }
	
	public interface IAppDlgListener {
	    void onBtnClicked(AppDlg dialog, DlgBtnId btnId, Object obj);
	    void onCancelled(AppDlg dialog);
    }

}
