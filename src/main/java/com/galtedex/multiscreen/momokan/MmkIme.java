/*
 * Passes text entry between this device and a remote TV when the saved preference
 * mmk_input_setting is on. A broadcast receiver takes the TV's field contents, options and encrypt
 * flag, fills the local EditText and shows the soft keyboard. Edits and editor actions are then
 * sent back through ImeDataSendAndReceive, Des3-encoded when the field is a password and
 * encryption is on. initRemoteIme must run before any edit is sent, because it creates the socket,
 * and release unregisters the receiver and frees the socket. With the preference off, nothing is
 * registered or sent.
 */
package com.galtedex.multiscreen.momokan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.util.StringUtil;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;
import com.galtedex.multiscreen.util.Des3;
import com.galtedex.multiscreen.util.ImeDataSendAndReceive;
import com.belnelia.ffk.R;

public class MmkIme {
	private final static String TAG = MmkIme.class.getSimpleName();

	/**
	 * Read once in the constructor, and every setup step is skipped when it is false, so a changed
	 * preference takes effect only in a new instance.
	 */
	private boolean mUseRemoteInput;

	private Activity mActivity;

	private Device mDevice;

	private SharedPreferences sharedPreferences;

	private final static int IME_INPUT_TYPE_NORMAL = 0;
	
	private final static int IME_INPUT_TYPE_ENCRYPT = 1;

	/**
	 * Last command from the TV broadcast, which lets afterTextChanged skip echoing the text that
	 * the receiver itself just set for oninputstart.
	 */
	private String imeCommand = "";
	
	/**
	 * Set on each broadcast, and true only when the TV asked for encryption and the field is a
	 * password.
	 */
	private boolean mIsPasswordEncode = false;

	private ImeDataSendAndReceive mImeUdpSocket;

	private ImeBroadReciever imeReceiver;// 指令接收器

	private EditText headcontentInput;// 文本输入

	public MmkIme(Activity context, Device device) {
		mActivity = context;
		mDevice = device;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mUseRemoteInput = sharedPreferences.getBoolean("mmk_input_setting", false);
		initMmkIme(context);
		initInputEdit();
	}

	private void initMmkIme(Activity context) {
		// The null check keeps a repeated call from registering a second receiver.
		if (mUseRemoteInput && imeReceiver == null) {
			IntentFilter filter = new IntentFilter("com.galtedex.easycontrol.ime");
			imeReceiver = new ImeBroadReciever();
			context.registerReceiver(imeReceiver, filter);
		}
	}

