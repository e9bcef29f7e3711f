/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the helper app that runs on
 * an SK box (package com.belnelia.tvliveremote). It answers the phone's HTTP actions on port
 * 10079 (MsgInfo JSON: status, progress, retInfo), the keep-alive heartbeat on port 10090, and
 * calls back the phone's TVServer (install, startapp, uninstall) on 127.0.0.1 at the port that
 * serverPort.action told it.
 */
package com.belnelia.stub.box;

import com.belnelia.stub.backend.BackendServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SkHelper {

    static final int PORT_HTTP = 10079;
    static final int PORT_HEARTBEAT = 10090;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The helper app's version as requestVersion.action reports it: "code,Vname,channel". */
    static final String HELPER_VERSION = "120,V2.1," + BoxStandIn.CHANNEL_ID;

    private final CommandLog log;
    private final BoxApps apps;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Socket> heartbeatClients = new CopyOnWriteArrayList<Socket>();
    private HttpServer http;
    private ServerSocket heartbeat;
    private volatile boolean running;
    /** The phone's TVServer port, from serverPort.action; 0 until told. */
    private volatile int phonePort;

    SkHelper(CommandLog log, BoxApps apps) {
        this.log = log;
        this.apps = apps;
    }

    void start() throws IOException {
        running = true;
        InetAddress host = InetAddress.getByName(BoxStandIn.HOST);
        http = HttpServer.create(new InetSocketAddress(host, PORT_HTTP), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        heartbeat = BoxStandIn.listen(PORT_HEARTBEAT);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptHeartbeats();
            }
        });
    }

    void stop() {
        running = false;
        if (http != null) {
            http.stop(0);
        }
        BoxStandIn.closeQuietly(heartbeat);
        for (Socket s : heartbeatClients) {
            // dropped at once (reset), as by a box switched off: the phone's next beat fails
            try {
                s.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            BoxStandIn.closeQuietly(s);
        }
        worker.shutdownNow();
        BoxStandIn.shutDown(pool);
    }

    int getPhonePort() {
        return phonePort;
    }

    // ---------------------------------------------------------------- HTTP 10079

    private void answer(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath();
        if (action.startsWith("/")) {
            action = action.substring(1);
        }
        Map<String, String> params = BoxStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
        String phoneHost = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (String key : new String[] {"url", "cmd"}) {
            if (params.containsKey(key) && !"pushUpdateUrl.action".equals(action)) {
                params.put(key, BoxStandIn.decodeBase64(params.get(key)));
            }
        }
        log.add("sk", action, params);
        if ("icon.action".equals(action) && apps.isInstalled(params.get("packageName"))) {
            // an app's icon as the launcher shows it: a plain block, dark enough to show on a light screen
            send(exchange, 200, "image/png", BackendServer.picture(params.get("packageName"), 0.5f));
            return;
        }
        String body = handle(action, params, phoneHost);
        if (body == null) {
            send(exchange, 404, "{\"status\":\"false\"}");
        } else {
            send(exchange, 200, body);
        }
    }

    private String handle(String action, Map<String, String> params, String phoneHost) {
        final String pkg = params.get("packageName");
        if ("status.action".equals(action)) {
            return status(apps.isInstalled(pkg));
        } else if ("requestVersion.action".equals(action)) {
            return "{\"status\":\"true\",\"retInfo\":" + BoxStandIn.quote(HELPER_VERSION) + "}";
        } else if ("serverPort.action".equals(action)) {
            try {
                phonePort = Integer.parseInt(params.get("port"));
                return status(true);
            } catch (NumberFormatException e) {
                return status(false);
            }
        } else if ("applist.action".equals(action)) {
            return appList();
        } else if ("startapp.action".equals(action)) {
            boolean started = apps.start(pkg);
            callbackLater(phoneHost, "startapp.callback", pkg, started);
            return status(started);
        } else if ("install.action".equals(action)) {
            if (pkg == null || params.get("url") == null) {
                return status(false);
            }
            install(phoneHost, pkg, params.get("appName"), parseInt(params.get("versionCode")), params.get("url"), null);
            return status(true);
        } else if ("uninstall.action".equals(action)) {
            boolean removed = apps.uninstall(pkg);
            callbackLater(phoneHost, "uninstall.callback", pkg, removed);
            return status(removed);
        } else if ("control.action".equals(action)) {
            return status(params.get("keyCode") != null);
        } else if ("playlive.action".equals(action) || "playvod.action".equals(action)) {
            return play(phoneHost, pkg, params.get("appName"), params.get("url"));
        } else if ("sessionId.action".equals(action)) {
            return status(true);
        } else if ("progress.action".equals(action)) {
            return "{\"status\":\"true\",\"progress\":\"" + apps.progressOf(pkg) + "\"}";
        } else if ("pushUpdateUrl.action".equals(action)) {
            final String url = params.get("url");
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    boolean ok = apps.install(BoxApps.HELPER_PACKAGE, "TV Live Remote", 120, url, null);
                    log.add("box", "helper-update", "url", String.valueOf(url), "ok", String.valueOf(ok));
                }
            });
            return status(url != null);
        }
        return null;
    }

    /** Plays with the app when it is installed; otherwise installs it from url first, then starts it. */
    private String play(String phoneHost, final String pkg, String appName, String url) {
        if (pkg == null) {
            return status(false);
        }
        if (apps.start(pkg)) {
            return status(true);
        }
        if (url == null || url.length() == 0) {
            return status(false);
        }
        install(phoneHost, pkg, appName, 1, url, new Runnable() {
            @Override
            public void run() {
                apps.start(pkg);
            }
        });
        return status(true);
    }

    private void install(final String phoneHost, final String pkg, final String label, final int versionCode,
            final String url, final Runnable then) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                jsonCallback(phoneHost, "startDownload.callback", pkg, true);
                boolean ok = apps.install(pkg, label, versionCode, url, null);
                log.add("box", "install", "packageName", pkg, "url", url, "ok", String.valueOf(ok));
                if (ok) {
                    jsonCallback(phoneHost, "startInstall.callback", pkg, true);
                    if (then != null) {
                        then.run();
                    }
                } else {
                    jsonCallback(phoneHost, "downloadFailed.callback", pkg, false);
                }
                callback(phoneHost, "install.callback", pkg, ok);
            }
        });
    }

    private String appList() {
        StringBuilder sb = new StringBuilder("{\"appInfoData\":[");
        boolean first = true;
        for (BoxApps.App app : apps.list()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append("{\"label\":").append(BoxStandIn.quote(app.label))
                    .append(",\"appFilePackage\":").append(BoxStandIn.quote(app.packageName))
                    .append(",\"versionCode\":").append(app.versionCode)
                    .append(",\"versionName\":").append(BoxStandIn.quote(app.versionName))
                    .append(",\"iconUrl\":").append(BoxStandIn.quote("http://" + BoxStandIn.HOST + ":" + PORT_HTTP
                            + "/icon.action?packageName=" + app.packageName))
                    // Settings comes preinstalled with the box, so it lies under /system/app/
                    .append(",\"apkFileDir\":").append(BoxStandIn.quote(("com.android.settings".equals(app.packageName)
                            ? "/system/app/" : "/data/app/") + app.packageName + ".apk"))
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    private static String status(boolean ok) {
        return "{\"status\":\"" + ok + "\"}";
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", body.getBytes(UTF8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------------------------------------------------------- callbacks to the phone

    private void callbackLater(final String phoneHost, final String action, final String pkg, final boolean status) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback(phoneHost, action, pkg, status);
            }
        });
    }

    /** GET /<action>?packageName=..&status=.. to the phone's TVServer. */
    private void callback(String phoneHost, String action, String pkg, boolean status) {
        tell(phoneHost, action, pkg, status,
                "GET /" + action + "?packageName=" + pkg + "&status=" + status + " HTTP/1.1\r\n"
                        + "Host: " + phoneHost + ":" + phonePort + "\r\n\r\n");
    }

    /** A CallbackInfo JSON line and a blank line to the phone's TVServer. */
    private void jsonCallback(String phoneHost, String action, String pkg, boolean status) {
        tell(phoneHost, action, pkg, status, "{\"action\":" + BoxStandIn.quote(action) + ",\"packageName\":"
                + BoxStandIn.quote(pkg) + ",\"status\":" + status + "}\n\n");
    }

    private void tell(String phoneHost, String action, String pkg, boolean status, String request) {
        int port = phonePort;
        if (port <= 0 || !BoxStandIn.isLoopback(phoneHost)) {
            log.add("box", "callback-skipped", "action", action, "packageName", String.valueOf(pkg));
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(phoneHost, port), 2000);
            socket.setSoTimeout(3000);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(UTF8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            String statusLine = in.readLine();
            log.add("box", "callback", "action", action, "packageName", String.valueOf(pkg), "status",
                    String.valueOf(status), "answer", String.valueOf(statusLine));
        } catch (IOException e) {
            log.add("box", "callback-failed", "action", action, "packageName", String.valueOf(pkg), "error",
                    String.valueOf(e.getMessage()));
        } finally {
            BoxStandIn.closeQuietly(socket);
        }
    }

    // ---------------------------------------------------------------- heartbeat 10090

    private void acceptHeartbeats() {
        while (running) {
            try {
                final Socket client = heartbeat.accept();
                heartbeatClients.add(client);
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serveHeartbeat(client);
                    }
                });
            } catch (IOException e) {
                if (running) {
                    log.add("box", "heartbeat-accept-failed", "error", String.valueOf(e.getMessage()));
                }
                return;
            }
        }
    }

    /** Answers each "GET / HTTP/1.1" on the kept-alive connection with 200 OK and the device status JSON as its last line. */
    private void serveHeartbeat(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder line = new StringBuilder();
            String requestLine = null;
            int c;
            while (running && (c = in.read()) != -1) {
                if (c == '\n') {
                    String text = line.toString().trim();
                    line.setLength(0);
                    if (text.length() > 0) {
                        if (requestLine == null) {
                            requestLine = text;
                        }
                        continue;
                    }
                    if (requestLine == null) {
                        continue;
                    }
                    log.add("heartbeat", "heartbeat", "request", requestLine);
                    requestLine = null;
                    String body = "{\"status\":\"true\",\"retInfo\":{\"acessInput\":true,\"channelId\":"
                            + BoxStandIn.quote(BoxStandIn.CHANNEL_ID) + "}}";
                    String response = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + body.getBytes(UTF8).length + "\r\nConnection: Keep-Alive\r\n\r\n" + body;
                    out.write(response.getBytes(UTF8));
                    out.flush();
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
        } catch (IOException ignored) {
            // the phone closed the connection, or the box stopped
        } finally {
            heartbeatClients.remove(client);
            BoxStandIn.closeQuietly(client);
        }
    }
}
