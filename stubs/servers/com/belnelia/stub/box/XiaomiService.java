/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the two services of a Xiaomi
 * box that the phone uses: the key port 6091 (one 68-byte packet per key: a 24-byte prefix, the
 * key code's low byte and a 43-byte suffix) and the app-install session on 6095
 * (/phoneAppInstallV2: checkSessionId, then a multipart POST of the APK with the session code
 * the TV shows; the helper app installed this way starts at once).
 */
package com.belnelia.stub.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class XiaomiService {

    static final int PORT_KEYS = 6091;
    static final int PORT_INSTALL = 6095;
    private static final int KEY_PACKET_LENGTH = 68;
    private static final int KEY_OFFSET = 24;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 19 bytes: the session is to be checked (the phone asks the user for the code). */
    private static final String ANSWER_VERIFY = "{\"result\":\"verify\"}";
    /** 20 bytes: the session given is not the TV's. */
    private static final String ANSWER_INVALID = "{\"result\":\"invalid\"}";

    private final CommandLog log;
    private final BoxApps apps;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** The code the TV shows for an install session. */
    private final String session = String.valueOf(1000 + new Random().nextInt(9000));
    private ServerSocket keys;
    private HttpServer install;
    private volatile boolean running;

    XiaomiService(CommandLog log, BoxApps apps) {
        this.log = log;
        this.apps = apps;
    }

    String getSession() {
        return session;
    }

    void start() throws IOException {
        running = true;
        InetAddress host = InetAddress.getByName(BoxStandIn.HOST);
        keys = BoxStandIn.listen(PORT_KEYS);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptKeys();
            }
        });
        install = HttpServer.create(new InetSocketAddress(host, PORT_INSTALL), 0);
        install.createContext("/phoneAppInstallV2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerInstall(exchange);
            }
        });
        install.setExecutor(pool);
        install.start();
        log.add("box", "xiaomi-session", "code", session);
    }

    void stop() {
        running = false;
        BoxStandIn.closeQuietly(keys);
        if (install != null) {
            install.stop(0);
        }
        BoxStandIn.shutDown(pool);
    }

    private void acceptKeys() {
        while (running) {
            final Socket client;
            try {
                client = keys.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    readKey(client);
                }
            });
        }
    }

    /** Reads one key packet, records its key code, and closes, which ends the phone's single read. */
    private void readKey(Socket client) {
        try {
            client.setSoTimeout(3000);
            InputStream in = client.getInputStream();
            byte[] packet = new byte[KEY_PACKET_LENGTH];
            int read = 0;
            while (read < packet.length) {
                int n = in.read(packet, read, packet.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            if (read == KEY_PACKET_LENGTH) {
                log.add("xiaomi", "key", "keyCode", String.valueOf(packet[KEY_OFFSET] & 0xFF));
            } else {
                log.add("xiaomi", "bad-key-packet", "length", String.valueOf(read));
            }
        } catch (IOException e) {
            log.add("xiaomi", "bad-key-packet", "error", String.valueOf(e.getMessage()));
        } finally {
            BoxStandIn.closeQuietly(client);
        }
    }

    private void answerInstall(HttpExchange exchange) throws IOException {
        Map<String, String> params = BoxStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
        String given = params.get("session");
        if ("GET".equals(exchange.getRequestMethod())) {
            log.add("xiaomi", "phoneAppInstallV2", params);
            boolean known = given == null || "null".equals(given) || session.equals(given);
            send(exchange, 200, known ? ANSWER_VERIFY : ANSWER_INVALID);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        long apkSize = multipartFileSize(body, contentType);
        params.put("bytes", String.valueOf(apkSize));
        log.add("xiaomi", "phoneAppInstallV2", params);
        if (!session.equals(given)) {
            send(exchange, 403, "{\"result\":\"invalid\"}");
        } else if (apkSize <= 0) {
            send(exchange, 400, "{\"result\":\"nofile\"}");
        } else {
            // The phone installs only its helper app this way; installed, it starts.
            apps.add("TV Live Remote", BoxApps.HELPER_PACKAGE, 120, "2.1", apkSize);
            log.add("box", "install", "packageName", BoxApps.HELPER_PACKAGE, "ok", "true");
            apps.start(BoxApps.HELPER_PACKAGE);
            send(exchange, 200, "{\"result\":\"success\"}");
        }
    }

    /** The size of the "FileName" part of a multipart/form-data body, or -1 without one. */
    static long multipartFileSize(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return -1;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, Charset.forName("ISO-8859-1"));
        int part = text.indexOf("name=\"FileName\"");
        if (part < 0) {
            return -1;
        }
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return -1;
        }
        return end - (start + 4);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
