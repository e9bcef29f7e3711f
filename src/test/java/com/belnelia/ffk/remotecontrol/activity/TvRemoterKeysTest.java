package com.belnelia.ffk.remotecontrol.activity;

import static com.belnelia.ffk.live.LiveTvJobTest.mark;
import static com.belnelia.ffk.live.LiveTvJobTest.texts;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.contrast;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.drawn;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.readsWhereDrawn;
import static com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.panel.JoyRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.TouchRemoterFragment;
import com.belnelia.ffk.remotecontrol.view.RcKey;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The remote control screen's pads send their keys to the connected box (an MMK box on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class TvRemoterKeysTest {

	private BoxStandIn mBox;
	private ActivityController<TvRemoterActivity> mController;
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
		mController = Robolectric.buildActivity(TvRemoterActivity.class).setup();
		mActivity = mController.get();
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

	private void assertBoxGot(int keyCode) {
		assertNotNull("keycode " + keyCode,
				mBox.log().await("easybus", "keyevent", 5000, "data", "keycode=" + keyCode));
	}

	/** A finger in the window there, going down or up. */
	private static void finger(View root, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/** Picks a pad by its word in the list that the title opens. */
	private void pick(String pad) {
		tap(mActivity.findViewById(R.id.holder_com_tv_title));
		ViewGroup list = (ViewGroup) mActivity.findViewById(R.id.rc_touchpad);
		assertEquals(Arrays.asList("Key pad", "Touch pad", "Number pad", "Game pad"), texts(list));
		tap(list.getChildAt(texts(list).indexOf(pad)));
	}

	/** The keys that show below the view. */
	private static void shownKeys(View view, List<RcKey> keys) {
		if (view instanceof RcKey && view.isShown()) {
			keys.add((RcKey) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shownKeys(((ViewGroup) view).getChildAt(i), keys);
		}
	}

	/** Where the five-way pad's picture shows its words Up, Down, Left, Right and OK in the window, by their white letters; null for a word not seen. */
	private static PointF[] words(View pad) {
		Bitmap screen = drawn(pad.getRootView());
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		float dp = pad.getResources().getDisplayMetrics().density;
		float[][] sums = new float[5][3];
		for (int y = at[1]; y < at[1] + pad.getHeight(); y++) {
			for (int x = at[0]; x < at[0] + pad.getWidth(); x++) {
				float dx = (x - at[0] - pad.getWidth() / 2f) / dp;
				float dy = (y - at[1] - pad.getHeight() / 2f) / dp;
				int word = Math.abs(dx) < 20 ? (dy < -25 ? 0 : dy > 25 ? 1 : Math.abs(dy) < 12 ? 4 : -1)
						: Math.abs(dy) < 12 ? (dx < -30 ? 2 : dx > 30 ? 3 : -1) : -1;
				if (word >= 0 && screen.getPixel(x, y) == Color.WHITE) {
					sums[word][0] += x;
					sums[word][1] += y;
					sums[word][2]++;
				}
			}
		}
		PointF[] words = new PointF[5];
		for (int i = 0; i < 5; i++) {
			words[i] = sums[i][2] > 0 ? new PointF(sums[i][0] / sums[i][2], sums[i][1] / sums[i][2]) : null;
		}
		return words;
	}

	/** The pad shows its disc, and a finger on each of its words sends that word's key. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFingerOnEachWordOfTheFiveWayPadSendsThatKey() {
		View pad = mActivity.findViewById(R.id.rc_keypad_fiveway);
		View root = pad.getRootView();
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		float dp = pad.getResources().getDisplayMetrics().density;
		// the disc shows on the pad's ground
		Bitmap screen = drawn(root);
		assertTrue(contrast(screen.getPixel(at[0] + pad.getWidth() / 2 - (int) (30 * dp), at[1] + pad.getHeight() / 2 - (int) (50 * dp)),
				screen.getPixel(at[0] + 2, at[1] + 2)) >= 3);
		int[] codes = { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER };
		PointF[] words = words(pad);
		for (int i = 0; i < codes.length; i++) {
			assertNotNull("word " + i, words[i]);
			// held, as a finger is: an arrow goes out from the repeat timer's thread
			finger(root, MotionEvent.ACTION_DOWN, words[i].x, words[i].y);
			assertBoxGot(codes[i]);
			finger(root, MotionEvent.ACTION_UP, words[i].x, words[i].y);
		}
	}

	/** Each key shows its word or digit, at rest and pressed, and sends its code: a digit's, that digit's. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyKeyOfTheKeyAndNumberPadsShowsItsWordAndSendsItsCode() {
		// the box's codes: the escape key is the box's own exit key
		Map<String, Integer> codes = new HashMap<>();
		String[] words = { "Vol−", "Vol+", "Home", "Exit", "Back", "Menu" };
		int[] keyCodes = { KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_HOME, 157, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU };
		for (int i = 0; i < words.length; i++) {
			codes.put(words[i], keyCodes[i]);
		}
		for (String pad : new String[] { "Key pad", "Number pad" }) {
			pick(pad);
			List<RcKey> keys = new ArrayList<>();
			shownKeys(mActivity.findViewById(R.id.fragment_content), keys);
			assertTrue(pad, keys.size() >= 5);
			for (RcKey key : keys) {
				View root = key.getRootView();
				int[] at = new int[2];
				key.getLocationInWindow(at);
				int plate = drawn(key).getPixel(2, 2);
				assertTrue(key.getContentDescription().toString(), contrast(mark(key), plate) >= 4.5);
				finger(root, MotionEvent.ACTION_DOWN, at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f);
				// pressed, the key shows another plate, on which its word still reads
				int pressed = drawn(key).getPixel(2, 2);
				assertNotEquals(plate, pressed);
				assertTrue(contrast(mark(key), pressed) >= 4.5);
				String word = key.getContentDescription().toString();
				assertBoxGot(word.matches("\\d") ? KeyEvent.KEYCODE_0 + Integer.parseInt(word) : codes.get(word));
				finger(root, MotionEvent.ACTION_UP, at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f);
			}
		}
	}

	/** The game pad, picked from the list, stays when the phone turns to landscape, with every key whole and its own. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theGamePadStaysWhenThePhoneTurnsWithEachKeyWholeAndSendingItsOwnCode() {
		pick("Game pad");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
		// the phone turns
		RuntimeEnvironment.setQualifiers("+land");
		mController.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
		assertSame(mActivity, mController.get());
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof JoyRemoterFragment);
		// the stick's wheel leaves the pad's words around it in sight
		PointF[] words = words(((ViewGroup) mActivity.findViewById(R.id.rc_stick)).getChildAt(0));
		for (int i = 0; i < 4; i++) {
			assertNotNull("word " + i, words[i]);
		}
		int[][] keys = { { R.id.rc_key_lb, KeyEvent.KEYCODE_BUTTON_L1 }, { R.id.rc_key_rb, KeyEvent.KEYCODE_BUTTON_R1 },
				{ R.id.rc_key_select, KeyEvent.KEYCODE_BUTTON_SELECT }, { R.id.rc_key_start, KeyEvent.KEYCODE_BUTTON_START },
				{ R.id.rc_key_x, KeyEvent.KEYCODE_BUTTON_X }, { R.id.rc_key_y, KeyEvent.KEYCODE_BUTTON_Y },
				{ R.id.rc_key_a, KeyEvent.KEYCODE_BUTTON_A }, { R.id.rc_key_b, KeyEvent.KEYCODE_BUTTON_B } };
		for (int[] key : keys) {
			View view = mActivity.findViewById(key[0]);
			Rect shown = new Rect();
			assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
			if (view instanceof RcKey) {
				mark((RcKey) view);
				tap(view);
			} else {
				// held, X, Y, A and B read on their pressed plate
				finger(view.getRootView(), MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
				assertTrue(view.isPressed() && readsWhereDrawn((TextView) view));
				finger(view.getRootView(), MotionEvent.ACTION_UP, shown.centerX(), shown.centerY());
			}
			assertBoxGot(key[1]);
		}
		// the title bar's Close closes the remote
		tap(mActivity.findViewById(R.id.holder_com_iv_edit));
		assertTrue(mActivity.isFinishing());
	}

	/** The touch pad sends a swipe as an arrow and a tap as OK. */
	@Test
	public void theTouchPadSendsASwipeAndATap() {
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
