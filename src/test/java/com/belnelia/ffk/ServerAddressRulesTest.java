package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;

import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a server address goes through before the agents use it as a base: a scheme and a
 * closing slash are added where missing, and a page address is kept as it was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressRulesTest {

	private static String stored(String typed) {
		ManagerUtil.setServerAddr("addr", typed);
		return SKSharePerfance.getInstance().getString("addr", null);
	}

	@Test
	public void anAddressGetsTheSchemeAndTheClosingSlashItLacks() {
		assertEquals("http://127.0.0.1:8080/", stored("127.0.0.1:8080"));
		assertEquals("http://127.0.0.1:8080/iepg/", stored("127.0.0.1:8080/iepg/"));
		assertEquals("http://127.0.0.1:8080/iepg/", stored("http://127.0.0.1:8080/iepg"));
		assertEquals("http://127.0.0.1:8080/iepg/", stored("http://127.0.0.1:8080/iepg/"));
	}

	@Test
	public void aPageAddressIsKeptAsTyped() {
		assertEquals("127.0.0.1:8080/help.html", stored("127.0.0.1:8080/help.html"));
	}
}
