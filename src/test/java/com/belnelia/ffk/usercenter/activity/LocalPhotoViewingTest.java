package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.stub.box.CastingPhone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** A picture of the phone's, in the local photos grid that the files screen opens, and in the viewer the grid opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPhotoViewingTest {

	private static String picture;

	/** The phone's picture index, holding the one picture the test writes. */
	public static class OnePicture extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor pictures = new MatrixCursor(columns);
			pictures.addRow(new Object[] { 1, picture });
			return pictures;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/** Whether the screen draws the picture's red in the middle of the view. */
	private static boolean red(View view) {
		View root = view.getRootView();
		Bitmap screen = GuestFavoritesAndHistoryTest.drawn(root);
		Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
		((ViewGroup) root).offsetDescendantRectToMyCoords(view, at);
		return screen.getPixel(at.centerX(), at.centerY()) == Color.RED;
	}

	/** Whether two of the texts shown in the view are drawn over each other. */
	public static boolean overlapping(View view) {
		List<Rect> texts = new ArrayList<>();
		collect(view, texts);
		for (int i = 0; i < texts.size(); i++) {
			for (int j = i + 1; j < texts.size(); j++) {
				if (Rect.intersects(texts.get(i), texts.get(j))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void collect(View view, List<Rect> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
			((ViewGroup) view.getRootView()).offsetDescendantRectToMyCoords(view, at);
			texts.add(at);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A finger's tap on the screen where the view is drawn, and what it sets going on the main thread. */
	public static void tap(View view) {
		Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
		View root = view.getRootView();
		((ViewGroup) root).offsetDescendantRectToMyCoords(view, at);
		tap(root, at.centerX(), at.centerY());
	}

	/** A finger's tap on the window at that point, and what it sets going on the main thread. */
	public static void tap(View root, float x, float y) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** A finger's drag across the window from one point to another, in ten steps, let go there. */
	public static void drag(View root, float fromX, float fromY, float toX, float toY) {
		long down = hold(root, fromX, fromY, toX, toY);
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** A finger put on the window at one point and moved to another in ten steps, still held there; gives the time it went down. */
	public static long hold(View root, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		return now;
	}

	/** The photos grid that the files screen opens, once it shows the picture. */
	private static LocalPhotoActivity openThePhotos() throws Exception {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "red.png");
		file.getParentFile().mkdirs();
		Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		picture = file.getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(OnePicture.class, "media");
		SelfFileActivity files = Robolectric.buildActivity(SelfFileActivity.class).setup().get();
		files.findViewById(R.id.info_photo).performClick();
		LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class,
				shadowOf(files).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.self_photo_gridview);
		assertTrue(CastingPhone.waitUntil(10000, () -> grid.getChildCount() > 0 && red(grid.getChildAt(0))));
		return photos;
	}

	private static LocalPhotoShowActivity openTheViewer(LocalPhotoActivity photos) {
		GridView grid = (GridView) photos.findViewById(R.id.self_photo_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(LocalPhotoShowActivity.class,
				shadowOf(photos).getNextStartedActivity()).setup().get();
	}

	@Test
	public void thePictureShowsInTheGridAndInTheViewer() throws Exception {
		CastingPhone phone = CastingPhone.connect();
		try {
			LocalPhotoShowActivity viewer = openTheViewer(openThePhotos());
			assertTrue(CastingPhone.waitUntil(10000, () -> red(viewer.findViewById(R.id.image))));
		} finally {
			phone.release();
		}
	}

	@Test
	public void showOnTvInTheViewerStopsThenCastsThePictureAgain() throws Exception {
		CastingPhone phone = CastingPhone.connect();
		try {
			LocalPhotoShowActivity viewer = openTheViewer(openThePhotos());
			// the viewer casts the picture as it opens
			assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())));
			TextView word = (TextView) viewer.findViewById(R.id.dlna_tv_link_state_declare);
			assertFalse(overlapping(viewer.getWindow().getDecorView()));

			tap(word);
			assertTrue(CastingPhone.waitUntil(5000, () -> "STOPPED".equals(phone.box.dlnaState())));
			assertEquals("Show on TV", word.getText().toString());
			assertTrue(GuestFavoritesAndHistoryTest.seen(word));

			tap(word);
			assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())
					&& phone.box.dlnaUri().endsWith("/red.png")));
		} finally {
			phone.release();
		}
	}

	/** Without the phone's storage, the folder list that the title opens still shows all pictures, none of them. */
	@Test
	public void withoutStorageTheFolderListShowsAllPicturesAsNone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
		tap(photos.findViewById(R.id.holder_com_ll_title));
		PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(folders.isShowing());
		ListView list = (ListView) folders.getContentView().findViewById(R.id.dialog_listview);
		View all = list.getChildAt(0);
		assertEquals("All pictures", ((TextView) all.findViewById(R.id.iad_title)).getText().toString());
		assertEquals("0", ((TextView) all.findViewById(R.id.iad_count)).getText().toString());
	}
}
