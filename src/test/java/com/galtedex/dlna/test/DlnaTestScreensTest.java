package com.galtedex.dlna.test;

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
import com.belnelia.stub.box.CastingPhone;
import com.galtedex.dlna.DLNAManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	public void pauseSeekVolumeAndStopReachTheRenderer() throws Exception {
		DlnaShowActivity screen = Robolectric.buildActivity(DlnaShowActivity.class).setup().get();
		cast(screen);

		screen.findViewById(R.id.button2).performClick();
		assertNotNull(phone.awaitAction("Pause"));
		drag((SeekBar) screen.findViewById(R.id.seekBar_pro), 65000);
		assertNotNull(phone.awaitAction("Seek", "Unit", "ABS_TIME", "Target", "00:01:05"));
		drag((SeekBar) screen.findViewById(R.id.seekBar_vol), 30);
		assertNotNull(phone.awaitAction("SetVolume", "DesiredVolume", "30"));
		assertEquals(30, phone.box.dlnaVolume());
		screen.findViewById(R.id.button3).performClick();
		assertNotNull(phone.awaitAction("Stop"));
		assertEquals("STOPPED", phone.box.dlnaState());
	}

	/** Casts the video whose path is typed in; the renderer plays the phone's address for it. */
	private void cast(DlnaShowActivity screen) throws Exception {
		((EditText) screen.findViewById(R.id.httpUrlVideo)).setText("/mnt/sdcard/com.belnelia.ffk/test/11.mp4");
		screen.findViewById(R.id.btn_dlna_video).performClick();
		assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())));
		assertEquals("http://127.0.0.1:8195/mnt/sdcard/com.belnelia.ffk/test/11.mp4", phone.box.dlnaUri());
	}

	/** A drag of the bar to the value, let go. */
	private static void drag(SeekBar bar, int value) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		listener.onProgressChanged(bar, value, true);
		listener.onStopTrackingTouch(bar);
	}
}
