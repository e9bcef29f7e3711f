package com.belnelia.stub.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.tvengine.STBHelperManager;
import com.galtedex.STBManager;
import com.galtedex.stbadapte.SKDeviceAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the box tests share: the phone's version type, and waiting while the main looper runs. */
final class Phone {

    private Phone() {
    }

    /**
     * Sets the version type, as SystemSettingActivity saves it, and lets STBManager pick its
     * adapter for it again; the process-wide manager picks once, at its first use.
     */
    static void useVersion(VersionType type) throws Exception {
        SKServiceAgentConfig.getInstance().setCustomType(type);
        clear(STBManager.class, "stbManager");
    }

    /**
     * Starts the SK engine and adapter afresh, as the app's start does: other tests in this
     * process may have released the engine's server or taken its listeners.
     */
    static void freshSkEngine() throws Exception {
        clear(STBHelperManager.class, "mSTBHelperManager");
        clear(SKDeviceAdapter.class, "stbManager");
        SKDeviceAdapter.currentDevice = null;
    }

    private static void clear(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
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
