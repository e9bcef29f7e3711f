package com.belnelia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Programme times from the server, as the live, playback and reminder checks read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SKDateUtilTest {

	@Test
	public void readsServerTimeInLocalTime() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2015, Calendar.MARCH, 2, 20, 30, 5);
		assertEquals(c.getTimeInMillis(), SKDateUtil.dealTimeToMillis("2015-03-02 20:30:05"));
		assertEquals(c.getTimeInMillis() / 1000, SKDateUtil.dealTimeToSeconds("2015-03-02 20:30:05 "));
	}

	@Test
	public void unreadableTimeIsZero() {
		assertEquals(0, SKDateUtil.dealTimeToMillis("20:30"));
		assertEquals(0, SKDateUtil.dealTimeToMillis(""));
		assertEquals(0, SKDateUtil.dealTimeToSeconds(null));
	}
}
