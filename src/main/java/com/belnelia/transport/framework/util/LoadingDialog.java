/*
 * Sets up a ProgressDialog as an untitled spinner with a fixed loading message, which a touch
 * outside the dialog does not dismiss.
 */
package com.belnelia.transport.framework.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		setProgressStyle(STYLE_SPINNER);
		setTitle("");
		setMessage("正在加载数据...");
	}

}
