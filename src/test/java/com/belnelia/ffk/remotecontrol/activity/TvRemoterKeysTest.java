package com.belnelia.ffk.remotecontrol.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.panel.JoyRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.TouchRemoterFragment;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote control screen's pads send their keys to the connected box (an MMK box on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class TvRemoterKeysTest {

	private BoxStandIn mBox;
	private TvRemoterActivity mActivity;
	private VersionType mVersionType;

	@Before
	public void setUp() throws Exception {
		mBox = new BoxStandIn().start();
		mVersionType = SKServiceAgentConfig.getInstance().getCustomType();
		SKServiceAgentConfig.getInstance().setCustomType(VersionType.FFK);
		resetStbManager();
		// Made on the main thread, as the app does before any pad is shown.
		STBManager.getInstance();
		Device box = new Device();
		box.setName("Box");
		box.setIp(BoxStandIn.HOST);
		box.setDevType(FFKDeviceType.MMKBOX);
		DeviceManager.newInstance().setChoiceDevice(box);
		mActivity = Robolectric.buildActivity(TvRemoterActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() throws Exception {
		DeviceManager.newInstance().setChoiceDevice(null);
		SKServiceAgentConfig.getInstance().setCustomType(mVersionType);
		resetStbManager();
		if (mBox != null) {
			mBox.stop();
		}
	}

	/** STBManager picks its device adapter once, from the version type. */
	private static void resetStbManager() throws Exception {
		Field instance = STBManager.class.getDeclaredField("stbManager");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void assertBoxGot(int keyCode) {
		assertNotNull("keycode " + keyCode,
				mBox.log().await("easybus", "keyevent", 5000, "data", "keycode=" + keyCode));
	}

	@Test
	public void eachPadSendsItsKeys() {
		// Key pad: the five-way's up zone.
		View fiveway = mActivity.findViewById(R.id.rc_keypad_fiveway);
		// An arrow key repeats while held; it is sent at once on the press.
		touch(fiveway, MotionEvent.ACTION_DOWN, fiveway.getWidth() / 2f, 5);
		assertBoxGot(android.view.KeyEvent.KEYCODE_DPAD_UP);
		touch(fiveway, MotionEvent.ACTION_UP, fiveway.getWidth() / 2f, 5);

		// Game pad: the A key of the X/Y/A/B group.
		mActivity.switchPad(R.id.touchpad_change_joy);
		idle();
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof JoyRemoterFragment);
		View group = mActivity.findViewById(R.id.rc_joystick_xyab);
		View a = mActivity.findViewById(R.id.rc_key_a);
		group.layout(group.getLeft(), group.getTop(), group.getRight(), group.getBottom());
		touch(group, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
		touch(group, MotionEvent.ACTION_UP, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
		assertBoxGot(android.view.KeyEvent.KEYCODE_BUTTON_A);

		// Touch pad: a swipe to the left, then a tap.
		mActivity.switchPad(R.id.touchpad_change_touch);
		idle();
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof TouchRemoterFragment);
		View pad = mActivity.findViewById(R.id.rc_general_keys).getParent() instanceof View
				? (View) mActivity.findViewById(R.id.rc_general_keys).getParent() : null;
		assertNotNull(pad);
		long down = SystemClock.uptimeMillis();
		pad.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 300, 0));
		for (int x = 230; x >= 50; x -= 20) {
			pad.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		pad.onTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, 300, 0));
		assertBoxGot(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
		long tap = SystemClock.uptimeMillis();
		pad.onTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 200, 300, 0));
		pad.onTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 200, 300, 0));
		assertBoxGot(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
	}
}
