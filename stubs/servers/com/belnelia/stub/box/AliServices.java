/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the two services of a YunOS
 * box that the phone uses. AliRC on TCP 3988: packets of a header of five big-endian int32
 * (magic 0x11228899, body size, type, random reserve, checksum = (size + reserve) XOR sid) and a
 * body; type 1 connect (answered with text holding "sid":<n>}), 0 heartbeat, 263 key with body
 * "[1,<aliKey>,0,0,<1 down|0 up>]". The app bridge on TCP 13510, framed the same way with the
 * connection key in place of the sid: login (answered with the key it assigns, then the online
 * appstore module), command (start the service: the online module again), sync, module data
 * (system info, app info, open app, install by URL: the helper app installed this way starts at
 * once), key and heartbeat. Strings in a body are an
 * int32 byte count and UTF-8 bytes.
 */
package com.belnelia.stub.box;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

final class AliServices {

    static final int PORT_RC = 3988;
    static final int PORT_BRIDGE = 13510;
    static final int MAGIC = 0x11228899;

    static final int RC_HEARTBEAT = 0;
    static final int RC_CONNECT = 1;
    static final int RC_KEY = 263;

    static final int BRIDGE_HEARTBEAT = 0;
    static final int BRIDGE_LOGIN = 1;
    static final int BRIDGE_ONLINE = 2;
    static final int BRIDGE_SYN = 3;
    static final int BRIDGE_VCONN = 4;
    static final int BRIDGE_CMD = 5;
    static final int BRIDGE_KEYEVENT = 6;
    static final int MODULE_SYSINFO = 101;
    static final int MODULE_APPINFO = 102;
    static final int MODULE_OPENAPP = 103;
    static final int MODULE_INSTALLAPP = 104;
    static final int MODULE_APPINFO_RESPONSE = 202;
    static final int MODULE_INSTALLAPP_RESPONSE = 204;
    /** The install status that tells the phone the app is installed. */
    static final int INSTALL_DONE = 2;
    static final int INSTALL_FAILED = -1;

    static final String APPSTORE_MODULE = "com.yunos.idc.appstore";
    private static final String START_SERVICE = "yunos.appstore.startprocessservice";
    private static final String[] KEY_OPS = {"keyDown", "keyUp", "keyClick"};
    private static final String[] LAUNCH_TYPES = {"ACTIVITY", "SERVICE", "BROADCAST"};
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final CommandLog log;
    private final BoxApps apps;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final Random random = new Random();
    private final AtomicInteger nextSid = new AtomicInteger(1000 + new Random().nextInt(1000));
    private final int reserve = new Random().nextInt(0x3FFFFFFF);
    private ServerSocket rc;
    private ServerSocket bridge;
    private volatile boolean running;

    AliServices(CommandLog log, BoxApps apps) {
        this.log = log;
        this.apps = apps;
    }

    void start() throws IOException {
        running = true;
        rc = BoxStandIn.listen(PORT_RC);
        bridge = BoxStandIn.listen(PORT_BRIDGE);
        accept(rc, true);
        accept(bridge, false);
    }

    void stop() {
        running = false;
        BoxStandIn.closeQuietly(rc);
        BoxStandIn.closeQuietly(bridge);
        for (Socket s : clients) {
            BoxStandIn.closeQuietly(s);
        }
        BoxStandIn.shutDown(pool);
    }

