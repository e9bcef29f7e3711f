package com.belnelia.util.db;

import static org.junit.Assert.assertEquals;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.remote.RemoteDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding, renaming and deleting remotes, as RemoteAddHolder and RemoteControlActivity do. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDeviceListTest {

	@Test
	public void renameAndDeleteActOnTheRowListed() {
		RemoteDeviceDBHelper helper = BaseApplication.remoteDeviceDBHelper;
		helper.insert(new RemoteDevice(1002, "", true, "TopWay", "Living room"));
		helper.insert(new RemoteDevice(1002, "", true, "TopWay", "Bedroom"));

		List<RemoteDevice> list = helper.queryRemoteDeviceList();
		assertEquals(2, list.size());
		RemoteDevice first = list.get(0);
		first.setName("Hall");
		helper.updateRemoteDevice(first);
		helper.delete(list.get(1));

		list = helper.queryRemoteDeviceList();
		assertEquals(1, list.size());
		assertEquals("Hall", list.get(0).getName());
		assertEquals(1002, list.get(0).getType());
	}
}
