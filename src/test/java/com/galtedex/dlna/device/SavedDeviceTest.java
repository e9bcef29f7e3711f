package com.galtedex.dlna.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved device ("choiceSKDevice") that SplashActivity reconnects to. */
@RunWith(RobolectricTestRunner.class)
public class SavedDeviceTest {

	@Test
	public void savedDeviceReadsBackAndABrokenRecordIsDropped() {
		Device device = new Device("Living room", "127.0.0.1", "", FFKDeviceType.SKBOX);
		device.setSkDeviceType("adb devtype");
		device.setPort("5555");
		device.saveHistoryDevice();
		assertEquals("127.0.0.1:::adb devtype:::5555:::2:::Living room",
				SKSharePerfance.getInstance().getString("choiceSKDevice", ""));

		Device read = new Device().getSaveHistoryDevice();
		assertEquals("127.0.0.1", read.getIp());
		assertEquals("adb devtype", read.getSkDeviceType());
		assertEquals("5555", read.getPort());
		assertEquals(FFKDeviceType.SKBOX, read.getDevType());
		assertEquals("Living room", read.getName());

		SKSharePerfance.getInstance().putString("choiceSKDevice", "127.0.0.1");
		assertNull(new Device().getSaveHistoryDevice());
		assertEquals("", SKSharePerfance.getInstance().getString("choiceSKDevice", ""));
	}
}
