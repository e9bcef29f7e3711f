package com.belnelia.ffk.remotecontrol.keycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;

import java.util.Map;

import org.junit.Test;

/** The pads' key ids to key names (getKey) and key names to the codes sent (getKeyValue). */
public class KeyValueTest {

	private static final int[] PAD_IDS = {
			R.attr.state_5way_pressed_center, R.attr.state_5way_pressed_up, R.attr.state_5way_pressed_down,
			R.attr.state_5way_pressed_left, R.attr.state_5way_pressed_right,
			R.id.rc_key_home, R.id.rc_key_escape, R.id.rc_key_back, R.id.rc_key_volup, R.id.rc_key_menu,
			R.id.rc_key_voldown, R.id.rc_key_lb, R.id.rc_key_rb, R.id.rc_key_select, R.id.rc_key_start,
			R.id.rc_key_x, R.id.rc_key_y, R.id.rc_key_a, R.id.rc_key_b,
			R.id.rc_numpad_key_0, R.id.rc_numpad_key_1, R.id.rc_numpad_key_2, R.id.rc_numpad_key_3,
			R.id.rc_numpad_key_4, R.id.rc_numpad_key_5, R.id.rc_numpad_key_6, R.id.rc_numpad_key_7,
			R.id.rc_numpad_key_8, R.id.rc_numpad_key_9 };

	@Test
	public void padKeysMapToTheirNames() {
		assertEquals(KeyValue.KEYCODE_DPAD_CENTER, KeyValue.getKey(R.attr.state_5way_pressed_center));
		assertEquals(KeyValue.KEYCODE_DPAD_LEFT, KeyValue.getKey(R.attr.state_5way_pressed_left));
		assertEquals(KeyValue.KEYCODE_BUTTON_L1, KeyValue.getKey(R.id.rc_key_lb));
		assertEquals(KeyValue.KEYCODE_7, KeyValue.getKey(R.id.rc_numpad_key_7));
		assertEquals(KeyValue.KEYCODE_UNKNOWN, KeyValue.getKey(R.id.rc_key_sensor));
	}

	@Test
	public void everyPadKeyHasACodeOnTheAndroidBoxes() {
		for (VersionType type : new VersionType[] { VersionType.FFK, VersionType.WK, VersionType.WKL }) {
			Map<String, Integer> codes = KeyValue.getKeyValue(type.getValue());
			for (int id : PAD_IDS) {
				assertNotNull(type + " " + KeyValue.getKey(id), codes.get(KeyValue.getKey(id)));
			}
			assertEquals(KeyEvent.KEYCODE_DPAD_UP, (int) codes.get(KeyValue.getKey(R.attr.state_5way_pressed_up)));
			assertEquals(KeyEvent.KEYCODE_BUTTON_A, (int) codes.get(KeyValue.getKey(R.id.rc_key_a)));
			assertEquals(157, (int) codes.get(KeyValue.KEYCODE_ESCAPE));
		}
	}

	@Test
	public void irTablesSendDigitsAsAsciiAndHaveNoTableForEmitterTypes() {
		Map<String, Integer> topWay2 = KeyValue.getKeyValue(KeyValue.Type_TopWay_2);
		for (int n = 0; n <= 9; n++) {
			assertEquals(0x30 + n, (int) topWay2.get("KEYCODE_" + n));
			assertEquals(0x30 + n, (int) KeyValue.getKeyValue(KeyValue.Type_TopWay_1).get("KEYCODE_" + n));
		}
		assertEquals(0x44, (int) topWay2.get(KeyValue.KEYCODE_UP));
		assertEquals(topWay2, KeyValue.getKeyValue(KeyValue.Type_MMK));
		assertEquals(0x57, (int) KeyValue.getKeyValue(KeyValue.Type_TopWay_1).get(KeyValue.KEYCODE_POWER));
		assertTrue(KeyValue.getKeyValue(KeyValue.TYPE_IR_EMITTER).isEmpty());
		assertEquals("58535754", KeyValue.getUserIdByType(KeyValue.Type_TopWay_1));
		assertEquals("ff", KeyValue.getUserIdByType(KeyValue.Type_NEC));
		assertEquals("545a53", KeyValue.getUserIdByType(KeyValue.Type_NONE));
	}
}
