package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belnelia.ffk.app.AppDetailJobTest.tapWhereSeen;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.CastingPhone;
import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A video of the phone's, opened from SelfVideoActivity, cast to the connected box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalVideoCastTest {

	private CastingPhone phone;
	private ActivityController<LocalVideoShowActivity> controller;
	private LocalVideoShowActivity screen;

	@Before
	public void openTheVideo() throws Exception {
		phone = CastingPhone.connect();
		VideoThumbnailBean video = new VideoThumbnailBean();
		video.setFile(CastingPhone.VIDEO);
		video.setTitle("minute.mp4");
		Intent intent = new Intent().putExtra("local_selected_video", video);
		controller = Robolectric.buildActivity(LocalVideoShowActivity.class, intent).setup();
		screen = controller.get();
		assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())
				&& DLNAManager.DLNA_STATUS_START_SUCCESS.equals(DLNAManager.getInstance().getDlnaStatus())));
	}

	@After
	public void release() throws Exception {
		phone.release();
	}

	@Test
	public void theButtonPausesThenPlaysAgain() throws Exception {
		// the panel's bar spans the video
		SeekBar progress = (SeekBar) screen.findViewById(R.id.dlna_progress_bar);
		assertTrue(CastingPhone.waitUntil(5000, () -> progress.getMax() == CastingPhone.VIDEO_SECONDS * 1000));
		screen.findViewById(R.id.dlna_play_button_portrait).performClick();
		assertNotNull(phone.awaitAction("Pause"));
		assertTrue(CastingPhone.waitUntil(5000,
				() -> DLNAManager.DLNA_STATUS_PAUSE.equals(DLNAManager.getInstance().getDlnaStatus())));

		screen.findViewById(R.id.dlna_play_button_portrait).performClick();
		assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())));
	}

	@Test
	public void tappingTheBoxInUseInThePickerClosesIt() throws Exception {
		screen.findViewById(R.id.dlna_rl_link).performClick();
		ListView boxes = (ListView) screen.findViewById(R.id.change_device_listview);
		assertTrue(boxes.isShown());
		assertEquals(1, boxes.getAdapter().getCount());

		boxes.performItemClick(boxes.getAdapter().getView(0, null, boxes), 0, 0);
		assertFalse(boxes.isShown());
		assertEquals(BoxStandIn.HOST, STBManager.getInstance().getCurrentDevice().getIp());
	}

	@Test
	public void showOnTvStopsThenCastsTheVideoAgain() throws Exception {
		// the phone's file server hands the box the video cast, and no file outside the phone's storage
		assertEquals(200, status("http://127.0.0.1:8195/minute.mp4"));
		assertEquals(404, status("http://127.0.0.1:8195" + new File("pom.xml").getAbsolutePath()));
		tapWhereSeen(screen.findViewById(R.id.dlna_ll_link_send));
		assertTrue(CastingPhone.waitUntil(5000, () -> "STOPPED".equals(phone.box.dlnaState())
				&& screen.getSupportFragmentManager().findFragmentByTag("player") != null));

		tapWhereSeen(screen.findViewById(R.id.dlna_ll_link_send));
		assertTrue(CastingPhone.waitUntil(5000, () -> "PLAYING".equals(phone.box.dlnaState())));
	}

	/** Turned while the phone plays the video, the screen lays itself out and keeps its player. */
	@Test
	public void turningThePhoneKeepsTheScreenAndItsPlayer() throws Exception {
		tapWhereSeen(screen.findViewById(R.id.dlna_ll_link_send));
		assertTrue(CastingPhone.waitUntil(5000, () -> screen.getSupportFragmentManager().findFragmentByTag("player") != null));
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertTrue(controller.get() == screen && screen.getSupportFragmentManager().findFragmentByTag("player").isAdded());
	}

	private static int status(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
