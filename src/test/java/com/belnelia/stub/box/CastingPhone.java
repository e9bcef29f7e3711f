package com.belnelia.stub.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.service.DlnaBroadcastReceiver;
import com.galtedex.dlna.service.DlnaService;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.galtedex.multiscreen.devicelist.DeviceManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.cybergarage.net.HostInterface;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Where the casting tests start: the phone (FFK version) on Wi-Fi with a user signed in, its DLNA
 * search service started as MainActivity starts it, and connected, as the app connects it, to the
 * MMK box stand-in found by mDNS (no port); DLNA casts to the connected box. UPnP searches go out
 * on the loopback interface only. Wi-Fi's joining starts the phone's file server (8195), which
 * serves the box the videos cast.
 */
public final class CastingPhone {

    /** A video in the phone's storage, put there by connect: an MP4 whose movie header gives its length, VIDEO_SECONDS. */
    public static String VIDEO;
    public static final int VIDEO_SECONDS = 60;

    public final BoxStandIn box;
    private final ServiceController<DlnaService> search;

    private CastingPhone(BoxStandIn box, ServiceController<DlnaService> search) {
        this.box = box;
        this.search = search;
    }

    public static CastingPhone connect() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        ServiceController<DlnaService> search = null;
        try {
            Phone.useVersion(VersionType.FFK);
            Phone.noMmkDevice();
            Phone.signIn("20481");
            File video = new File(Environment.getExternalStorageDirectory(), "minute.mp4");
            video.getParentFile().mkdirs();
            Files.copy(Paths.get("src/test/resources/com/belnelia/stub/box/minute.mp4"), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
            VIDEO = video.getPath();
            Application app = RuntimeEnvironment.getApplication();
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName(BoxStandIn.HOST));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            HostInterface.setInterface(BoxStandIn.HOST);
            app.registerReceiver(new DlnaBroadcastReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED)));
            shadowOf(Looper.getMainLooper()).idle();
            // Android creates the service that MainActivity starts
            DLNAManager.getInstance().startSearchService(app);
            search = Robolectric.buildService(DlnaService.class,
                    shadowOf(app).getNextStartedService()).create();
            // with no box in use, the app connects the box that mDNS finds
            DeviceManager.newInstance().addMdnsDevice(
                    new Device("Box", BoxStandIn.HOST, "02:00:00:00:00:01", FFKDeviceType.MMKBOX));
            // the box's renderer is looked up in the background once DLNA follows the connected box
            if (!waitUntil(5000, () -> DLNAManager.getInstance().getCurrentDevice().getSkDlnaDevice() != null)) {
                throw new AssertionError("the box's renderer is known");
            }
            return new CastingPhone(box, search);
        } catch (Exception | AssertionError e) {
            new CastingPhone(box, search).release();
            throw e;
        }
    }

    public void release() throws Exception {
        try {
            DLNAManager.getInstance().destoryDLNA();
            MediaHandleUtil.stopHttpServer();
            if (search != null) {
                search.destroy();
            }
            Phone.noMmkDevice();
            DeviceManager.newInstance().clearMdnsList();
            Phone.signOut();
            Phone.restoreVersion();
        } finally {
            box.stop();
        }
    }

    /** Waits, the main looper running, until the renderer records such an action; null when it didn't come. */
    public CommandLog.Entry awaitAction(String name, String... keyValues) throws Exception {
        return Phone.awaitCommand(box, "dlna", name, 5000, keyValues);
    }

    public static boolean waitUntil(long timeoutMs, Callable<Boolean> condition) throws Exception {
        return Phone.waitUntil(timeoutMs, condition);
    }
}
