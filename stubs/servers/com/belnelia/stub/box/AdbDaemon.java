/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the box's network ADB daemon
 * on TCP 5555, as far as the phone's ADBManager speaks to it. A message is six little-endian
 * int32 (command, arg0, arg1, data length, data checksum, command XOR 0xffffffff) and the data.
 * CNXN is answered with CNXN (no AUTH asked), then one OPEN "shell:<command>" a connection with
 * OKAY, the command's output in a WRTE and CLSE. Its shell runs the commands the phone sends,
 * joined by "&&" and stopping at the first that fails: input keyevent (the key is recorded),
 * chmod, wget -O (fetched from this machine only), pm install -r (the package named by the file,
 * as the phone names it) and monkey -p (starts the package).
 */
package com.belnelia.stub.box;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AdbDaemon {

    static final int PORT = 5555;
    private static final int A_CNXN = 0x4e584e43;
    private static final int A_OPEN = 0x4e45504f;
    private static final int A_OKAY = 0x59414b4f;
    private static final int A_CLSE = 0x45534c43;
    private static final int A_WRTE = 0x45545257;
    private static final int VERSION = 0x01000000;
    private static final int MAX_PAYLOAD = 4096;
    /** The daemon's id of the shell stream it opens. */
    private static final int STREAM_ID = 1;
    private static final byte[] NONE = new byte[0];
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final CommandLog log;
    private final BoxApps apps;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** The files wget wrote on the box, by path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private ServerSocket server;
    private volatile boolean running;

    AdbDaemon(CommandLog log, BoxApps apps) {
        this.log = log;
        this.apps = apps;
    }

    void start() throws IOException {
        running = true;
        server = BoxStandIn.listen(PORT);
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
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                serve(client);
                            } catch (IOException e) {
                                log.add("adb", "connection-failed", "error", String.valueOf(e.getMessage()));
                            } finally {
                                BoxStandIn.closeQuietly(client);
                            }
                        }
                    });
                }
            }
        });
    }

    void stop() {
        running = false;
        BoxStandIn.closeQuietly(server);
        BoxStandIn.shutDown(pool);
    }

    private void serve(Socket client) throws IOException {
        client.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        int[] header = new int[3];
        read(in, header);
        if (header[0] != A_CNXN) {
            return;
        }
        out.write(message(A_CNXN, VERSION, MAX_PAYLOAD, "device::ro.product.name=box;\0".getBytes(UTF8)));
        String service = new String(read(in, header), UTF8).replace("\0", "");
        int phoneId = header[1];
        if (header[0] != A_OPEN || !service.startsWith("shell:")) {
            out.write(message(A_CLSE, 0, phoneId, NONE));
            return;
        }
        out.write(message(A_OKAY, STREAM_ID, phoneId, NONE));
        byte[] output = shell(service.substring("shell:".length())).getBytes(UTF8);
        if (output.length > 0) {
            out.write(message(A_WRTE, STREAM_ID, phoneId, output));
            read(in, header);
        }
        out.write(message(A_CLSE, STREAM_ID, phoneId, NONE));
        read(in, header);
    }

    /** Runs a shell command line on the box and returns its output. */
    private String shell(String commandLine) {
        log.add("adb", "shell", "command", commandLine);
        StringBuilder output = new StringBuilder();
        for (String command : commandLine.split("&&")) {
            if (!run(command.trim().split("\\s+"), output)) {
                break;
            }
        }
        return output.toString();
    }

    private boolean run(String[] words, StringBuilder output) {
        String name = words[0];
        if ("input".equals(name) && words.length == 3 && "keyevent".equals(words[1])) {
            log.add("adb", "key", "keyCode", words[2]);
            return true;
        } else if ("chmod".equals(name) && words.length >= 3) {
            return true;
        } else if ("wget".equals(name) && words.length == 4 && "-O".equals(words[1])) {
            String url = words[3].replace("'", "");
            try {
                files.put(words[2], apps.fetch(url, null, packageOf(words[2])));
                return true;
            } catch (IOException e) {
                output.append("wget: ").append(e.getMessage()).append('\n');
                return false;
            }
        } else if ("pm".equals(name) && words.length >= 3 && "install".equals(words[1])) {
            String file = words[words.length - 1];
            byte[] apk = files.get(file);
            if (apk == null) {
                output.append("Failure [INSTALL_FAILED_INVALID_URI]\n");
                return false;
            }
            apps.add(null, packageOf(file), 1, "1", apk.length);
            log.add("box", "install", "packageName", packageOf(file), "file", file, "ok", "true");
            output.append("Success\n");
            return true;
        } else if ("monkey".equals(name) && words.length >= 3 && "-p".equals(words[1])) {
            if (apps.start(words[2])) {
                output.append("Events injected: 1\n");
                return true;
            }
            output.append("** No activities found to run, monkey aborted.\n");
            return false;
        }
        output.append("/system/bin/sh: ").append(name).append(": not found\n");
        return false;
    }

    /** "/data/local/tmp/<package>.apk": the phone names the file after the package it holds. */
    private static String packageOf(String file) {
        String name = file.substring(file.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    /** Reads one message, its command, arg0 and arg1 into header; returns its data. */
    private static byte[] read(DataInputStream in, int[] header) throws IOException {
        byte[] bytes = new byte[24];
        in.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        header[0] = buffer.getInt();
        header[1] = buffer.getInt();
        header[2] = buffer.getInt();
        int length = buffer.getInt();
        if (length < 0 || length > MAX_PAYLOAD * 64) {
            throw new IOException("bad message length " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return data;
    }

    private static byte[] message(int command, int arg0, int arg1, byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        ByteBuffer buffer = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~command);
        buffer.put(data);
        return buffer.array();
    }
}
