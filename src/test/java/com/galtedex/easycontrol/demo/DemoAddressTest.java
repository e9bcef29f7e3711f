package com.galtedex.easycontrol.demo;

import static org.junit.Assert.assertEquals;

import com.belnelia.stub.box.BoxStandIn;

import java.io.File;

import org.junit.Test;

/** A demo run as README says, given the box's address: UdpClientImeDemo against the box stand-in. */
public class DemoAddressTest {

	@Test
	public void theImeDemoSendsItsTextToTheAddressItIsGiven() throws Exception {
		BoxStandIn box = new BoxStandIn().start();
		try {
			Process demo = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-cp", System.getProperty("java.class.path"), RunMain.class.getName(),
					UdpClientImeDemo.class.getName(), BoxStandIn.HOST).inheritIO().start();
			assertEquals(0, demo.waitFor());
			assertEquals("http://www.google.com", box.imeText());
		} finally {
			box.stop();
		}
	}
}
