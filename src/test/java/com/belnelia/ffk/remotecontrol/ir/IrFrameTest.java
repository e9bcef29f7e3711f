package com.belnelia.ffk.remotecontrol.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The IR frames the phone's emitter sends for the NEC and TopWay set-top boxes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrFrameTest.RecordingIrEmitter.class)
public class IrFrameTest {

	/** The phone's IR emitter: records what is sent. */
	@Implements(ConsumerIrManager.class)
	public static class RecordingIrEmitter {
		public static boolean sHasEmitter;
		static int sFrequency;
		static int[] sPattern;

		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected boolean hasIrEmitter() {
			return sHasEmitter;
		}

		@Implementation
		protected void transmit(int carrierFrequency, int[] pattern) {
			sFrequency = carrierFrequency;
			sPattern = pattern;
		}
	}

	/** 1000000 / (0x6d * 0.241246) Hz, then whole microseconds per carrier cycle. */
	private static final int FREQUENCY = 38028;
	private static final int CYCLE_US = 1000000 / FREQUENCY;

	@Before
	public void setUp() throws Exception {
		// IrUtil keeps the service of the first context it saw; each test has a new one.
		Field cached = IrUtil.class.getDeclaredField("mCIR");
		cached.setAccessible(true);
		cached.set(null, null);
		RecordingIrEmitter.sHasEmitter = true;
		RecordingIrEmitter.sPattern = null;
	}

	/** Turns mark/space pairs from index start on into bits: a short space is 0, a long one 1. */
	private String bits(int start, int count, int shortCycles, int longCycles) {
		int[] pattern = RecordingIrEmitter.sPattern;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			assertEquals(0x15 * CYCLE_US, pattern[start + 2 * i]);
			int space = pattern[start + 2 * i + 1];
			if (space == shortCycles * CYCLE_US) {
				sb.append('0');
			} else {
				assertEquals(longCycles * CYCLE_US, space);
				sb.append('1');
			}
		}
		return sb.toString();
	}

	private static String lsbFirst(int value, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < width; i++) {
			sb.append((value >> i) & 1);
		}
		return sb.toString();
	}

	@Test
	public void necFrameCarriesUserCodeKeyCodeAndInvertedKeyCode() {
		assertTrue(IrNec.irSend("ff", "35"));

		assertEquals(FREQUENCY, RecordingIrEmitter.sFrequency);
		int[] pattern = RecordingIrEmitter.sPattern;
		assertEquals(0x152 * CYCLE_US, pattern[0]);
		assertEquals(0xaa * CYCLE_US, pattern[1]);
		assertEquals(lsbFirst(0x00, 8) + lsbFirst(0xff, 8) + lsbFirst(0x35, 8) + lsbFirst(~0x35 & 0xff, 8),
				bits(2, 32, 0x15, 0x3f));
	}

	@Test
	public void topWayFrameCarriesUserCodeKeyAndInvertedKey() {
		int up = 0x44;
		assertTrue(IrTopWay_2.irSend(up));

		int[] pattern = RecordingIrEmitter.sPattern;
		assertEquals(0xE1 * CYCLE_US, pattern[0]);
		assertEquals(0x4b * CYCLE_US, pattern[1]);
		assertEquals(lsbFirst(0x5a53, 16) + lsbFirst(up, 8), bits(2, 24, 0x15, 0x2a));
		int control = 2 + 2 * 24;
		assertEquals(0x7e * CYCLE_US, pattern[control]);
		assertEquals(0x7e * CYCLE_US, pattern[control + 1]);
		assertEquals(lsbFirst(0x54, 8) + lsbFirst(~up & 0xff, 8), bits(control + 2, 16, 0x15, 0x2a));
	}

	@Test
	public void nothingIsSentWithoutAnEmitter() {
		RecordingIrEmitter.sHasEmitter = false;
		assertFalse(IrTopWay_2.irSend(0x44));
		assertFalse(IrNec.irSend("ff", "35"));
	}
}
