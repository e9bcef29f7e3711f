/*
 * A dialog-only activity that shows an exit prompt. Its message comes from the intent's msg extra,
 * or a default string when that extra is absent. The dialog is built on each resume unless one is
 * already showing. Dismissing it by any route finishes the activity, and pausing also finishes it,
 * so the prompt never outlives leaving the screen.
 */
package com.galtedex.multiscreen.momokan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;

public class CustomDialogActivity extends Activity{
	private final static String TAG="CustomDialogActivity";
	private LinearLayout mSimDialogLayout;
	private Dialog mDialog;
	private String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change);		
		getIntentExtra();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "[onResume]");	
		showCustomDialog();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "[onPause]");	
		finish();
	}
	
	private void getIntentExtra() {
		String msg = getIntent().getStringExtra("msg");
		if(msg != null)
			message = msg;
		else
			message = getString(R.string.mmk_noreponse_tips);
	}
	
	/**
	 * 应用退出弹出窗口
	 */
	private void showCustomDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			Log.d(TAG, "[showSimDialog] dialog has showing");
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(mSimDialogLayout);
		builder.setTitle(R.string.mmk_exit_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.exit_sure,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The negative button is the only one set, so this check holds for every click;
				// dismissing the dialog also triggers the finish in the dismiss listener below.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					// 这里实现确定按钮的点击事件
					Log.d(TAG, "dismiss()");
					mDialog.dismiss();
					// The application-wide opened object is reset only through this button, not
					// when the dialog closes any other way.
					BaseApplication.getInstance().setCurOpendOnTVObj(null);
				}
			}
		});
		
		mDialog = builder.create();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				CustomDialogActivity.this.finish();
			}
		});
		
		mDialog.show();
		Log.d(TAG, "[showSimDialog]");
	}
	
}
