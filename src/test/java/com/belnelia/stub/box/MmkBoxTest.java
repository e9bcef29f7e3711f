package com.belnelia.stub.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsSearchManager;
import com.galtedex.multiscreen.momokan.MmkSensor;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The FFK version's jobs through STBManager and MMKDeviceAdapter against the box stand-in's
 * easybus, as the device list, remote and detail screens call them: the search (mDNS), connect
 * (handshake, then heartbeats), keys, play, the sensors, and the disconnect after the heartbeat is
 * lost. (Its install sends nothing to the box.)
 */
@RunWith(RobolectricTestRunner.class)
public class MmkBoxTest {

    private static final String USER_ID = "20481";

    private static BoxStandIn box;
    private static boolean fresh;

    @BeforeClass
    public static void startBox() throws IOException {
        box = new BoxStandIn().start();
        fresh = true;
    }

    @AfterClass
    public static void stopBox() throws Exception {
        try {
            Phone.noMmkDevice();
            Phone.restoreVersion();
            Phone.signOut();
        } finally {
            box.stop();
        }
    }

    @Before
    public void connect() throws Exception {
        Phone.useVersion(VersionType.FFK);
        if (fresh) {
            // a connection another test class left would keep this class from connecting
            Phone.noMmkDevice();
            Phone.signIn(USER_ID);
            fresh = false;
        }
        if (STBManager.getInstance().getCurrentDevice() == null) {
            Device device = new Device("Box", BoxStandIn.HOST, "02:00:00:00:00:01", FFKDeviceType.MMKBOX);
            assertTrue(STBManager.getInstance().connectDevice(device));
        }
        assertNotNull("heartbeat after the handshake", Phone.awaitCommand(box, "easybus", "easyheartbeat", 10000));
    }

    @Test
    public void connectingHandshakesThenStartsTheScreenAndKeepsTheHeartbeat() throws Exception {
        CommandLog.Entry handshake = box.log().first("easybus", "easyscreen");
        assertNotNull(handshake);
        assertTrue(handshake.param("data").startsWith("action=handshake&port=1234&"));
        // the box answered protocol=http, so the phone starts the screen from the box's own address
        assertNotNull(Phone.awaitCommand(box, "easybus", "easyscreen", 5000, "data",
                "action=start&playurl=mmkhttp://127.0.0.1:1234&video=h.264&audio=aac&resolution=720p&videobitrate=1536"));
        assertEquals("action=userid&userid=" + USER_ID, box.log().first("easybus", "easyset").param("data"));
        assertEquals(BoxStandIn.HOST, STBManager.getInstance().getCurrentDevice().getIp());
    }

    @Test
    public void keysAreSentAsKeyEvents() throws Exception {
        STBManager.getInstance().doControl(KeyValue.KEYCODE_DPAD_UP);

        int code = KeyValue.getKeyValue(VersionType.FFK.getValue()).get(KeyValue.KEYCODE_DPAD_UP);
        assertNotNull(Phone.awaitCommand(box, "easybus", "keyevent", 5000, "data", "keycode=" + code));
    }

    @Test
    public void playingAVodSendsItsCommandAndTheBoxStartsThePlayer() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String cmd = FlyParams.getNetworkVideoJson("Film", "http://127.0.0.1:8195/film.mp4");

        assertTrue(STBManager.getInstance().play(BoxApps.VIDEO_PLAYER_PACKAGE, "Video Player", null, cmd,
                PlayType.VOD, screen, null, null));

        assertNotNull(Phone.awaitCommand(box, "easybus", "easyapp", 5000, "data", cmd));
        assertTrue(Phone.waitUntil(5000, () -> BoxApps.VIDEO_PLAYER_PACKAGE.equals(box.apps().getForeground())));
    }

    @Test
    public void searchingFindsTheBoxByItsMdnsAnnouncementAndConnects() throws Exception {
        Phone.noMmkDevice();
        Phone.mdnsOnLoopback();
        box.log().clear();

        try {
            // a search that finds nothing is started again, as a user does (JmDNS answers in its own time)
            boolean seen = false;
            for (int i = 0; i < 3 && !seen; i++) {
                STBManager.getInstance().searchDevice(8000);
                seen = Phone.waitUntil(15000, () -> STBManager.getInstance().getCurrentDevice() != null);
            }
            assertTrue(seen);
            Device found = STBManager.getInstance().getCurrentDevice();
            assertEquals(BoxStandIn.HOST, found.getIp());
            assertEquals(MdnsAnnouncer.MAC, found.getMac());
            assertNotNull(Phone.awaitCommand(box, "easybus", "easyheartbeat", 10000));
        } finally {
            MdnsSearchManager.newInstance(null).stopMDNS();
        }
    }

    @Test
    public void theSensorTheBoxAsksForStreamsToItsSensorPort() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // as the mirroring screen starts it for the chosen box, and turns it on when asked
        MmkSensor sensor = new MmkSensor();
        sensor.initSensor(screen, STBManager.getInstance().getCurrentDevice());
        sensor.openSensor(3, String.valueOf(Sensor.TYPE_ACCELEROMETER));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, 0f, 9.5f}).build());
        try {
            assertNotNull(Phone.awaitCommand(box, "easybus", "easysensor", 5000, "data",
                    "sensortype=" + Sensor.TYPE_ACCELEROMETER + "&x=1.5&y=0.0&z=9.5&accuracy=0"));
        } finally {
            sensor.releaseMmkSensor();
        }
    }

    @Test
    public void losingTheHeartbeatDisconnects() throws Exception {
        box.stop();
        try {
            assertTrue(Phone.waitUntil(30000, () -> STBManager.getInstance().getCurrentDevice() == null));
        } finally {
            box = new BoxStandIn().start();
        }
    }
}
