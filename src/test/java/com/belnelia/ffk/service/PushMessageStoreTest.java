package com.belnelia.ffk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.transport.iepg.dto.PushMessageInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as the push service hands it to MyPushIntentService: stored, shown, announced. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageStoreTest {

	private static Intent push(String msgId, String custom) throws Exception {
		JSONObject body = new JSONObject().put("title", "FFK").put("text", "News").put("custom", custom);
		return new Intent().putExtra("body", new JSONObject().put("msg_id", msgId).put("body", body).toString());
	}

	private static String app(String title) throws Exception {
		return new JSONObject().put("type", 1).put("appId", "42").put("title", title).put("text", "Try it").toString();
	}

	@Test
	public void aPushIsStoredNotifiedAndAnnounced() throws Exception {
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();
		service.onMessage(service, push("m1", app("New app")));
		service.onMessage(service, push("m1", app("New app, again")));

		List<PushMessageInfo> all = BaseApplication.pushMsgDBHelper.querryAllMsg();
		assertEquals(1, all.size());
		PushMessageInfo info = BaseApplication.pushMsgDBHelper.queryMsgById("m1");
		assertEquals("New app, again", info.getTitle());
		assertEquals("m1", info.getMsgId());

		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("user_new_message", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void aPushRaisesTheNewMessageBadgeOnTheMeTab() throws Exception {
		SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();
		service.onMessage(service, push("m3", app("New app")));
		shadowOf(Looper.getMainLooper()).idle();

		ImageView messages = (ImageView) me.findViewById(R.id.holder_com_iv_edit);
		assertEquals(R.drawable.self_new_msg_btn_selector, shadowOf(messages.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aPushWithAnUnreadablePayloadIsKeptButNotShown() throws Exception {
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();
		service.onMessage(service, push("m2", "not json"));

		assertEquals(1, BaseApplication.pushMsgDBHelper.querryAllMsg().size());
		assertNull(BaseApplication.pushMsgDBHelper.queryMsgById("m2"));
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
