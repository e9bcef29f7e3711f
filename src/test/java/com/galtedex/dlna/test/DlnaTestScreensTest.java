package com.galtedex.dlna.test;

import static com.belnelia.ffk.app.AppDetailJobTest.scrolledIntoWindow;
import static com.belnelia.ffk.app.AppDetailJobTest.tapWhereSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.stub.box.CastingPhone;
import com.galtedex.dlna.DLNAManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The DLNA test screens against the box stand-in's renderer: its search, and the controls of a cast. */
@RunWith(RobolectricTestRunner.class)
public class DlnaTestScreensTest {

	private CastingPhone phone;

	@Before
	public void connect() throws Exception {
		phone = CastingPhone.connect();
	}

	@After
	public void release() throws Exception {
		phone.release();
	}

	@Test
	public void aSearchListsTheBoxsRendererAndTheShowScreenCastsToIt() throws Exception {
		final DlnaDeviceListActivity list = Robolectric.buildActivity(DlnaDeviceListActivity.class).setup().get();
		list.findViewById(R.id.deviceBtn).performClick();
		final ListView devices = (ListView) list.findViewById(R.id.lv_list);
		assertTrue(CastingPhone.waitUntil(10000, () -> devices.getAdapter().getCount() == 1));
		TextView name = (TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_name);
		assertEquals("Set-top box stand-in", name.getText().toString());
		devices.performItemClick(null, 0, 0);
		assertTrue(CastingPhone.waitUntil(5000, () -> DLNAManager.getInstance().getCurrentDevice().getSkDlnaDevice() != null));

		list.findViewById(R.id.bt_erweima).performClick();
		Intent show = shadowOf(list).getNextStartedActivity();
		DlnaShowActivity screen = Robolectric.buildActivity(DlnaShowActivity.class, show).setup().get();
		cast(screen);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pauseSeekVolumeAndStopReachTheRenderer() throws Exception {
		DlnaShowActivity screen = Robolectric.buildActivity(DlnaShowActivity.class).setup().get();
		cast(screen);

		SeekBar progress = (SeekBar) screen.findViewById(R.id.seekBar_pro);
		assertTrue(CastingPhone.waitUntil(5000, () -> progress.getMax() == CastingPhone.VIDEO_SECONDS * 1000));
		tapWhereSeen(screen.findViewById(R.id.button2));
		assertNotNull(phone.awaitAction("Pause"));
		drag(progress, 0.5f);
		// the middle of the minute-long video
		assertNotNull(phone.awaitAction("Seek", "Unit", "ABS_TIME", "Target", "00:00:30"));
		int volume = drag((SeekBar) screen.findViewById(R.id.seekBar_vol), 0.3f);
		assertNotNull(phone.awaitAction("SetVolume", "DesiredVolume", String.valueOf(volume)));
		assertEquals(volume, phone.box.dlnaVolume());
		tapWhereSeen(screen.findViewById(R.id.button3));
		assertNotNull(phone.awaitAction("Stop"));
		assertEquals("STOPPED", phone.box.dlnaState());
		// Exit stops the cast too
		tapWhereSeen(screen.findViewById(R.id.btn_exit));
		assertTrue(CastingPhone.waitUntil(5000, () -> phone.box.log().find("dlna", "Stop").size() == 2));
	}

	/** Casts the video whose path is typed in; the renderer plays the phone's address for it. */
	private void cast(DlnaShowActivity screen) throws Exception {
		((EditText) screen.findViewById(R.id.httpUrlVideo)).setText(CastingPhone.VIDEO);
		screen.findViewById(R.id.btn_dlna_video).performClick();
		assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())));
		assertEquals("http://127.0.0.1:8195/minute.mp4", phone.box.dlnaUri());
	}

	/** A finger's drag along the bar, scrolled into the window, from its start to that share of it; the value let go at. */
	private static int drag(SeekBar bar, float share) {
		int[] at = scrolledIntoWindow(bar);
		assertTrue(bar.getHeight() > 0);
		float y = at[1] + bar.getHeight() / 2f;
		float from = at[0] + bar.getPaddingLeft();
		LocalPhotoViewingTest.drag(bar.getRootView(), from, y, from + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), y);
		return bar.getProgress();
	}
}
