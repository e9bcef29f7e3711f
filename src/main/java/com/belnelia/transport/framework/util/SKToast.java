/*
 * Shows short or long toast messages through static methods and reuses one shared Toast, so a new
 * message replaces the text of the current one instead of queuing another. makeTextShort and
 * makeTextLong go through the int overload, which resolves string resources, to the String
 * overload, which shows the toast directly. If that throws, the message is posted to toastHandler,
 * which shows it using the stored mContext.
 */
package com.belnelia.transport.framework.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.ffk.R;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

public class SKToast {

	private static final int SHOW_TOAST = 1001;
	public static SKToast mSKToast;
	public static Toast toast = null;
	public static Toast cToast = null;

	private static Context mContext = null;

	/**
	 * Built with no Looper argument, so it is bound to the thread that initialises the class. Its
	 * toasts always get duration 0 (LENGTH_SHORT), and the "type" entry in the bundle is not read
	 * here.
	 */
	private static Handler toastHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle b = msg.getData();
				switch (msg.what) {
				case SHOW_TOAST:
					if (mContext != null) {
						if (cToast == null) {
							toast = Toast.makeText(mContext,
									b.getString("msg"), 0);
							toast.show();
						} else {
							cToast.setText(b.getString("msg"));
							cToast.show();
						}
					}
					break;
				}
			} catch (Exception e) {
				SKLog.e(e.getMessage());
			}
		}
	};

	/**
	 * mContext is set only when the singleton is first created; later calls with a different
	 * context leave it unchanged.
	 */
	public static SKToast getInstance(Context context) {
		if (mSKToast == null) {
			synchronized (SKToast.class) {
				if (mSKToast == null) {
					mSKToast = new SKToast();
					mContext = context;
				}
			}
		}
		return mSKToast;
	}

	/**
	 * 自定义布局Toast
	 * 
	 * @param context
	 * @param msg
	 * @param type
	 */
	private static Toast showToast(Context context, String msg, int type) {
		View view = View.inflate(context, R.layout.toast_xml, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_txt);
		textView.setText(msg);
		Toast toast = new Toast(context);
		// Places the toast bottom-centred, raised 200 pixels from the bottom edge.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 200);
		toast.setDuration(type);
		toast.setView(view);
		return toast;
	}

	/**
	 * 后台消息提示，请使用makeTextShort和makeTextLong;不允许外部调用
	 * 
	 * @param context
	 * @param msg
	 * @param type
	 */
	private static void makeTextToast(Context context, String msg, int type) {
		// An empty message, as judged by SKTextUtil.isNull, shows nothing, and a null context is
		// only logged.
		try {
			try {
				if (!SKTextUtil.isNull(msg)) {
					if (context == null) {
						SKLog.e("Context is null");
					} else {
						getInstance(context);
						if (toast == null) {
							toast = Toast.makeText(context, msg, type);
						} else {
							toast.setText(msg);
						}
						toast.show();
					}
				}
			} catch (Exception e) {
				// Fall back to posting the toast through the handler
				mContext = context;
				// The fallback first replaces mContext with this caller's context, so the handler
				// shows the toast with it.
				Bundle bundle = new Bundle();
				bundle.putString("msg", msg);
				bundle.putInt("type", type);
				Message message = new Message();
				message.what = SHOW_TOAST;
				message.setData(bundle);
				toastHandler.sendMessage(message);
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * If the resource lookup fails for 42, the toast shows "42" instead. A null context makes
	 * getString throw, and the retry then only logs "Context is null".
	 */
	private static void makeTextToast(Context context, int msg, int type) {
		try {
			makeTextToast(context, context.getString(msg), type);
		} catch (Exception e) {
			makeTextToast(context, msg + "", type);
		}
	}

	public static void makeTextShort(Context context, String msg) {
		makeTextToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void makeTextShort(Context context, int msg) {
		makeTextToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void makeTextLong(Context context, String msg) {
		makeTextToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void makeTextLong(Context context, int msg) {
		makeTextToast(context, msg, Toast.LENGTH_LONG);
	}
}