    private void accept(final ServerSocket server, final boolean isRc) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    final Socket client;
                    try {
                        client = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    clients.add(client);
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isRc) {
                                    serveRc(client);
                                } else {
                                    new BridgeConnection(client).serve();
                                }
                            } catch (IOException ignored) {
                                // the phone closed the connection, or the box stopped
                            } finally {
                                clients.remove(client);
                                BoxStandIn.closeQuietly(client);
                            }
                        }
                    });
                }
            }
        });
    }

    /** A received packet; key is the sid (AliRC) or connection key (app bridge) that its checksum carries. */
    static final class Packet {
        final int type;
        final int key;
        final ByteBuffer body;

        Packet(int type, int key, byte[] body) {
            this.type = type;
            this.key = key;
            this.body = ByteBuffer.wrap(body);
        }
    }

    /** Reads the next packet; null at a packet that doesn't start with the magic number. */
    static Packet read(DataInputStream in) throws IOException {
        if (in.readInt() != MAGIC) {
            return null;
        }
        int size = in.readInt();
        int type = in.readInt();
        int reserve = in.readInt();
        int checkSum = in.readInt();
        if (size < 0 || size > 1 << 20) {
            return null;
        }
        byte[] body = new byte[size];
        in.readFully(body);
        return new Packet(type, checkSum ^ (size + reserve), body);
    }

    byte[] frame(int type, int key, byte[] body) {
        ByteBuffer buffer = ByteBuffer.allocate(20 + body.length);
        buffer.putInt(MAGIC);
        buffer.putInt(body.length);
        buffer.putInt(type);
        buffer.putInt(reserve);
        buffer.putInt((body.length + reserve) ^ key);
        buffer.put(body);
        return buffer.array();
    }

    static String getString(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, UTF8);
    }

    static void putString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    // ---------------------------------------------------------------- AliRC 3988

    private void serveRc(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        while (running) {
            Packet packet;
            try {
                packet = read(in);
            } catch (EOFException e) {
                return;
            }
            if (packet == null) {
                log.add("alirc", "bad-packet");
                return;
            }
            if (packet.type == RC_CONNECT) {
                int sid = nextSid.getAndIncrement();
                log.add("alirc", "connect", "sid", String.valueOf(sid));
                out.write(("{\"sid\":" + sid + "}").getBytes(UTF8));
                out.flush();
            } else if (packet.type == RC_HEARTBEAT) {
                log.add("alirc", "heartbeat", "sid", String.valueOf(packet.key));
            } else if (packet.type == RC_KEY) {
                String text = new String(packet.body.array(), UTF8).trim();
                String[] fields = text.replace("[", "").replace("]", "").split(",");
                if (fields.length == 5) {
                    log.add("alirc", "key", "aliKey", fields[1].trim(), "down", fields[4].trim(), "sid",
                            String.valueOf(packet.key));
                } else {
                    log.add("alirc", "bad-key", "body", text);
                }
            } else {
                log.add("alirc", "unknown", "type", String.valueOf(packet.type));
            }
        }
    }

    // ---------------------------------------------------------------- app bridge 13510

    private final class BridgeConnection {
        private final Socket client;
        private final OutputStream out;
        private int key;
        private final int moduleId = 100 + random.nextInt(100);

        BridgeConnection(Socket client) throws IOException {
            this.client = client;
            this.out = client.getOutputStream();
        }

        void serve() throws IOException {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (running) {
                Packet packet;
                try {
                    packet = read(in);
                } catch (EOFException e) {
                    return;
                }
                if (packet == null) {
                    log.add("appbridge", "bad-packet");
                    return;
                }
                try {
                    handle(packet);
                } catch (RuntimeException e) {
                    log.add("appbridge", "bad-body", "type", String.valueOf(packet.type), "error", String.valueOf(e));
                }
            }
        }

        private void handle(Packet packet) throws IOException {
            ByteBuffer body = packet.body;
            switch (packet.type) {
            case BRIDGE_LOGIN: {
                String name = getString(body);
                String clientType = getString(body);
                do {
                    key = random.nextInt();
                } while (key == 0);
                log.add("appbridge", "login", "name", name, "clientType", clientType, "key", String.valueOf(key));
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(reply);
                putString(data, name);
                putString(data, clientType);
                send(BRIDGE_LOGIN, reply.toByteArray());
                // The phone reads the login answer and the online module in two reads.
                sleep(300);
                sendOnline();
                break;
            }
            case BRIDGE_CMD: {
                int launchType = body.getInt();
                String action = getString(body);
                String extra = getString(body);
                log.add("appbridge", "cmd", "launchType", name(LAUNCH_TYPES, launchType), "action", action, "extra",
                        extra, "key", String.valueOf(packet.key));
                if (START_SERVICE.equals(action)) {
                    sendOnline();
                }
                break;
            }
            case BRIDGE_SYN:
                log.add("appbridge", "syn", "moduleId", String.valueOf(body.getInt()), "key", String.valueOf(packet.key));
                break;
            case BRIDGE_VCONN:
                module(packet);
                break;
            case BRIDGE_KEYEVENT: {
                int op = body.getInt();
                int keyCode = body.getInt();
                log.add("appbridge", "key", "keyCode", String.valueOf(keyCode), "op", name(KEY_OPS, op), "key",
                        String.valueOf(packet.key));
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(reply);
                data.writeInt(op);
                data.writeInt(keyCode);
                send(BRIDGE_KEYEVENT, reply.toByteArray());
                break;
            }
            case BRIDGE_HEARTBEAT:
                // Recorded only: the phone reads no answer to a heartbeat, and one left unread
                // would be taken for the answer to its next request.
                log.add("appbridge", "heartbeat", "seq", String.valueOf(body.getInt()), "key", String.valueOf(packet.key));
                break;
            default:
                log.add("appbridge", "unknown", "type", String.valueOf(packet.type));
            }
        }

        private void module(Packet packet) throws IOException {
            ByteBuffer body = packet.body;
            int module = body.getInt();
            int innerType = body.getInt();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(reply);
            switch (innerType) {
            case MODULE_SYSINFO:
                log.add("appbridge", "sysinfo", "moduleId", String.valueOf(module), "key", String.valueOf(packet.key));
                sendModule(MODULE_SYSINFO, new byte[0]);
                break;
            case MODULE_APPINFO: {
                String pkg = getString(body);
                boolean installed = apps.isInstalled(pkg);
                log.add("appbridge", "appinfo", "packageName", pkg, "installed", String.valueOf(installed));
                putString(data, pkg);
                data.writeByte(installed ? 1 : 0);
                sendModule(MODULE_APPINFO_RESPONSE, reply.toByteArray());
                break;
            }
            case MODULE_OPENAPP: {
                String pkg = getString(body);
                boolean opened = apps.start(pkg);
                log.add("appbridge", "openapp", "packageName", pkg, "opened", String.valueOf(opened));
                putString(data, pkg);
                sendModule(MODULE_OPENAPP, reply.toByteArray());
                break;
            }
            case MODULE_INSTALLAPP: {
                String pkg = getString(body);
                String apkUrl = getString(body);
                String appName = getString(body);
                String iconUrl = getString(body);
                long apkSize = body.getLong();
                log.add("appbridge", "install", "packageName", pkg, "apkUrl", apkUrl, "appName", appName, "iconUrl",
                        iconUrl, "apkSize", String.valueOf(apkSize));
                boolean ok = apkUrl.length() > 0 && apps.install(pkg, appName, 1, apkUrl, null);
                log.add("box", "install", "packageName", pkg, "url", apkUrl, "ok", String.valueOf(ok));
                if (ok && BoxApps.HELPER_PACKAGE.equals(pkg)) {
                    apps.start(pkg);
                }
                putString(data, pkg);
                data.writeInt(ok ? INSTALL_DONE : INSTALL_FAILED);
                sendModule(MODULE_INSTALLAPP_RESPONSE, reply.toByteArray());
                break;
            }
            default:
                log.add("appbridge", "unknown-module", "type", String.valueOf(innerType));
            }
        }

        private void sendOnline() throws IOException {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(reply);
            data.writeInt(moduleId);
            putString(data, APPSTORE_MODULE);
            send(BRIDGE_ONLINE, reply.toByteArray());
            log.add("box", "appbridge-online", "moduleId", String.valueOf(moduleId));
        }

        private void sendModule(int innerType, byte[] innerBody) throws IOException {
            ByteBuffer body = ByteBuffer.allocate(8 + innerBody.length);
            body.putInt(moduleId);
            body.putInt(innerType);
            body.put(innerBody);
            send(BRIDGE_VCONN, body.array());
        }

        private void send(int type, byte[] body) throws IOException {
            synchronized (out) {
                out.write(frame(type, key, body));
                out.flush();
            }
        }
    }

    private static String name(String[] names, int index) {
        return index >= 0 && index < names.length ? names[index] : String.valueOf(index);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
