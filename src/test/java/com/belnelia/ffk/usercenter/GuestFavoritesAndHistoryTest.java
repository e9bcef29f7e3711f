package com.belnelia.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.adapter.CollectAdapter;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.transport.iepg.db.BookMarkAndFavoriteDBHelper;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favourites and history kept on the phone while no one is signed in, as the detail pages save
 * them and the favourites and history screens list them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestFavoritesAndHistoryTest {

	private static BookMarkAndFavorite record(String objId, String type, String name, String userId, long time) {
		BookMarkAndFavorite b = new BookMarkAndFavorite();
		b.setObjId(objId);
		b.setHistoryType(type);
		b.setName(name);
		b.setUserId(userId);
		b.setTime(time);
		return b;
	}

	private static List<BookMarkAndFavorite> listed(String type) {
		return BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(1, 20, "time", true,
				record(null, type, null, null, 0));
	}

	@Test
	public void savingAgainUpdatesTheOneRowAndListsKeepTypesApart() {
		BookMarkAndFavoriteDBHelper db = BaseApplication.bookMarkAndFavoriteDBHelper;
		assertTrue(db.saveOrUpdateBookmarkOrFavorite(record("ch1", "1", "News", null, 100)));
		assertTrue(db.saveOrUpdateBookmarkOrFavorite(record("ch2", "1", "Sport", null, 200)));
		assertTrue(db.saveOrUpdateBookmarkOrFavorite(record("ch1", "1", "News 24", null, 300)));
		assertTrue(db.saveOrUpdateBookmarkOrFavorite(record("ch1", "0", "News", null, 400)));

		List<BookMarkAndFavorite> favourites = listed("1");
		assertEquals(2, favourites.size());
		assertEquals("ch1", favourites.get(0).getObjId());
		assertEquals("News 24", favourites.get(0).getName());
		assertEquals("ch2", favourites.get(1).getObjId());
		assertEquals(1, listed("0").size());
	}

	@Test
	public void signingInTakesOverTheGuestRowsOnly() {
		BookMarkAndFavoriteDBHelper db = BaseApplication.bookMarkAndFavoriteDBHelper;
		db.saveOrUpdateBookmarkOrFavorite(record("v1", "2", "Film", null, 100));
		db.saveOrUpdateBookmarkOrFavorite(record("v2", "2", "Series", "u2", 200));

		db.updateChannelMarkbook("u1");

		List<BookMarkAndFavorite> history = listed("2");
		assertEquals("v2", history.get(0).getObjId());
		assertEquals("u2", history.get(0).getUserId());
		assertEquals("v1", history.get(1).getObjId());
		assertEquals("u1", history.get(1).getUserId());
	}

	@Test
	public void aGuestDeletesWhatAGuestSaved() {
		BookMarkAndFavoriteDBHelper db = BaseApplication.bookMarkAndFavoriteDBHelper;
		db.saveOrUpdateBookmarkOrFavorite(record("a1", "5", "Game", null, 100));

		assertTrue(db.deleteBookmarkOrFavorite(record("a1", "5", null, null, 0)));
		assertEquals(0, listed("5").size());
	}

	/** Whether the view changes what its screen draws. */
	public static boolean seen(View view) {
		View root = view.getRootView();
		Bitmap with = drawn(root);
		int visibility = view.getVisibility();
		view.setVisibility(View.INVISIBLE);
		Bitmap without = drawn(root);
		view.setVisibility(visibility);
		return !with.sameAs(without);
	}

	/** Where the view shows in the window, which is the whole of it. */
	public static Rect shownWhole(View view) {
		Rect shown = new Rect();
		assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
		return shown;
	}

	/** What the view draws. */
	public static Bitmap drawn(View view) {
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture;
	}

	/** Whether the text's colour stands out from the colour drawn under it by 4.5:1, as body text must. */
	public static boolean reads(TextView text) {
		View under = text;
		// a background that changes with the view's state is what it draws now
		while (under.getBackground() == null || !(under.getBackground().getCurrent() instanceof ColorDrawable
				|| under.getBackground().getCurrent() instanceof GradientDrawable)) {
			under = (View) under.getParent();
		}
		Drawable back = under.getBackground().getCurrent();
		// a gradient, such as the window's, by each of its colours
		int[] colours = back instanceof ColorDrawable ? new int[] { ((ColorDrawable) back).getColor() }
				: ((GradientDrawable) back).getColor() != null
						? new int[] { ((GradientDrawable) back).getColor().getDefaultColor() }
						: ((GradientDrawable) back).getColors();
		for (int colour : colours) {
			if (contrast(text.getCurrentTextColor(), colour) < 4.5) {
				return false;
			}
		}
		return true;
	}

	/** How far two colours stand apart in lightness, from 1 to 21. */
	public static double contrast(int one, int other) {
		double a = Color.luminance(one) + 0.05;
		double b = Color.luminance(other) + 0.05;
		return Math.max(a, b) / Math.min(a, b);
	}

	/** Whether the text's colour stands out by 4.5:1 from the colour its window draws most where the text is, such as a picture's. */
	public static boolean readsWhereDrawn(TextView text) {
		return readsWhereDrawn(text, text.getCurrentTextColor());
	}

	/** Whether the colour, such as a hint's, stands out by 4.5:1 from the colour the window draws most where the view is. */
	public static boolean readsWhereDrawn(View text, int colour) {
		View root = text.getRootView();
		Bitmap screen = drawn(root);
		Rect at = new Rect(0, 0, text.getWidth(), text.getHeight());
		((ViewGroup) root).offsetDescendantRectToMyCoords(text, at);
		Map<Integer, Integer> counts = new HashMap<>();
		for (int y = at.top; y < at.bottom; y++) {
			for (int x = at.left; x < at.right; x++) {
				counts.merge(screen.getPixel(x, y), 1, Integer::sum);
			}
		}
		int under = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
		return contrast(colour, under) >= 4.5;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theHistoryScreenShowsItsEmptyTextOnlyOnceCleared() {
		BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(
				record("v1", "2", "Harbour Lights", null, System.currentTimeMillis()));
		HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View empty = history.findViewById(R.id.tv_empty);
		assertEquals(2, ((ListView) history.findViewById(R.id.history_record_listview)).getAdapter().getCount());
		assertFalse(seen(empty));
		assertTrue(reads((TextView) history.findViewById(R.id.holder_com_tv_edit)));

		history.findViewById(R.id.holder_com_tv_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sure = ShadowDialog.getLatestDialog();
		TextView message = (TextView) sure.findViewById(R.id.dialog_txt);
		TextView cancel = (TextView) sure.findViewById(R.id.app_native_btn);
		TextView ok = (TextView) sure.findViewById(R.id.app_sure_btn);
		assertEquals("Delete all history? Cancel OK", message.getText() + " " + cancel.getText() + " " + ok.getText());
		assertTrue(seen(message) && seen(cancel) && seen(ok));
		ok.performClick();
		assertTrue(seen(empty));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clearingAfterOneDeleteEmptiesTheList() {
		for (String name : new String[] { "Harbour Lights", "Night Train" }) {
			BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(
					record(name, "2", name, null, System.currentTimeMillis()));
		}
		HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView today = (ListView) ((ListView) history.findViewById(R.id.history_record_listview)).getChildAt(1)
				.findViewById(R.id.record_listview);
		today.getOnItemLongClickListener().onItemLongClick(today, today.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listed("2").size());

		history.findViewById(R.id.holder_com_tv_edit).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.app_sure_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sure.isShowing());
		assertTrue(seen(history.findViewById(R.id.tv_empty)));
		assertEquals(0, listed("2").size());
	}

	@Test
	public void theFavouritesScreenOffersSelectAllAndDeleteOnlyWhileEditing() {
		BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(record("ch1", "1", "News", null, 100));
		SelfCollectActivity favourites = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View bar = favourites.findViewById(R.id.collect_ll_container);
		assertFalse(bar.isShown());

		TextView edit = (TextView) favourites.findViewById(R.id.holder_com_tv_edit);
		edit.performClick();
		assertTrue(bar.isShown());
		assertEquals("Cancel", edit.getText().toString());
		assertTrue(reads(edit));

		favourites.findViewById(R.id.collect_channel_all).performClick();
		favourites.findViewById(R.id.collect_channel_delete).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("Remove from favourites?", ((TextView) sure.findViewById(R.id.dialog_txt)).getText().toString());
		sure.findViewById(R.id.app_sure_btn).performClick();
		assertEquals(0, listed("1").size());
	}

	/** Each favourites list's row shows its marks with their words, its delete mark only while editing, under a strip whose words read. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachFavouritesRowShowsItsMarksOnlyWithTheirWords() {
		BookMarkAndFavoriteDBHelper db = BaseApplication.bookMarkAndFavoriteDBHelper;
		db.saveOrUpdateBookmarkOrFavorite(record("ch1", "1", "News", null, 100));
		db.saveOrUpdateBookmarkOrFavorite(record("v1", "3", "Film", null, 100));
		db.saveOrUpdateBookmarkOrFavorite(record("a1", "5", "Game", null, 100));
		SelfCollectActivity favourites = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
		ViewPager pages = (ViewPager) favourites.findViewById(R.id.collect_content_viewpager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) favourites.findViewById(R.id.collect_content_tabs)).getChildAt(0);
		int[][] marks = { { R.id.collect_channel_listview, R.id.collect_channel_iv_delete, R.id.collect_channel_iv_cast },
				{ R.id.collect_app_listview, R.id.collect_vod_iv_delete, R.id.collect_vod_iv_cast },
				{ R.id.collect_app_listview, R.id.collect_app_iv_delete, R.id.collect_app_iv_cast } };
		for (int page = 0; page < 3; page++) {
			LocalPhotoViewingTest.tap(tabs.getChildAt(page));
			assertEquals(page, pages.getCurrentItem());
			assertTrue(reads((TextView) tabs.getChildAt(page)) && reads((TextView) tabs.getChildAt((page + 1) % 3)));
			View row = ((ListView) ((CollectAdapter) pages.getAdapter()).getInstance(page).getView().findViewById(marks[page][0])).getChildAt(0);
			assertTrue(seen(row.findViewById(marks[page][2])));
			assertFalse(row.findViewById(marks[page][1]).isShown());
			assertFalse(LiveTvJobTest.texts(row).contains("Delete"));
			// the app not opened on the TV shows no "Open" mark
			assertFalse(page == 2 && row.findViewById(R.id.listitem_app_open_on_tv).isShown());

			LocalPhotoViewingTest.tap(favourites.findViewById(R.id.holder_com_tv_edit));
			assertTrue(seen(row.findViewById(marks[page][1])));
			assertFalse(row.findViewById(marks[page][2]).isShown());
			assertFalse(LiveTvJobTest.texts(row).contains("Play on TV"));
		}
	}

	/** Select all and Select none read in each favourites list: channels, videos and apps. */
	@Test
	public void selectAllAndSelectNoneReadInEachFavouritesList() {
		SelfCollectActivity favourites = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
		ViewPager pages = (ViewPager) favourites.findViewById(R.id.collect_content_viewpager);
		for (int page = 0; page < 3; page++) {
			pages.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			TextView all = (TextView) ((CollectAdapter) pages.getAdapter()).getInstance(page).getView()
					.findViewById(page == 0 ? R.id.collect_channel_all : R.id.collect_app_all);
			assertTrue(reads(all));
			all.performClick();
			assertEquals("Select none", all.getText().toString());
			assertTrue(reads(all));
		}
	}
}
