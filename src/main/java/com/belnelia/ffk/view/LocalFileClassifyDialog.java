/*
 * Dialog that stretches to the full screen width, moves itself upward by a fraction of the screen
 * height offset by a title bar's height, and shows a ListView whose adapter and item click
 * listener the caller supplies. Setup happens in onCreate, and the setters reach the list only
 * after that, because mListView is assigned there.
 */
package com.belnelia.ffk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.holder.ComTitleBarHolder;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

/**
 * 通用的列表选择对话框，调用者传入adapter和item的点击监听，item放在ListView中显示。
 */
public class LocalFileClassifyDialog extends Dialog {
	private static final String TAG = "LocalPhotoDialog";
	private ListView mListView;

	public LocalFileClassifyDialog(Context context) {
		super(context, R.style.LocalPhotoDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_local_photo);
		// Any exception during window setup is logged and swallowed, so the dialog still shows; if
		// it is thrown before findViewById, mListView stays null.
		try {
			initUI();
			initData();
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	private void initUI() {
		// title 高度获取---》位置确定
		int titleHeight = getTitleBarHeight();
		Window window = this.getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		// 获取屏幕的高和宽
		int sHeight = metric.heightPixels;
		// Example for the offset below: a screen 2800 px high and a 100 px title give -1000 + 100
		// + 0.5 = -899.5, which the cast truncates toward zero to -899, moving the window up.
		int sWidth = metric.widthPixels;
		// 宽度全屏
		wl.width = sWidth;
		// 往上偏移
		wl.y = (int) ((-sHeight / 2.8f) + titleHeight + 0.5f);
		// 重设窗口属性
		window.setAttributes(wl);
		mListView = (ListView) findViewById(R.id.dialog_listview);
	}

	/**
	 * Builds a new title bar view only to measure it. The measured height is set only by a measure
	 * pass, so measure is called with an unspecified height before the height is read.
	 */
	private int getTitleBarHeight() {
		ComTitleBarHolder comTitleBarHolder = new ComTitleBarHolder(
				getContext());
		View contentView = comTitleBarHolder.getRootView();
		//高度不能直接获取 得到的是0
		int width = contentView.getMeasuredWidth();
		contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return contentView.getMeasuredHeight();
	}

	private void initData() {

	}

	/**
	 * 设置ListView的适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		// mListView is assigned only in onCreate, so call this after the dialog has been created,
		// for example after show().
		if (!SKTextUtil.isNull(mListView)) {
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * 设置ListView的点击监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (!SKTextUtil.isNull(mListView)) {
			mListView.setOnItemClickListener(listener);
		}
	}
}