	private void initInputEdit() {
		if (!mUseRemoteInput) {
			Log.d(TAG, "initInput ---> System input!!!");
		} else {
			Log.d(TAG, "initInput ---> Remote input...");
			headcontentInput = (EditText) mActivity.findViewById(R.id.headcontentInput);
			headcontentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					Log.d(TAG, "onEditorAction = " + actionId + ", v = " + v);
					boolean isFinish = false;
					// The keyboard is hidden only for done or Enter, but the current text is sent
					// as finished on every editor action.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						InputMethodManager imm = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						isFinish = true;
					}
					if(isPasswordEncode()) {
						sendDatatoRemoteDevcie(encodeString(headcontentInput.getText().toString()), "ime2client", "oninputfinish");
					} else {
						sendDatatoRemoteDevcie(headcontentInput.getText().toString(), "ime2client", "oninputfinish");
					}
					return isFinish;
				}
			});

			headcontentInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					Log.d(TAG, "afterTextChanged = " + s.length());
					// Text set by the receiver for oninputstart is not sent back. The flag is
					// cleared after any change, so only that one change is skipped.
					if (!"oninputstart".equals(imeCommand)) {
						if(isPasswordEncode()) {
							sendDatatoRemoteDevcie(encodeString(s.toString()), "ime2client", null);
						} else {
							sendDatatoRemoteDevcie(s.toString(), "ime2client", null);
						}
					}
					imeCommand = "";
				}
			});
		}
	}

	public void initRemoteIme() {
		if (!mUseRemoteInput) {
			Log.d(TAG, "initInput ---> System input!!!");
		} else {
			Log.d(TAG, "initInput ---> Remote input...");
			mImeUdpSocket = new ImeDataSendAndReceive(mActivity, mDevice);
			ImeCommand imeCommand = new ImeCommand();
			imeCommand.setInputSwitch(1);
			imeCommand.setCommand("oninputstart");
			// 发送加密之前，先发oninputstart的时候判断是否支持加密
			imeCommand.setEncrypt(1);
			mImeUdpSocket.sendMsgToTV(imeCommand);// 发送请求
		}
	}

	public class ImeBroadReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "ImeBroadReciever ---> onReceive");
			Bundle bundle = intent.getExtras();
			String inputContent = "";
			int imeoptions = 0, inputType = 0; // 编辑框的风格标识
			int encrypt = 0;
			if (bundle != null) {
				inputContent = bundle.getString("inputcontent");
				imeoptions = bundle.getInt("imeoptins");
				inputType = bundle.getInt("inputtype");
				// Stored before setText below, which triggers afterTextChanged synchronously and
				// reads this value there.
				imeCommand = bundle.getString("command");
				encrypt = bundle.getInt("encrypt");
				Log.d(TAG, "ImeBroadReciever ---> inputContent : " + inputContent);
			}
			Log.d(TAG, "ImeBroadReciever ---> encrypt : " + encrypt);
			// For example, encrypt 1 with inputType TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD
			// (0x81) has bit 0x80 set, so the content is decoded and later sends are encoded.
			// Encrypt 0, or a plain text field, turns encoding off.
			if (encrypt == IME_INPUT_TYPE_ENCRYPT && (inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
				setPasswordEncode(true);
				inputContent = decodeString(inputContent);
				Log.d(TAG, "ImeBroadReciever ---> inputContent deconde");
			} else {
				setPasswordEncode(false);
			}
			headcontentInput.setText(inputContent);
			headcontentInput.setImeOptions(imeoptions);
			// Moves the cursor to the end of the received text, and is skipped for empty text.
			if(StringUtil.isNotEmpty(inputContent)) {
				headcontentInput.setSelection(inputContent.length());
			} 
			headcontentInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean showSoftInputRet = imm.showSoftInput(headcontentInput, 0);
			Log.d(TAG, "ImeBroadReciever ---> showSoftInput : " + showSoftInputRet);
		}
	}

	/**
	 * Only a non-null command marks the message as oninputfinish, while plain edits pass null and
	 * send just the content.
	 */
	private void sendDatatoRemoteDevcie(String content, String action, String command) {
		Log.d(TAG, "sendDatatoRemoteDevcie ---> " + content);
		ImeCommand imeCommand = new ImeCommand();
		imeCommand.setAction("ime2client");
		imeCommand.setInputContent(content);
		if (command != null) {
			imeCommand.setCommand("oninputfinish");
		}
		mImeUdpSocket.sendMsgToTV(imeCommand);
	}
	
	private void setPasswordEncode(boolean isPasswordEncode) {
		mIsPasswordEncode = isPasswordEncode;
	}
	
	private boolean isPasswordEncode() {
		return mIsPasswordEncode;
	}

	/**
	 * Returns an empty string if Des3 throws, so a failed encode sends empty content.
	 */
	private String encodeString(String content) {
		String result = "";
		try {
			result = Des3.encode(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * A failed decode yields an empty string, which then fills the field.
	 */
	private String decodeString(String content) {
		String result = "";
		try {
			result = Des3.decode(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Each reference is nulled after it is released, so a second call does nothing.
	 */
	public void release() {
		if (imeReceiver != null) {
			mActivity.unregisterReceiver(imeReceiver);
			imeReceiver = null;
		}
		if (mImeUdpSocket != null) {
			mImeUdpSocket.release();
			mImeUdpSocket = null;
		}
	}
}
