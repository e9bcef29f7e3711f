package com.belnelia.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.AppDetailJobTest;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.AccountManageActivity;
import com.belnelia.ffk.usercenter.activity.LocalPhotoActivity;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfMsgActivity;
import com.belnelia.ffk.usercenter.activity.SelfAboutUsActivity;
import com.belnelia.ffk.usercenter.activity.SelfProgramActivity;
import com.belnelia.ffk.usercenter.activity.SelfSettingActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.stub.backend.BackendServer;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** User centre screens show their empty texts only for empty lists, and rows the code leaves alone show what they mean. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreScreensTest {

	/** The phone's picture index, holding one picture. */
	public static class OnePicture extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor pictures = new MatrixCursor(columns);
			pictures.addRow(new Object[] { 1, "/sdcard/DCIM/Camera/beach.jpg" });
			return pictures;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static float top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	@Test
	public void emptyTextsShowOnlyOverEmptyLists() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(OnePicture.class, "media");
		final LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
		waitUntil(() -> ((GridView) photos.findViewById(R.id.self_photo_gridview)).getAdapter() != null);
		assertEquals(1, ((GridView) photos.findViewById(R.id.self_photo_gridview)).getAdapter().getCount());
		assertFalse(photos.findViewById(R.id.self_photo_ll_null).isShown());

		ActivityController<SelfMsgActivity> controller = Robolectric.buildActivity(SelfMsgActivity.class).setup();
		SelfMsgActivity messages = controller.get();
		View none = messages.findViewById(R.id.self_msg_ll_null);
		assertTrue(none.isShown());
		assertEquals("No messages yet", ((TextView) ((ViewGroup) none).getChildAt(0)).getText().toString());
		BaseApplication.pushMsgDBHelper.insertMsg("m1", "{\"msg_id\":\"m1\",\"body\":{\"title\":\"FFK\",\"text\":\"News\","
				+ "\"custom\":\"{\\\"type\\\":1,\\\"title\\\":\\\"New app\\\"}\"}}", "");
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) messages.findViewById(R.id.msg_content_listview);
		assertFalse(none.isShown());
		assertTrue(top(messages.findViewById(R.id.activity_msg_fl_title)) < top(list));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowsTheCodeLeavesAloneShowWhatTheyDo() throws Exception {
		BackendServer backend = BackendServer.start(0);
		try {
			URL config = new URL(backend.baseUrl() + "config/getPram?PramName=serverConfig");
			try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
				for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
					JsonObject pram = e.getAsJsonObject();
					ManagerUtil.setServerAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
				}
			}
			SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
			((LoginRegisterItemView) login.findViewById(R.id.holder_lriv_login_num)).getEtNum().setText("13800000001");
			((LoginRegisterItemView) login.findViewById(R.id.holder_lriv_login_password)).getEtNum().setText("demo123");
			login.findViewById(R.id.holder_btn_login).performClick();
			waitUntil(() -> Session.getInstance().isLogined());
			final AccountManageActivity accounts = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
			waitUntil(() -> accounts.findViewById(R.id.account_manage_container).isShown());
			assertEquals("QQ", ((TextView) accounts.findViewById(R.id.tv_account_qq_nick)).getText().toString());
			assertEquals("Not bound", ((TextView) accounts.findViewById(R.id.tv_account_sina_bind)).getText().toString());

			SelfSettingActivity settings = Robolectric.buildActivity(SelfSettingActivity.class).setup().get();
			settings.findViewById(R.id.setting_btn_back).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog signOut = ShadowDialog.getLatestDialog();
			TextView question = (TextView) signOut.findViewById(R.id.common_title_tv);
			assertEquals(settings.getString(R.string.are_you_realy_login_out), question.getText().toString());
			assertTrue(GuestFavoritesAndHistoryTest.seen(question));
			// the question first, then Cancel and OK side by side
			View no = signOut.findViewById(R.id.common_native_btn);
			View yes = signOut.findViewById(R.id.common_sure_btn);
			assertTrue(top(question) < top(no) && top(no) == top(yes) && no.getRight() <= yes.getLeft());
			assertNull(signOut.findViewById(R.id.bind_success_des));
			assertNull(signOut.findViewById(R.id.app_system_app_grid_view));
			signOut.findViewById(R.id.common_sure_btn).performClick();
			assertFalse(Session.getInstance().isLogined());
		} finally {
			SKManager.removeUserLoginInfo(null);
			backend.stop();
		}

		Book book = new Book();
		book.setProgramId(7);
		book.setEventName("Evening news");
		book.setBeginTime("2030-01-01 20:00:00");
		BookUtil.addOrRemoveBook(book, false);
		SelfProgramActivity reminders = Robolectric.buildActivity(SelfProgramActivity.class).setup().get();
		ListView list = (ListView) reminders.findViewById(R.id.self_program_listview);
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		TextView cancel = (TextView) row.findViewById(R.id.tv_self_item_order);
		assertEquals("Cancel", cancel.getText().toString());
		cancel.performClick();
		assertTrue(reminders.findViewById(R.id.self_program_ll_null).isShown());
	}

	/** Show, beside the password, shows it, and then says Hide; each word stands as tall as the other buttons' words. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePasswordsShowShowsItAndSaysSoInWordsThatRead() {
		SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
		LoginRegisterItemView password = (LoginRegisterItemView) login.findViewById(R.id.holder_lriv_login_password);
		ImageView show = (ImageView) password.findViewById(R.id.item_login_register_iv_visible);
		int hidden = LiveTvJobTest.mark(show);
		// the buttons' words, in 9.5 px type on this screen, span 9 rows
		assertTrue(wordRows(show) >= 8);
		LocalPhotoViewingTest.tap(show);
		assertNull(password.getEtNum().getTransformationMethod());
		assertNotEquals(hidden, LiveTvJobTest.mark(show));
		assertTrue(wordRows(show) >= 8);
	}

	/** How many rows of the screen the button's word spans: where its picture draws a colour that reads on its own by 4.5:1. */
	private static int wordRows(ImageView button) {
		int fill = LiveTvJobTest.mark(button);
		View root = button.getRootView();
		Bitmap with = GuestFavoritesAndHistoryTest.drawn(root);
		Bitmap without = LiveTvJobTest.drawnWithout(button);
		int rows = 0;
		for (int y = 0; y < root.getHeight(); y++) {
			for (int x = 0; x < root.getWidth(); x++) {
				if (with.getPixel(x, y) != without.getPixel(x, y)
						&& GuestFavoritesAndHistoryTest.contrast(with.getPixel(x, y), fill) >= 4.5) {
					rows++;
					break;
				}
			}
		}
		return rows;
	}

	/** The app's own layouts listed here give their texts, hints and descriptions in English. */
	@Test
	public void theLayoutsGiveTheirWordsInEnglish() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		for (int layout : new int[] {R.layout.activiy_devicelist, R.layout.devicelist_item, R.layout.dlna_test_devicelist,
				R.layout.dlna_test_devicelist_item, R.layout.dlan_test_show, R.layout.dialog_remote_add_rename,
				R.layout.holder_self_remote_select, R.layout.listitem_remote, R.layout.remote_add_tip_dialog,
				R.layout.activity_reflection, R.layout.mmk_guide, R.layout.flysee_control_player, R.layout.holder_self_remote_add,
				R.layout.rc_general_keys, R.layout.rc_numpad_keys, R.layout.rc_joystick_keys}) {
			String words = words(LayoutInflater.from(screen).inflate(layout, null));
			assertFalse(words, words.matches("(?s).*[\\u3000-\\u9fff\\uff00-\\uffef].*"));
		}
	}

	/** The texts, hints and descriptions that the view and the views inside it give. */
	private static String words(View view) {
		StringBuilder words = new StringBuilder().append(view.getContentDescription());
		if (view instanceof TextView) {
			words.append(((TextView) view).getText()).append(((TextView) view).getHint());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			words.append(' ').append(words(((ViewGroup) view).getChildAt(i)));
		}
		return words.toString();
	}

	/** Settings' About opens the page that says what the app is. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aboutSaysWhatTheAppIs() {
		SelfSettingActivity settings = Robolectric.buildActivity(SelfSettingActivity.class).setup().get();
		AppDetailJobTest.tapWhereSeen(settings.findViewById(R.id.setting_siv_about));
		SelfAboutUsActivity about = Robolectric.buildActivity(SelfAboutUsActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		TextView first = (TextView) ((ViewGroup) about.findViewById(R.id.about_us_fl_titlebar).getParent()).getChildAt(1);
		assertEquals(about.getString(R.string.about_us_1_des_live), first.getText().toString());
		assertTrue(GuestFavoritesAndHistoryTest.seen(first) && GuestFavoritesAndHistoryTest.reads(first));
	}
}
