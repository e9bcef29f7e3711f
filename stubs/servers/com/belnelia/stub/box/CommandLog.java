/*
 * Part of the set-top box stand-in (see BoxStandIn): the record of every command the stand-in
 * receives from the phone, and of what it does in answer (channel "box"). Tests read it in the
 * same JVM; a tester reads it on standard output or in the file given to main.
 */
package com.belnelia.stub.box;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommandLog {

    /** One command: the channel it came on (sk, heartbeat, xiaomi, alirc, appbridge, easybus, dlna, box), its name and its parameters. */
    public static final class Entry {
        private final long time;
        private final String channel;
        private final String name;
        private final Map<String, String> params;

        Entry(String channel, String name, Map<String, String> params) {
            this.time = System.currentTimeMillis();
            this.channel = channel;
            this.name = name;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
        }

        public long getTime() {
            return time;
        }

        public String getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String param(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(channel).append(' ').append(name);
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }

    /** Entries kept; beyond that the oldest go, so a box left running doesn't grow without end. */
    private static final int MAX_ENTRIES = 20000;

    private final List<Entry> entries = new ArrayList<Entry>();
    private Writer file;
    private boolean echo = true;

    /** Also appends every entry to this file. */
    synchronized void setFile(String path) throws IOException {
        file = new FileWriter(path, true);
    }

    /** Whether entries (but heartbeats and state queries) are printed on standard output. */
    public synchronized void setEcho(boolean echo) {
        this.echo = echo;
    }

    void add(String channel, String name, Map<String, String> params) {
        Entry entry = new Entry(channel, name, params);
        synchronized (this) {
            if (entries.size() >= MAX_ENTRIES) {
                entries.subList(0, MAX_ENTRIES / 10).clear();
            }
            entries.add(entry);
            if (echo && !isPolling(entry)) {
                System.out.println("[box] " + entry);
            }
            if (file != null) {
                try {
                    file.write(entry.getTime() + " " + entry + "\n");
                    file.flush();
                } catch (IOException e) {
                    System.err.println("[box] log file: " + e);
                }
            }
            notifyAll();
        }
    }

    /** Heartbeats and the renderer's state queries come every second or so; they are recorded, not printed. */
    private static boolean isPolling(Entry entry) {
        return entry.name.contains("heartbeat") || ("dlna".equals(entry.channel) && entry.name.startsWith("Get"));
    }

    void add(String channel, String name, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        add(channel, name, params);
    }

    public synchronized List<Entry> entries() {
        return new ArrayList<Entry>(entries);
    }

    /** The entries of this channel and name, oldest first. */
    public synchronized List<Entry> find(String channel, String name) {
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : entries) {
            if (e.channel.equals(channel) && e.name.equals(name)) {
                found.add(e);
            }
        }
        return found;
    }

    /** The first entry of this channel and name that holds every given key=value pair, or null. */
    public synchronized Entry first(String channel, String name, String... keyValues) {
        for (Entry e : entries) {
            if (e.channel.equals(channel) && e.name.equals(name) && matches(e, keyValues)) {
                return e;
            }
        }
        return null;
    }

    /** Like first, waiting up to timeoutMs for such an entry to come; null when none came. */
    public synchronized Entry await(String channel, String name, long timeoutMs, String... keyValues) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Entry e = first(channel, name, keyValues);
            if (e != null) {
                return e;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    private static boolean matches(Entry e, String[] keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!keyValues[i + 1].equals(e.params.get(keyValues[i]))) {
                return false;
            }
        }
        return true;
    }

    public synchronized void clear() {
        entries.clear();
    }

    synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
