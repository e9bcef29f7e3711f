package com.belnelia.util;

import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's clock follows the server's: the offset SKManager stores is in seconds. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {

	@After
	public void resetOffset() {
		BaseApplication.deltatime = 0;
	}

	@Test
	public void currentTimeAddsServerOffset() {
		BaseApplication.deltatime = -3600;
		long before = System.currentTimeMillis();
		long now = BaseApplication.getCurrentTimeMills();
		long after = System.currentTimeMillis();
		assertTrue(now >= before - 3600000L && now <= after - 3600000L);
	}
}
