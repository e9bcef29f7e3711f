package com.belnelia.stub.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.belnelia.alikeypad.AliRC;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.engine.webserver.TVServer;
import com.belnelia.util.Session;
import com.galtedex.STBManager;
import com.galtedex.stbadapte.MMKDeviceAdapter;
import com.galtedex.stbadapte.SKDeviceAdapter;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.jmdns.NetworkTopologyDiscovery;
import javax.jmdns.impl.NetworkTopologyDiscoveryImpl;

/**
 * What the box tests share: the phone's version type, the process-wide device singletons (other
 * test classes in this JVM use them too), and waiting while the main looper runs.
 */
public final class Phone {

    private Phone() {
    }

    /** The version type before a test class changed it. */
    private static VersionType before;

    /**
     * Sets the version type, as SystemSettingActivity saves it, and lets STBManager pick its
     * adapter for it again; the process-wide manager picks once, at its first use.
     */
    static void useVersion(VersionType type) throws Exception {
        if (before == null) {
            before = SKServiceAgentConfig.getInstance().getCustomType();
        }
        SKServiceAgentConfig.getInstance().setCustomType(type);
        set(STBManager.class, null, "stbManager", null);
    }

    /** Gives back the version type the test class found, and an STBManager that picks anew. */
    static void restoreVersion() throws Exception {
        if (before != null) {
            useVersion(before);
            before = null;
        }
    }

    /**
     * Starts the SK engine and adapters afresh, as the app's start does. An engine left by an
     * earlier test is shut: its heartbeat paused (its thread never ends), its socket, TVServer
     * (port 10100) and request queue closed, so it neither holds ports nor talks to the box.
     */
    public static void freshSkEngine() throws Exception {
        STBHelperManager old = (STBHelperManager) get(STBHelperManager.class, null, "mSTBHelperManager");
        if (old != null) {
            set(STBHelperManager.class, old, "mStartHeartBeat", false);
            try {
                old.release();
            } catch (IllegalArgumentException e) {
                // its TVServer is closed; its network receiver was an earlier test's application's
            }
            close((Closeable) get(STBHelperManager.class, old, "mClient"));
            RequestQueue queue = (RequestQueue) get(STBHelperManager.class, old, "mQueue");
            if (queue != null) {
                queue.stop();
            }
            AliRC.unRegister();
        }
        set(STBHelperManager.class, null, "mSTBHelperManager", null);
        set(SKDeviceAdapter.class, null, "stbManager", null);
        set(STBManager.class, null, "stbManager", null);
        SKDeviceAdapter.currentDevice = null;
        SKDeviceAdapter.deviceList.clear();
        SKDeviceAdapter.appInfoList.clear();
    }

    /**
     * Waits until the SK engine's TVServer listens. The app starts it at its own start, well
     * before a box is connected; when 10100 is taken (by an engine of another sandbox in this
     * JVM) it moves to a free port within half a second, and the connect tells the box that port.
     */
    static void awaitPhoneServer() throws Exception {
        final TVServer server = STBHelperManager.getInstance(BaseApplication.getContext()).getTVServer();
        if (!waitUntil(3000, () -> get(TVServer.class, server, "mServerSocket") != null)) {
            throw new AssertionError("the phone's TVServer listens");
        }
    }

    private static boolean signedIn;
    private static User userBefore;
    private static boolean loginBefore;

    /** Signs a user in, as login does (SKManager.saveUserLoginInfo): an MMK connect sends the user's id. */
    static void signIn(String id) {
        userBefore = Session.getInstance().getUserInfo();
        loginBefore = Session.getInstance().isLogined();
        User user = new User();
        user.setId(id);
        user.setName("Box Tester");
        Session.getInstance().setUserInfo(user);
        Session.getInstance().setLogined(true);
        signedIn = true;
    }

    /** Gives back the session signIn found. */
    static void signOut() {
        if (signedIn) {
            Session.getInstance().setUserInfo(userBefore);
            Session.getInstance().setLogined(loginBefore);
            userBefore = null;
            signedIn = false;
        }
    }

    /**
     * Makes this machine's loopback the network the app's mDNS search (MdnsSearchManager) uses.
     * It takes the last IPv4 address JmDNS's interface discovery finds, and that discovery skips
     * loopback: here it would pick another interface, send its queries out of this machine and
     * ignore the box's answers from 127.0.0.1. JmDNS lets its host name the addresses instead; a
     * discovery made before this one is dropped.
     */
    static void mdnsOnLoopback() throws Exception {
        NetworkTopologyDiscovery.Factory.setClassDelegate(new NetworkTopologyDiscovery.Factory.ClassDelegate() {
            @Override
            public NetworkTopologyDiscovery newNetworkTopologyDiscovery() {
                return new NetworkTopologyDiscoveryImpl() {
                    @Override
                    public InetAddress[] getInetAddresses() {
                        return new InetAddress[] {InetAddress.getLoopbackAddress()};
                    }
                };
            }
        });
        set(NetworkTopologyDiscovery.Factory.class, null, "_instance", null);
    }

    /** Drops an MMK connection left by an earlier test: its handshake and heartbeat threads end. */
    static void noMmkDevice() {
        MMKDeviceAdapter.getInstance().disconnectDevice();
    }

    private static Object get(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** Runs the main looper (its clock kept with the real one) until the condition holds. */
    static boolean waitUntil(long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the box to record such a command; null when it didn't come. */
    static CommandLog.Entry awaitCommand(final BoxStandIn box, final String channel, final String name, long timeoutMs,
            final String... keyValues) throws Exception {
        waitUntil(timeoutMs, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.log().first(channel, name, keyValues) != null;
            }
        });
        return box.log().first(channel, name, keyValues);
    }
}
