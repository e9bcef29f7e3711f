package com.belnelia.ffk.remotecontrol.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key pad's five-way image (rc_keypad_more): which zone a touch presses, and what it reports. */
@RunWith(RobolectricTestRunner.class)
public class RcFivewayViewTest {

	private RcFivewayImg mPad;
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp() {
		mPad = (RcFivewayImg) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.rc_keypad_more, null);
		mPad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		mPad.layout(0, 0, 300, 300);
		mPad.setKeyEventListener(new RcCommon.IRcKeyEventListener() {
			@Override
			public void onKeyClick(int keyCode) {
				mEvents.add("click " + keyCode);
			}

			@Override
			public void onKeyDown(int keyCode) {
				mEvents.add("down " + keyCode);
			}

			@Override
			public void onKeyUp(int keyCode) {
				mEvents.add("up " + keyCode);
			}
		});
	}

	private boolean touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return mPad.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private int[] imageState() {
		return ((ImageView) mPad.getChildAt(0)).getDrawable().getState();
	}

	@Test
	public void slidingBetweenArrowsReleasesTheOldKeyAndShowsTheNewOne() {
		assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 30));
		assertArrayEquals(new int[] { R.attr.state_5way_pressed_up }, imageState());
		touch(MotionEvent.ACTION_MOVE, 150, 140);
		touch(MotionEvent.ACTION_MOVE, 280, 150);
		assertArrayEquals(new int[] { R.attr.state_5way_pressed_right }, imageState());
		touch(MotionEvent.ACTION_UP, 280, 150);

		List<String> expected = new ArrayList<String>();
		expected.add("down " + R.attr.state_5way_pressed_up);
		expected.add("up " + R.attr.state_5way_pressed_up);
		expected.add("down " + R.attr.state_5way_pressed_right);
		expected.add("up " + R.attr.state_5way_pressed_right);
		assertEquals(expected, mEvents);
		assertArrayEquals(new int[] { R.attr.state_5way_normal }, imageState());
	}

	@Test
	public void centreIsAKeyAndCornersAreOutside() {
		assertTrue(touch(MotionEvent.ACTION_DOWN, 160, 150));
		touch(MotionEvent.ACTION_UP, 160, 150);
		assertEquals("down " + R.attr.state_5way_pressed_center, mEvents.get(0));
		assertEquals("up " + R.attr.state_5way_pressed_center, mEvents.get(1));

		mEvents.clear();
		assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
		assertTrue(mEvents.isEmpty());
	}
}
