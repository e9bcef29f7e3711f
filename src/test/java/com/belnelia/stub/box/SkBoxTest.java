package com.belnelia.stub.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.been.APPInfo;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SK version's jobs through STBManager and SKDeviceAdapter against the box stand-in, as the
 * splash, remote, detail and app screens call them: connect to the saved box, keys for each box
 * type, play, install, and the disconnect after the heartbeat is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class SkBoxTest {

    private static final String ADB = "adb devtype";
    private static final String XIAOMI = "Xiaomi";
    private static final String YUNOS = "www.yunos.com";

    private static BoxStandIn box;

    @BeforeClass
    public static void startBox() throws Exception {
        box = new BoxStandIn().start();
        Phone.freshSkEngine();
    }

    @AfterClass
    public static void stopBox() throws Exception {
        try {
            Phone.freshSkEngine();
            Phone.restoreVersion();
        } finally {
            box.stop();
        }
    }

    @Before
    public void skVersion() throws Exception {
        Phone.useVersion(VersionType.WK);
    }

    /**
     * Connects as the app's start does (SplashActivity): the saved device ("choiceSKDevice")
     * through STBManager. Another kind of box at the same address needs a fresh start: the adapter
     * refuses a second connect within 10 s of the last one, and its device list, which the first
     * connect filled, would stand for the new box.
     */
    private Device connect(final String skDeviceType) throws Exception {
        Device current = STBManager.getInstance().getCurrentDevice();
        if (current != null && skDeviceType.equals(current.getSkDeviceType())) {
            return current;
        }
        startConnecting(skDeviceType);
        assertTrue("connected", Phone.waitUntil(15000, () -> isConnected(skDeviceType)));
        return STBManager.getInstance().getCurrentDevice();
    }

    private static void startConnecting(String skDeviceType) throws Exception {
        Phone.freshSkEngine();
        Phone.awaitPhoneServer();
        Device box = new Device();
        box.setIp(BoxStandIn.HOST);
        box.setPort("10079");
        box.setSkDeviceType(skDeviceType);
        box.setDevType(FFKDeviceType.SKBOX);
        box.setName("Box");
        box.saveHistoryDevice();
        assertTrue(STBManager.getInstance().connectDevice(new Device().getSaveHistoryDevice()));
    }

    private static boolean isConnected(String skDeviceType) {
        Device d = STBManager.getInstance().getCurrentDevice();
        return d != null && skDeviceType.equals(d.getSkDeviceType());
    }

    /** Switches the box off and on again, with its helper app installed or not. */
    private static void restartBox(boolean withHelper) throws Exception {
        box.stop();
        box = withHelper ? new BoxStandIn().start() : new BoxStandIn().withoutHelper().start();
    }

    private static int key(String name) {
        return KeyValue.getKeyValue(VersionType.WK.getValue()).get(name);
    }

    @Test
    public void connectingTellsTheBoxThePhonesServerAndChecksTheHelpersVersion() throws Exception {
        Device device = connect(ADB);

        assertEquals(BoxStandIn.HOST, device.getIp());
        assertNotNull(box.log().first("sk", "status.action", "packageName", BoxApps.HELPER_PACKAGE));
        assertNotNull(box.log().first("sk", "requestVersion.action"));
        int serverPort = STBHelperManager.getInstance(BaseApplication.getContext()).getTVServer().getPort();
        assertNotNull(box.log().first("sk", "serverPort.action", "port", String.valueOf(serverPort)));
    }

    @Test
    public void keysGoOverHttpOnceTheHeartbeatSaysTheBoxTakesInput() throws Exception {
        connect(ADB);
        assertTrue(Phone.waitUntil(10000,
                () -> STBHelperManager.getInstance(BaseApplication.getContext()).isSupportInjector()));

        STBManager.getInstance().doControl(KeyValue.KEYCODE_DPAD_UP);

        assertNotNull(Phone.awaitCommand(box, "sk", "control.action", 5000, "keyCode",
                String.valueOf(key(KeyValue.KEYCODE_DPAD_UP))));
    }

    @Test
    public void xiaomiKeysGoToItsKeyPort() throws Exception {
        connect(XIAOMI);

        STBManager.getInstance().doControl(KeyValue.KEYCODE_DPAD_CENTER);

        assertNotNull(Phone.awaitCommand(box, "xiaomi", "key", 5000, "keyCode",
                String.valueOf(key(KeyValue.KEYCODE_DPAD_CENTER) & 0xFF)));
    }

    @Test
    public void yunosKeysGoThroughAliRcAndDigitsThroughTheAppBridge() throws Exception {
        connect(YUNOS);
        assertNotNull(Phone.awaitCommand(box, "alirc", "connect", 5000));
        assertNotNull(Phone.awaitCommand(box, "appbridge", "syn", 5000));
        CommandLog.Entry rc = last("alirc", "connect");

        STBManager.getInstance().doControl(KeyValue.KEYCODE_DPAD_UP);
        STBManager.getInstance().doControl(KeyValue.KEYCODE_1);

        // KEYCODE_DPAD_UP is AliRC key 103, sent pressed then released, with the sid the box gave
        assertNotNull(Phone.awaitCommand(box, "alirc", "key", 5000, "aliKey", "103", "down", "1", "sid", rc.param("sid")));
        assertNotNull(Phone.awaitCommand(box, "alirc", "key", 5000, "aliKey", "103", "down", "0"));
        CommandLog.Entry digit = Phone.awaitCommand(box, "appbridge", "key", 5000, "keyCode",
                String.valueOf(key(KeyValue.KEYCODE_1)));
        assertNotNull(digit);
        // stamped with the connection key the box gave at login
        assertEquals(last("appbridge", "login").param("key"), digit.param("key"));
    }

    @Test
    public void playingAVodStartsItsAppOnTheBoxWithTheCommand() throws Exception {
        connect(ADB);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(STBManager.getInstance().play(BoxApps.VIDEO_PLAYER_PACKAGE, "Video Player",
                "http://127.0.0.1:9/player.apk", "appUrl:vod-20481", PlayType.VOD, screen, null, null));

        CommandLog.Entry play = Phone.awaitCommand(box, "sk", "playvod.action", 5000, "packageName",
                BoxApps.VIDEO_PLAYER_PACKAGE);
        assertNotNull(play);
        assertEquals("vod-20481", play.param("cmd"));
        assertEquals(BoxApps.VIDEO_PLAYER_PACKAGE, box.apps().getForeground());

        // a command that is itself an address keeps its scheme and port
        assertTrue(STBManager.getInstance().play(BoxApps.VIDEO_PLAYER_PACKAGE, "Video Player",
                "http://127.0.0.1:9/player.apk", "appUrl:http://127.0.0.1:9/vod-20482.m3u8", PlayType.VOD, screen, null, null));
        assertTrue(Phone.waitUntil(5000, () -> box.log().find("sk", "playvod.action").size() == 2));
        assertEquals("http://127.0.0.1:9/vod-20482.m3u8", last("sk", "playvod.action").param("cmd"));
    }

    @Test
    public void installFetchesTheApkAndTheBoxsAppListThenHoldsTheApp() throws Exception {
        connect(ADB);
        final String pkg = "com.example.game";
        HttpServer apkServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), 0), 0);
        apkServer.createContext("/game.apk", exchange -> {
            byte[] apk = new byte[4096];
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        apkServer.start();
        try {
            String url = "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/game.apk";

            assertTrue(STBManager.getInstance().installApp(url, pkg, "Game", 3));

            assertTrue(Phone.waitUntil(10000, () -> hasApp(STBManager.getInstance().getCachStbAppList(), pkg)));
            assertTrue(box.apps().isInstalled(pkg));
            assertNotNull(box.log().first("sk", "install.action", "packageName", pkg, "url", url));
            assertFalse(BaseApplication.appDownloads.containsKey(pkg));
        } finally {
            apkServer.stop(0);
        }
    }

    @Test
    public void anInstallFromAnotherMachineIsRefusedAndReported() throws Exception {
        connect(ADB);
        final String pkg = "com.example.remote";

        STBManager.getInstance().installApp("http://apps.example.com/remote.apk", pkg, "Remote", 1);

        assertTrue(Phone.waitUntil(5000, () -> BaseApplication.appDownloads.containsKey(pkg)
                && BaseApplication.appDownloads.get(pkg).getStatus() == 100));
        assertFalse(box.apps().isInstalled(pkg));
    }

    @Test
    public void aXiaomiBoxWithoutTheHelperGetsItOnceTheUserEntersTheCodeTheTvShows() throws Exception {
        restartBox(false);
        try {
            ConnectDeviceActivity screen = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
            startConnecting(XIAOMI);
            assertTrue("the code dialog", Phone.waitUntil(40000, () -> screen.mCodeDialog != null
                    && screen.mCodeDialog.isShowing()));

            ((EditText) screen.mCodeDialog.findViewById(R.id.dialog_input_check_code)).setText(box.xiaomiSession());
            screen.mCodeDialog.findViewById(R.id.sure_btn).performClick();

            assertTrue("connected", Phone.waitUntil(15000, () -> isConnected(XIAOMI)));
            // the helper sent with the code is the one in the app's assets
            assertNotNull(box.log().first("xiaomi", "phoneAppInstallV2", "session", box.xiaomiSession()));
            assertTrue(box.apps().isInstalled(BoxApps.HELPER_PACKAGE));
        } finally {
            restartBox(true);
        }
    }

    @Test
    public void withoutTheHelperAKeyAndTheHelpersInstallGoThroughAdb() throws Exception {
        restartBox(false);
        try {
            startConnecting(ADB);

            // no heartbeat yet: the key goes to the pending box through ADB
            STBManager.getInstance().doControl(KeyValue.KEYCODE_DPAD_UP);

            assertNotNull(Phone.awaitCommand(box, "adb", "key", 5000, "keyCode",
                    String.valueOf(key(KeyValue.KEYCODE_DPAD_UP))));
            assertNotNull(Phone.awaitCommand(box, "box", "install", 40000, "packageName", BoxApps.HELPER_PACKAGE));
            assertNotNull(box.log().first("adb", "shell", "command", "chmod 666 /dev/input/event*"));
            assertTrue(box.apps().isInstalled(BoxApps.HELPER_PACKAGE));
        } finally {
            restartBox(true);
        }
    }

    @Test
    public void losingTheHeartbeatDisconnects() throws Exception {
        connect(ADB);

        box.stop();
        try {
            assertTrue(Phone.waitUntil(30000, () -> STBManager.getInstance().getCurrentDevice() == null));
        } finally {
            box = new BoxStandIn().start();
        }
    }

    private static CommandLog.Entry last(String channel, String name) {
        List<CommandLog.Entry> entries = box.log().find(channel, name);
        return entries.get(entries.size() - 1);
    }

    private static boolean hasApp(List<APPInfo> apps, String pkg) {
        if (apps != null) {
            for (APPInfo app : apps) {
                if (pkg.equals(app.getAppFilePackage())) {
                    return true;
                }
            }
        }
        return false;
    }
}
