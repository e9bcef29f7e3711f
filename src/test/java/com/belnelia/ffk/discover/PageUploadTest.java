package com.belnelia.ffk.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A page in the TV-interaction browser asks for a picture and gets the one picked in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PageUploadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPicturePickedForThePageIsHandedToIt() throws Exception {
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		WebView page = (WebView) browser.findViewById(R.id.webView);
		final List<Uri[]> handed = new ArrayList<Uri[]>();
		shadowOf(page).getWebChromeClient().onShowFileChooser(page, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				handed.add(value);
			}
		}, null);

		AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(options).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		Intent gallery = pick.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		File picture = folder.newFile("holiday.jpg");
		shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(1, handed.size());
		assertArrayEquals(new Uri[] { Uri.fromFile(picture) }, handed.get(0));
	}
}
