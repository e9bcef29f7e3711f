package com.belnelia.ffk.test;

import static com.belnelia.ffk.app.AppDetailJobTest.scrolledIntoWindow;
import static com.belnelia.ffk.app.AppDetailJobTest.tapWhereSeen;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The progress buttons' test screen, as the settings screen's Test opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressButtonScreenTest {

	@Test
	public void eachButtonTakesATapAndPutsItsProgressButtonInItsState() {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		tapWhereSeen(settings.findViewById(R.id.test));
		TestActivity screen = Robolectric.buildActivity(TestActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		int[][] buttons = { { R.id.begin_loading, R.id.loading, R.id.wait_loading, R.id.complete_loading, R.id.begin },
				{ R.id.begin_loading1, R.id.loading1, R.id.wait_loading1, R.id.complete_loading1, R.id.begin1 } };
		State[] states = { State.BEGINLOADING, State.LOADING, State.WAITING, State.COMPLETE, State.IDLE };
		int[] progress = { R.id.circularButton1, R.id.circularButton11 };
		for (int set = 0; set < 2; set++) {
			CircularProgressButton shows = (CircularProgressButton) screen.findViewById(progress[set]);
			for (int i = 0; i < states.length; i++) {
				tapWhereSeen(screen.findViewById(buttons[set][i]));
				assertEquals(states[i], shows.getState());
			}
			scrolledIntoWindow(shows);
			assertTrue(shows.getHeight() > 0 && seen(shows));
		}
	}
}
