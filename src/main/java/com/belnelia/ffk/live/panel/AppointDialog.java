/*
 * Shows a confirmation dialog with a program name, channel name and time in a custom layout. The
 * three setters must be called before the dialog is first shown, because onCreate copies the
 * stored strings into the text views only once.
 */
package com.belnelia.ffk.live.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class AppointDialog extends AlertDialog {

	private TextView mTvNameTextView;
	private TextView mShowNameTextView;
	private TextView mTimeTextView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Empty until set, so a field left unset shows blank text.
	 */
	String showName = "";
	String tvName = "";
	String time = "";

	public AppointDialog(Context context) {
		super(context);
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_appointment_dialog);
		mShowNameTextView = (TextView) findViewById(R.id.tv_appointment_dialog_content_show_name);
		mTvNameTextView = (TextView) findViewById(R.id.tv_appointment_dialog_content_tv_name);
		mTimeTextView = (TextView) findViewById(R.id.tv_appointment_dialog_content_time);
		confirmButton = (Button) findViewById(R.id.btn_appointment_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_appointment_dialog_cancel);
		mShowNameTextView.setText(showName);
		mTvNameTextView.setText(tvName);
		mTimeTextView.setText(time);

	}

	@Override
	public void show() {
		// Gravity is applied to the window before super.show so the dialog appears centered.
		getWindow().setGravity(Gravity.CENTER);
		super.show();
	}
}
