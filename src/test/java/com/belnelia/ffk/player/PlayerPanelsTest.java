package com.belnelia.ffk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.belnelia.ffk.R;
import com.belnelia.ffk.player.view.BrightnessCtrlPanel;
import com.belnelia.ffk.player.view.FlowViewCtrlPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's brightness and loading panels. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPanelsTest {

	@Test
	public void aBrightnessGestureRaisesTheScreensBrightness() throws Exception {
		Activity player = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		BrightnessCtrlPanel panel = new BrightnessCtrlPanel(player);
		player.setContentView(panel.getRootView());
		shadowOf(Looper.getMainLooper()).idle();

		panel.brightnessUp(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(110, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void theLoadingIndicatorTurnsAgainWhenRestartedAtOnce() throws Exception {
		Activity player = Robolectric.buildActivity(Activity.class).setup().get();
		FlowViewCtrlPanel panel = new FlowViewCtrlPanel(player);
		panel.startFlow();
		// the rate sampler is running, asleep between its samples
		Thread.sleep(300);
		panel.stopFlow();
		panel.startFlow();
		assertNotNull(panel.getRootView().findViewById(R.id.wait_dialog_progress).getAnimation());
	}
}
