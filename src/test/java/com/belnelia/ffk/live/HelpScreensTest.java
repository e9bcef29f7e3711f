package com.belnelia.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.activity.HelpFeedbackActivity;
import com.belnelia.ffk.live.activity.HelpMethodActivity;
import com.belnelia.ffk.live.activity.HelpTweetActivity;
import com.belnelia.ffk.live.activity.MethodBoxActivity;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.UserCentreScreensTest;
import com.belnelia.ffk.utils.EventAction;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Connecting a box, and the help that its screen offers: each text shows what the screen's code puts there. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String hint(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getHint().toString();
	}

	/**
	 * The idle button that starts a new search carries its word; when the box asks for its code,
	 * the dialog's hint says which code to type, in a colour that reads, above the dialog's buttons.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theConnectScreenSaysWhatItsSearchAndItsCodeDialogAskFor() {
		ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
		ImageView search = (ImageView) connect.findViewById(R.id.connect_device_link);
		assertEquals(LiveTvJobTest.mark(search), LiveTvJobTest.worded(search.getDrawable()));
		// the box's answer that the helper's install wants the code the TV shows
		Map<String, Object> answer = new HashMap<>();
		answer.put("status", true);
		BaseApplication.eventBus.post(new EventAction(4006, answer));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText code = (EditText) dialog.findViewById(R.id.dialog_input_check_code);
		assertEquals("Type the code the TV shows", code.getHint().toString());
		assertTrue(GuestFavoritesAndHistoryTest.readsWhereDrawn(code, code.getCurrentHintTextColor()));
		// OK and Cancel stand below the field, each a button whose shape shows on the dialog
		for (int id : new int[] { R.id.sure_btn, R.id.native_btn }) {
			View button = dialog.findViewById(id);
			assertTrue(UserCentreScreensTest.top(code) + code.getHeight() <= UserCentreScreensTest.top(button));
			Bitmap with = GuestFavoritesAndHistoryTest.drawn(button.getRootView());
			Drawable shape = button.getBackground();
			button.setBackground(null);
			assertFalse(with.sameAs(GuestFavoritesAndHistoryTest.drawn(button.getRootView())));
			button.setBackground(shape);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theConnectScreenAndItsHelpShowTheirOwnTexts() {
		ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
		assertEquals("No box connected", text(connect, R.id.connect_device_state));
		for (int id : new int[] { R.id.connect_device_state, R.id.connect_device_link_state, R.id.device_tv_help_feedback }) {
			assertTrue(GuestFavoritesAndHistoryTest.seen(connect.findViewById(id)));
		}

		connect.findViewById(R.id.device_tv_help_feedback).performClick();
		HelpFeedbackActivity help = open(HelpFeedbackActivity.class, shadowOf(connect).getNextStartedActivity());
		for (int id : new int[] { R.id.help_feedback_tweet, R.id.help_feedback_course, R.id.help_feedback_consult, R.id.help_feedback_method }) {
			assertTrue(GuestFavoritesAndHistoryTest.seen(help.findViewById(id)));
		}
		// each question group's title starts right of the arrow drawn before it
		ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.help_feedback_eplistview);
		Bitmap withArrows = GuestFavoritesAndHistoryTest.drawn(questions);
		questions.setGroupIndicator(null);
		Bitmap without = GuestFavoritesAndHistoryTest.drawn(questions);
		int arrowEnd = 0;
		for (int x = 0; x < questions.getWidth(); x++) {
			for (int y = 0; y < questions.getHeight(); y++) {
				arrowEnd = withArrows.getPixel(x, y) != without.getPixel(x, y) ? x + 1 : arrowEnd;
			}
		}
		for (int i = 0; i < questions.getChildCount(); i++) {
			assertTrue(0 < arrowEnd && arrowEnd <= ((TextView) questions.getChildAt(i)).getCompoundPaddingLeft());
		}
		help.findViewById(R.id.help_feedback_method).performClick();
		HelpMethodActivity method = open(HelpMethodActivity.class, shadowOf(help).getNextStartedActivity());
		assertEquals("Set-top box", text(method, R.id.view_setting_tv_title));
		method.findViewById(R.id.help_method_siv_box).performClick();
		assertEquals(MethodBoxActivity.class.getName(), shadowOf(method).getNextStartedActivity().getComponent().getClassName());

		help.findViewById(R.id.help_feedback_tweet).performClick();
		HelpTweetActivity tweet = open(HelpTweetActivity.class, shadowOf(help).getNextStartedActivity());
		assertEquals("0/200", text(tweet, R.id.tweet_question_string_default));
		((EditText) tweet.findViewById(R.id.tweet_et_question)).setText("hello");
		assertEquals("5/200", text(tweet, R.id.tweet_question_string_default));
		assertEquals(tweet.getString(R.string.tweet_question_description), hint(tweet, R.id.tweet_et_question));
		assertEquals("TV model", hint(tweet, R.id.tweet_et_tv_type));
		assertEquals("Set-top box model", hint(tweet, R.id.tweet_et_box_type));
		assertEquals(tweet.getString(R.string.tweet_contact_type), hint(tweet, R.id.tweet_et_contact_address));

		((EditText) tweet.findViewById(R.id.tweet_et_contact_address)).setText("10001");
		tweet.findViewById(R.id.tweet_tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sure = ShadowDialog.getLatestDialog();
		View ok = sure.findViewById(R.id.tweet_dialog_ok);
		TextView line = (TextView) ((ViewGroup) ok.getParent()).getChildAt(0);
		assertEquals(tweet.getString(R.string.help_tweet_submit_sure), line.getText().toString());
		assertTrue(GuestFavoritesAndHistoryTest.seen(line) && UserCentreScreensTest.top(line) < UserCentreScreensTest.top(ok));
	}
}
