package com.galtedex.multiscreen.devicelist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.R;

/**
 * Renames a device of the history list (DeviceListActivity's swipe menu opens it with the
 * device's DEVICE_NAME, DEVICE_MAC, DEVICE_REMARK_NAME and DEVICE_TYPE): the new name is stored
 * as the device's remark name.
 */
public class DeviceRenameActivity extends Activity implements View.OnClickListener {

	private EditText mEditName;
	private String mDeviceMac;
	private int mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_remote_add_rename);

		mDeviceMac = getIntent().getStringExtra("DEVICE_MAC");
		mDeviceType = getIntent().getIntExtra("DEVICE_TYPE", 0);
		String remarkName = getIntent().getStringExtra("DEVICE_REMARK_NAME");
		String name = TextUtils.isEmpty(remarkName) ? getIntent().getStringExtra("DEVICE_NAME") : remarkName;

		mEditName = (EditText) findViewById(R.id.dialog_remote_add_edit_name);
		mEditName.setText(name);
		((TextView) findViewById(R.id.sure_btn)).setOnClickListener(this);
		((TextView) findViewById(R.id.native_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			DeviceManager.newInstance().changeDeviceRemarkName(mDeviceMac, mDeviceType,
					mEditName.getText().toString());
			finish();
			break;
		case R.id.native_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
