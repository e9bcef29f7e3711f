package com.belnelia.ffk.usercenter.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belnelia.ffk.R;
import com.belnelia.stub.box.CastingPhone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
		((ViewGroup) root).offsetDescendantRectToMyCoords(view, at);
		return screen.getPixel(at.centerX(), at.centerY()) == Color.RED;
	}

	@Test
	public void thePictureShowsInTheGridAndInTheViewer() throws Exception {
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
		CastingPhone phone = CastingPhone.connect();
		try {
			SelfFileActivity files = Robolectric.buildActivity(SelfFileActivity.class).setup().get();
			files.findViewById(R.id.info_photo).performClick();
			LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class,
					shadowOf(files).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) photos.findViewById(R.id.self_photo_gridview);
			assertTrue(CastingPhone.waitUntil(10000, () -> grid.getChildCount() > 0 && red(grid.getChildAt(0))));

			grid.performItemClick(grid.getChildAt(0), 0, 0);
			LocalPhotoShowActivity viewer = Robolectric.buildActivity(LocalPhotoShowActivity.class,
					shadowOf(photos).getNextStartedActivity()).setup().get();
			assertTrue(CastingPhone.waitUntil(10000, () -> red(viewer.findViewById(R.id.image))));
		} finally {
			phone.release();
		}
	}
}
