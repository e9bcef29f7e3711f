package com.belnelia.ffk.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A draggable row whose main part is a layout of its own. */
@RunWith(RobolectricTestRunner.class)
public class ScrollListItemLayoutTest {

	@Test
	public void theTextInsideTheMainLayoutIsLaidOut() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout main = new LinearLayout(screen);
		TextView name = new TextView(screen);
		name.setText("Living room");
		main.addView(name);
		ScrollListItemLayout row = new ScrollListItemLayout(screen, main, new TextView(screen), 0);
		LinearLayout list = new LinearLayout(screen);
		list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
		screen.setContentView(list);
		ShadowLooper.idleMainLooper();
		assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
	}
}
