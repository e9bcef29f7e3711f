package com.belnelia.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A store app's page, opened as the store's list opens it: its screenshots, and the install on the box. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailJobTest extends BackendTestBase {

    private static AppDetailActivity open() {
        Intent intent = new Intent(BaseApplication.getContext(), AppDetailActivity.class)
                .putExtra("appId", "501").putExtra("packageName", "com.example.starracer");
        final AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        final ViewPager shots = (ViewPager) page.findViewById(R.id.app_detail_viewpager);
        waitFor(() -> shots.getAdapter().getCount() > 0);
        return page;
    }

    @Test
    public void thePagerShowsTheAppsScreenshots() {
        ViewPager shots = (ViewPager) open().findViewById(R.id.app_detail_viewpager);
        assertEquals(3, shots.getAdapter().getCount());
    }

    @Test
    public void installPutsTheAppOnTheConnectedBox() throws Exception {
        final BoxStandIn box = new BoxStandIn().start();
        try {
            Phone.freshSkEngine();
            Device device = new Device("Box", BoxStandIn.HOST, "", FFKDeviceType.SKBOX);
            device.setSkDeviceType("adb devtype");
            device.setPort("10079");
            device.saveHistoryDevice();
            assertTrue(STBManager.getInstance().connectDevice(device));
            waitFor(() -> STBManager.getInstance().getCurrentDevice() != null);

            open().findViewById(R.id.app_detail_open_app_ontv).performClick();

            waitFor(() -> box.apps().isInstalled("com.example.starracer"));
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }
}
