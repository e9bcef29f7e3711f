/*
 * Stand-in for the set-top box that the phone app controls; a device is not rebuilt, this plain
 * program only lets the app's code connect, send and be answered. It listens on 127.0.0.1 alone,
 * at the ports the phone code names:
 *   - SK box: the helper app's HTTP actions on 10079 and its heartbeat on 10090, calling back the
 *     phone's TVServer (SkHelper), while the helper app runs; a box started withoutHelper has
 *     none until the helper is installed through Xiaomi or the app bridge, or started through ADB;
 *   - Xiaomi: keys on 6091 and the install session on 6095 (XiaomiService);
 *   - YunOS: AliRC on 3988 and the app bridge on 13510 (AliServices);
 *   - network ADB on 5555 (AdbDaemon);
 *   - MMK (the FFK version): easybus on UDP 12170, sensors on UDP 12180 (Easybus), and its mDNS
 *     announcement (MdnsAnnouncer);
 *   - DLNA: a MediaRenderer on 39520 (DlnaRenderer).
 * It keeps a small list of installed apps (BoxApps) and records every command it receives in a
 * CommandLog. It sends nothing to any address but 127.0.0.1.
 *
 * Alone: java -cp target/test-classes:<jmdns>:<gson> com.belnelia.stub.box.BoxStandIn [--log FILE] [--quiet] [--no-helper]
 * In a test: BoxStandIn box = new BoxStandIn().start(); ... box.stop();
 */
package com.belnelia.stub.box;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class BoxStandIn {

    /** The only address the stand-in listens on and sends to. */
    public static final String HOST = "127.0.0.1";
    /** The box's channel, as the heartbeat and the helper's version report it. */
    public static final String CHANNEL_ID = "belnelia";

    private final CommandLog log = new CommandLog();
    private final BoxApps apps = new BoxApps(new Runnable() {
        @Override
        public void run() {
            startHelper();
        }
    });
    private SkHelper sk;
    private XiaomiService xiaomi;
    private AliServices ali;
    private AdbDaemon adb;
    private Easybus easybus;
    private MdnsAnnouncer mdns;
    private DlnaRenderer dlna;
    private boolean started;
    private boolean helperRunning;

    /** Before start: a box without the helper app, so nothing answers on 10079 and 10090 yet. */
    public BoxStandIn withoutHelper() {
        apps.uninstall(BoxApps.HELPER_PACKAGE);
        return this;
    }

    /** Opens every port; on a failure, closes what it opened and throws. */
    public synchronized BoxStandIn start() throws IOException {
        if (started) {
            return this;
        }
        sk = new SkHelper(log, apps);
        xiaomi = new XiaomiService(log, apps);
        ali = new AliServices(log, apps);
        adb = new AdbDaemon(log, apps);
        easybus = new Easybus(log, apps);
        mdns = new MdnsAnnouncer(log);
        dlna = new DlnaRenderer(log);
        started = true;
        try {
            if (apps.isInstalled(BoxApps.HELPER_PACKAGE)) {
                sk.start();
                helperRunning = true;
            }
            xiaomi.start();
            ali.start();
            adb.start();
            easybus.start();
            dlna.start();
        } catch (IOException e) {
            stop();
            throw e;
        }
        mdns.start();
        return this;
    }

    /** The helper app starts on the box: its ports open, once. */
    private synchronized void startHelper() {
        if (!started || helperRunning) {
            return;
        }
        try {
            sk.start();
            helperRunning = true;
            log.add("box", "helper-started");
        } catch (IOException e) {
            log.add("box", "helper-start-failed", "error", String.valueOf(e.getMessage()));
        }
    }

    /** Closes every port and open connection, as a box that is switched off. */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        sk.stop();
        helperRunning = false;
        xiaomi.stop();
        ali.stop();
        adb.stop();
        easybus.stop();
        mdns.stop();
        dlna.stop();
        log.close();
    }

    public CommandLog log() {
        return log;
    }

    public BoxApps apps() {
        return apps;
    }

    /** The code the Xiaomi TV shows for an install session. */
    public String xiaomiSession() {
        return xiaomi.getSession();
    }

    /** The phone's TVServer port as serverPort.action told it; 0 until then. */
    public int phonePort() {
        return sk.getPhonePort();
    }

    /** The text of the MMK box's input field, as remote input left it. */
    public String imeText() {
        return easybus.getImeText();
    }

    /** The MMK box's volume in percent. */
    public int mmkVolume() {
        return easybus.getVolume();
    }

    /** The renderer's transport state (NO_MEDIA_PRESENT, STOPPED, PLAYING, PAUSED_PLAYBACK). */
    public String dlnaState() {
        return dlna.getTransportState();
    }

    public String dlnaUri() {
        return dlna.getUri();
    }

    public int dlnaVolume() {
        return dlna.getVolume();
    }

    public static void main(String[] args) throws IOException {
        final BoxStandIn box = new BoxStandIn();
        for (int i = 0; i < args.length; i++) {
            if ("--log".equals(args[i]) && i + 1 < args.length) {
                box.log.setFile(args[++i]);
            } else if ("--quiet".equals(args[i])) {
                box.log.setEcho(false);
            } else if ("--no-helper".equals(args[i])) {
                box.withoutHelper();
            } else {
                System.err.println("usage: BoxStandIn [--log FILE] [--quiet] [--no-helper]");
                System.exit(2);
            }
        }
        box.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                box.stop();
            }
        });
        System.out.println("[box] listening on " + HOST + ": HTTP " + SkHelper.PORT_HTTP + ", heartbeat "
                + SkHelper.PORT_HEARTBEAT + (box.helperRunning ? "" : " (once the helper app is installed)")
                + ", Xiaomi " + XiaomiService.PORT_KEYS + "/" + XiaomiService.PORT_INSTALL + ", AliRC "
                + AliServices.PORT_RC + ", app bridge " + AliServices.PORT_BRIDGE + ", ADB " + AdbDaemon.PORT
                + ", easybus UDP " + Easybus.PORT + ", sensors UDP " + Easybus.PORT_SENSOR + ", mDNS "
                + MdnsAnnouncer.TYPE + ", DLNA " + DlnaRenderer.PORT + "; Xiaomi session code " + box.xiaomiSession());
    }

    // ---------------------------------------------------------------- shared helpers

    /** A query string's parameters, URL-decoded; a value keeps any further "=". */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.length() == 0) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(urlDecode(key), urlDecode(value));
        }
        return params;
    }

    /** "k1=v1&k2=v2" as sent in easybus data, without URL decoding. */
    static Map<String, String> parseKeyValues(String data) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The UTF-8 text of a Base64 parameter (URL-safe or standard alphabet); the text itself when
     * it isn't Base64.
     */
    static String decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            String clean = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
            return new String(Base64.getDecoder().decode(clean), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A JSON string literal. */
    static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }

    static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static boolean isLoopback(String host) {
        return HOST.equals(host) || "localhost".equalsIgnoreCase(host);
    }

    /** A server socket on the box's address. */
    static ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        return server;
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Stops a service's threads and waits for them: a closed server socket keeps its port until
     * the thread blocked in its accept has returned, and a restarted box binds the same ports.
     */
    static void shutDown(ExecutorService pool) {
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void closeQuietly(ServerSocket socket) {
        closeQuietly((Closeable) socket);
    }

    static void closeQuietly(Socket socket) {
        closeQuietly((Closeable) socket);
    }
}
