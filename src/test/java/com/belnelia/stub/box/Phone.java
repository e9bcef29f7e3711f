package com.belnelia.stub.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.galtedex.STBManager;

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
        Field manager = STBManager.class.getDeclaredField("stbManager");
        manager.setAccessible(true);
        manager.set(null, null);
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
