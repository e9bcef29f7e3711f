/*
 * Handles incoming push messages. Each body is parsed into a UMessage, tracked as clicked, stored
 * raw in the push-message database, and its custom field is turned into a PushMessageInfo. If that
 * parsing succeeds, a status-bar notification is posted whose tap target depends on the message
 * type. A "user_new_message" broadcast is then sent. Exceptions raised while handling a message
 * are caught and logged, not propagated.
 */
package com.belnelia.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.log.SKLog;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();
	/**
	 * Created lazily on the first notification and reused after that.
	 */
	private NotificationManager mNotificationManager;

	private Gson gson = new Gson();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {

			String message = intent.getStringExtra("body");

			// A missing or malformed body makes JSONObject throw; the outer catch logs it, so
			// nothing is saved or shown.
			UMessage msg = new UMessage(new JSONObject(message));
			String msgId = msg.msg_id;

			Log.e(TAG, "33333 message=" + message);
			Log.e(TAG, "33333 custom=" + msg.custom);
			Log.e(TAG, "33333 title=" + msg.title);
			Log.e(TAG, "33333 text=" + msg.text);
			Log.e(TAG, "33333 msgId=" + msgId);

			boolean isNotification = true;

			if (isNotification) {
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			} else {
				UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
			}

			// The message is saved before the custom payload is parsed, so the raw message is
			// stored even when the payload cannot become a PushMessageInfo.
			saveMessage(msgId, message);
			// 这里需要根据自定义的字段完成相应的业务
			PushMessageInfo pushMessageInfo = null;
			try {
				// This parse has its own try block, so a failure here only skips the notification
				// and broadcast; a null or empty custom field makes Gson return null.
				pushMessageInfo = gson.fromJson(msg.custom, new TypeToken<PushMessageInfo>() {
				}.getType());
			} catch (Exception e) {
				SKLog.e("转换PushMessageInfo对象时出错" + e.getStackTrace());
			}

			if (null != pushMessageInfo) {
				// The id is copied in so that the notification's target screen receives it as an
				// extra.
				pushMessageInfo.setMsgId(msgId);
				sendNotification(pushMessageInfo);
				Intent newsIntent = new Intent();
				newsIntent.setAction("user_new_message");
				// Sent only for messages whose payload parsed, so listeners for this action can
				// refresh.
				sendBroadcast(newsIntent);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	// 在手机顶部滚动的、手机状态栏上显示的内容
	private void sendNotification(PushMessageInfo pushMessageInfo) {

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (null != pushMessageInfo) {

			// 创建点击通知后跳转的Intent
			Intent notificationIntent = new Intent();

			// Live-program messages open the channel detail screen, passing the channel code,
			// title, logo path and message id.
			if (pushMessageInfo.getType() == PushMsgType.LIVE_PROGRAM.getValue()) {
				// 跳转到相应的Activity
				notificationIntent.setClass(this, TVDetailsActivity.class);
				notificationIntent.putExtra("com.belnelia.ffk.live.resourceCode", pushMessageInfo.getChannelID());
				notificationIntent.putExtra("com.belnelia.ffk.live.name", pushMessageInfo.getTitle());
				notificationIntent.putExtra("com.belnelia.ffk.live.logo_url", pushMessageInfo.getChannelPath());
				notificationIntent.putExtra("com.belnelia.ffk.live.msgId", pushMessageInfo.getMsgId());
			}

			else if (pushMessageInfo.getType() == PushMsgType.APP.getValue()) {
				// App messages open the app detail screen, keyed by app id.
				notificationIntent.setClass(this, AppDetailActivity.class);
				notificationIntent.putExtra("appId", pushMessageInfo.getAppId());
				notificationIntent.putExtra("MSG_ID", pushMessageInfo.getMsgId());
			}
			// A time-based request code gives each notification its own PendingIntent, so a
			// newer push's extras do not replace those of earlier notifications still shown.
			PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Title and body are joined with a line break into one content string.
			String content = pushMessageInfo.getTitle() + "\r\n" + pushMessageInfo.getText();

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())// 弹出通知提示时间
					.setTicker(getResources().getString(R.string.app_name))// 弹出通知提示文本
					.setContentTitle(getResources().getString(R.string.app_name))// 通知标题
					.setContentText(content)// 通知内容
					.setDefaults(Notification.DEFAULT_SOUND) // 只播放声音
					.setOngoing(false)// 通知可被清除
					.setSmallIcon(R.mipmap.ic_logo_small); // 显示Icon的图标

			Notification notify = mBuilder.build();
			// Plain assignment replaces any flags the builder set, leaving only auto-cancel, so
			// the notification disappears once tapped.
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			// The id is based on the current millisecond, so successive notifications do not
			// replace each other.
			mNotificationManager.notify((int) System.currentTimeMillis(), notify);
		}

	}

	// 把消息放到数据库
	private void saveMessage(String msgId, String message) {
		// While the helper is null the message is dropped without being stored.
		if (null != BaseApplication.pushMsgDBHelper) {
			BaseApplication.pushMsgDBHelper.insertMsg(msgId, message, "");
		}

	}


}
