/*
 * Part of the set-top box stand-in (see BoxStandIn): the apps installed on the box, the one in
 * the foreground, and installing an APK from a URL. An APK is fetched only from this machine
 * (127.0.0.1 or localhost); any other address is refused, not contacted.
 */
package com.belnelia.stub.box;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BoxApps {

    /** The helper app the phone talks to on port 10079. */
    public static final String HELPER_PACKAGE = "com.belnelia.tvliveremote";
    public static final String LIVE_TV_PACKAGE = "com.android.livetv";
    public static final String VIDEO_PLAYER_PACKAGE = "com.belnelia.video.player";

    /** An installed app. */
    public static final class App {
        final String label;
        final String packageName;
        final int versionCode;
        final String versionName;
        final long apkSize;

        App(String label, String packageName, int versionCode, String versionName, long apkSize) {
            this.label = label;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apkSize = apkSize;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }

    /** Told how far a download got, in percent. */
    interface Progress {
        void onProgress(int percent);
    }

    private final Map<String, App> apps = new LinkedHashMap<String, App>();
    /** Percent of the running or last download per package; -1 after a failed one. */
    private final Map<String, Integer> progress = new HashMap<String, Integer>();
    private String foreground;
    /** Opens the helper app's ports when the helper starts (BoxStandIn). */
    private final Runnable helperStarter;

    BoxApps(Runnable helperStarter) {
        this.helperStarter = helperStarter;
        apps.put(HELPER_PACKAGE, new App("TV Live Remote", HELPER_PACKAGE, 120, "2.1", 0));
        apps.put(LIVE_TV_PACKAGE, new App("Live TV", LIVE_TV_PACKAGE, 1, "1.0", 0));
        apps.put(VIDEO_PLAYER_PACKAGE, new App("Video Player", VIDEO_PLAYER_PACKAGE, 1, "1.0", 0));
        apps.put("com.android.settings", new App("Settings", "com.android.settings", 1, "1.0", 0));
    }

    public synchronized boolean isInstalled(String packageName) {
        return packageName != null && apps.containsKey(packageName);
    }

    public synchronized List<App> list() {
        return new ArrayList<App>(apps.values());
    }

    /** Brings an installed app to the foreground (the helper app also starts serving); false when it isn't installed. */
    public boolean start(String packageName) {
        synchronized (this) {
            if (!isInstalled(packageName)) {
                return false;
            }
            foreground = packageName;
        }
        if (HELPER_PACKAGE.equals(packageName)) {
            helperStarter.run();
        }
        return true;
    }

    /** The app in the foreground, or null on the home screen. */
    public synchronized String getForeground() {
        return foreground;
    }

    synchronized void setForeground(String packageName) {
        foreground = packageName;
    }

    public synchronized boolean uninstall(String packageName) {
        if (apps.remove(packageName) == null) {
            return false;
        }
        if (packageName.equals(foreground)) {
            foreground = null;
        }
        progress.remove(packageName);
        return true;
    }

    /** The download progress of a package: the running or last download, 100 when installed, else -1. */
    public synchronized int progressOf(String packageName) {
        Integer p = progress.get(packageName);
        if (p != null) {
            return p;
        }
        return isInstalled(packageName) ? 100 : -1;
    }

    synchronized void add(String label, String packageName, int versionCode, String versionName, long apkSize) {
        apps.put(packageName, new App(label == null || label.length() == 0 ? packageName : label, packageName,
                versionCode, versionName, apkSize));
        progress.remove(packageName);
    }

    /**
     * Fetches the APK at url and installs it under packageName; false (and progress -1) when the
     * URL isn't on this machine or the fetch fails.
     */
    boolean install(String packageName, String label, int versionCode, String url, Progress listener) {
        setProgress(packageName, 0);
        byte[] apk;
        try {
            apk = fetch(url, listener, packageName);
        } catch (IOException e) {
            setProgress(packageName, -1);
            return false;
        }
        add(label, packageName, versionCode, String.valueOf(versionCode), apk.length);
        return true;
    }

    private synchronized void setProgress(String packageName, int percent) {
        progress.put(packageName, percent);
    }

    /** Whether the URL names this machine; nothing else is ever fetched. */
    static boolean isLocal(String url) {
        try {
            String host = new URL(url).getHost();
            return "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host);
        } catch (IOException e) {
            return false;
        }
    }

    byte[] fetch(String url, Progress listener, String packageName) throws IOException {
        if (url == null || !isLocal(url)) {
            throw new IOException("not fetched, not on this machine: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (length > 0) {
                    int percent = (int) (out.size() * 100L / length);
                    setProgress(packageName, percent);
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }
            }
            if (out.size() == 0) {
                throw new IOException("empty APK from " + url);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
