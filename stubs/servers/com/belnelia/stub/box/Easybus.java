/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the easybus service of an MMK
 * box on UDP 12170. A frame is MAJOR_VERSION (1 byte), MINOR_VERSION (1 byte), the message type's
 * length (int32), the type (UTF-8), the data's length (int32) and the data. Each answer goes to
 * the address and port the request came from. It answers the screen handshake and start
 * ("easyscreen"), echoes heartbeats ("easyheartbeat", with "&TopPkgName=" while an app is in the
 * foreground), answers play and sync ("easyapp", "easyplay", "easyset", "easystatus") with
 * IDFProtocolData JSON {type, cmd, action, timestamp, param, result "0" = OK, errInfo}, and opens
 * remote input ("easyime", oninputstart) with the text of its input field. Keys and the other
 * messages are recorded, and so are the sensor frames ("easysensor") on UDP 12180. On a channel,
 * its status names the channel and the programme it plays, from the channel list and guide of the
 * data the backend stand-in serves.
 */
package com.belnelia.stub.box;

import com.belnelia.stub.backend.BackendServer;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

final class Easybus {

    static final int PORT = 12170;
    static final int PORT_SENSOR = 12180;
    static final byte MAJOR_VERSION = 1;
    static final byte MINOR_VERSION = 1;

    /** IDFProtocolData type: a response. */
    static final int TYPE_RESPONSE = 1;
    static final int CMD_PLAY = 101;
    static final int CMD_PULL = 102;
    static final int CMD_STATUS = 103;
    static final int CMD_CONTROL = 104;
    static final int CMD_EASYSET = 107;
    static final int CMD_FLYAPP = 108;

    /** PlayType values of the status report. */
    static final int PLAY_VOD = 1;
    static final int PLAY_LIVE = 2;
    static final int PLAY_PLAYBACK = 3;
    static final int PLAY_DELAY = 4;
    /** PlayerState values. */
    static final int STATE_PLAY = 1;
    static final int STATE_PAUSE = 2;
    static final int STATE_STOP = 3;
    /** ControlType values of playControl. */
    static final int CONTROL_PAUSE = 1;
    static final int CONTROL_PLAY = 2;
    static final int CONTROL_STOP = 3;
    static final int CONTROL_PROGRESS = 4;
    static final int CONTROL_SEEK = 5;
    static final int CONTROL_VOLUME = 6;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final CommandLog log;
    private final BoxApps apps;
    /** The channel list and guide the box plays by. */
    private final BackendServer guide;
    private DatagramSocket socket;
    /** UDP 12180, where the phone streams its sensors ("easysensor"). */
    private DatagramSocket sensorSocket;
    private volatile boolean running;

    // What is playing, as the status report tells it.
    private int playType;
    private int networkId;
    private int tsId;
    private int serviceId;
    private String resourceCode = "";
    /** On a channel, the moment of its broadcast played at playingSince less progressBase (ms since 1970). */
    private long playedFrom;
    private int playerState = STATE_STOP;
    private int volume = 50;
    /** Seconds played before playingSince. */
    private long progressBase;
    private long playingSince;
    /** The text of the box's input field that remote input edits. */
    private String imeText = "";

    Easybus(CommandLog log, BoxApps apps) throws IOException {
        this.log = log;
        this.apps = apps;
        guide = new BackendServer(BackendServer.loadData(BackendServer.class.getResourceAsStream("backend-data.json")));
    }

    void start() throws IOException {
        running = true;
        // no SO_REUSEADDR: on UDP it would let a second box share the port and take its datagrams
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), PORT));
        try {
            sensorSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), PORT_SENSOR));
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        listen(socket, "box-easybus");
        listen(sensorSocket, "box-sensor");
    }

    private void listen(final DatagramSocket from, String name) {
        Thread receiver = new Thread(name) {
            @Override
            public void run() {
                receive(from);
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    void stop() {
        running = false;
        if (socket != null) {
            socket.close();
        }
        if (sensorSocket != null) {
            sensorSocket.close();
        }
    }

    synchronized String getImeText() {
        return imeText;
    }

    synchronized int getVolume() {
        return volume;
    }

    synchronized int getPlayerState() {
        return playerState;
    }

    private void receive(DatagramSocket from) {
        byte[] buffer = new byte[65507];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                from.receive(packet);
            } catch (IOException e) {
                return;
            }
            try {
                handle(ByteBuffer.wrap(buffer, 0, packet.getLength()), packet.getSocketAddress());
            } catch (RuntimeException e) {
                log.add("easybus", "bad-frame", "error", String.valueOf(e));
            } catch (IOException e) {
                log.add("easybus", "answer-failed", "error", String.valueOf(e.getMessage()));
            }
        }
    }

    private void handle(ByteBuffer frame, SocketAddress sender) throws IOException {
        if (frame.get() != MAJOR_VERSION) {
            log.add("easybus", "bad-frame", "error", "version");
            return;
        }
        frame.get();
        byte[] typeBytes = new byte[frame.getInt()];
        frame.get(typeBytes);
        byte[] dataBytes = new byte[frame.getInt()];
        frame.get(dataBytes);
        String type = new String(typeBytes, UTF8);
        String data = new String(dataBytes, UTF8);
        if ("easyjoystick".equals(type)) {
            log.add("easybus", type, "bytes", String.valueOf(dataBytes.length));
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("data", data);
        log.add("easybus", type, params);

        if ("easyheartbeat".equals(type)) {
            String top = apps.getForeground();
            send(sender, "easyheartbeat", top == null ? data : data + "&TopPkgName=" + top);
        } else if ("easyscreen".equals(type)) {
            screen(sender, BoxStandIn.parseKeyValues(data));
        } else if ("easyime".equals(type)) {
            ime(sender, BoxStandIn.parseKeyValues(data));
        } else if ("easyplay".equals(type)) {
            easyplay(sender, data);
        } else if ("easyapp".equals(type)) {
            easyapp(sender, data);
        } else if ("easyset".equals(type)) {
            easyset(sender, data);
        } else if ("easystatus".equals(type)) {
            reply(sender, "easystatus", CMD_STATUS, System.currentTimeMillis(), statusParam(0), "0", "");
        }
    }

    // ---------------------------------------------------------------- screen and input

    private void screen(SocketAddress sender, Map<String, String> kv) throws IOException {
        String action = kv.get("action");
        if ("handshake".equals(action)) {
            send(sender, "easyscreen", "action=handshake&result=success&playurl=http://" + BoxStandIn.HOST + ":1234"
                    + "&video=h.264&audio=aac&displaymetric=1280*720&protocol=http&transfermode=unicast"
                    + "&streamformat=ts&resolution=720p&videobitrate=1536&version=1");
        } else if ("start".equals(action) || "stop".equals(action)) {
            send(sender, "easyscreen", "action=" + action + "&result=success");
        }
    }

    private synchronized void ime(SocketAddress sender, Map<String, String> kv) throws IOException {
        String command = kv.get("command");
        if ("oninputstart".equals(command)) {
            // inputtype 1 is plain text; nothing is encrypted, so the phone shows the text as is
            send(sender, "easyime", "action=&command=oninputstart&inputcontent=" + imeText
                    + "&inputtype=1&imeoptins=6&encrypt=0&inputswitch=1");
        } else if ("ime2client".equals(kv.get("action"))) {
            imeText = kv.get("inputcontent") == null ? "" : kv.get("inputcontent");
            if ("oninputfinish".equals(command)) {
                log.add("box", "ime-finished", "text", imeText);
            }
        }
    }

    // ---------------------------------------------------------------- play and sync

    private synchronized void easyplay(SocketAddress sender, String data) throws IOException {
        Map<String, String> kv = BoxStandIn.parseKeyValues(data);
        if (!"live".equals(kv.get("playtype"))) {
            reply(sender, "easyplay", CMD_PLAY, System.currentTimeMillis(), "", "1", "unknown playtype");
            return;
        }
        playLive(parseInt(kv.get("onId")), parseInt(kv.get("tsId")), parseInt(kv.get("serviceId")));
        reply(sender, "easyplay", CMD_PLAY, System.currentTimeMillis(), "", "0", "");
    }

    private void playLive(int onId, int ts, int service) {
        playType = PLAY_LIVE;
        tune("", onId, ts, service);
        play(System.currentTimeMillis());
        apps.setForeground(BoxApps.LIVE_TV_PACKAGE);
    }

    /** Tunes to the channel with this ResourceCode, or else these ids, as the guide lists it. */
    private void tune(String code, int onId, int ts, int service) {
        JsonObject channel = guide.tuned(code, onId, ts, service, LocalDateTime.now());
        resourceCode = channel == null ? code : channel.get("ResourceCode").getAsString();
        networkId = channel == null ? onId : channel.get("networkId").getAsInt();
        tsId = channel == null ? ts : channel.get("TSID").getAsInt();
        serviceId = channel == null ? service : channel.get("serviceid").getAsInt();
    }

    private void play(long from) {
        playedFrom = from;
        progressBase = 0;
        playingSince = System.currentTimeMillis();
        playerState = STATE_PLAY;
    }

    /** An "appType:5,encrypt:base64,alias:<apk>,appUrl:<base64 shell command>" message. */
    private synchronized void easyapp(SocketAddress sender, String data) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : data.split(",")) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                fields.put(field.substring(0, colon), field.substring(colon + 1));
            }
        }
        String command = fields.get("appUrl");
        if (command != null && "base64".equals(fields.get("encrypt"))) {
            command = BoxStandIn.decodeBase64(command);
        }
        if (command == null || command.length() == 0) {
            reply(sender, "easyapp", CMD_FLYAPP, System.currentTimeMillis(), "", "1", "no command");
            return;
        }
        log.add("box", "shell", "command", command);
        Map<String, String> extras = extras(command);
        long timestamp = extras.containsKey("timestamp") ? parseLong(extras.get("timestamp")) : System.currentTimeMillis();
        if (command.contains("com.android.livetv.getStatus")) {
            reply(sender, "easyapp", CMD_STATUS, timestamp, statusParam(timestamp), "0", "");
        } else if (command.contains("com.android.livetv.finish")) {
            playerState = STATE_STOP;
            apps.setForeground(null);
            reply(sender, "easyapp", CMD_PULL, timestamp, "", "0", "");
        } else if (command.contains("com.android.livetv.playControl")) {
            control(extras);
            reply(sender, "easyapp", CMD_CONTROL, timestamp, "", "0", "");
        } else if (command.contains("com.android.action.livetv")) {
            tune(extras.containsKey("serviceId") ? extras.get("serviceId") : "", 0, 0, 0);
            if (extras.containsKey("startTime")) {
                playType = PLAY_PLAYBACK;
                play(parseLong(extras.get("startTime")) + parseLong(extras.get("offset")));
            } else {
                // seekTime: how far behind the broadcast
                playType = PLAY_DELAY;
                play(System.currentTimeMillis() - parseLong(extras.get("seekTime")));
            }
            apps.setForeground(BoxApps.LIVE_TV_PACKAGE);
            reply(sender, "easyapp", CMD_PLAY, timestamp, "", "0", "");
        } else if (command.contains("--es url ")) {
            playType = PLAY_VOD;
            resourceCode = extras.get("url");
            play(0);
            apps.setForeground(intentAction(command));
            reply(sender, "easyapp", CMD_PLAY, timestamp, "", "0", "");
        } else {
            String pkg = packageOf(command, fields.get("alias"));
            apps.setForeground(pkg);
            reply(sender, "easyapp", CMD_FLYAPP, timestamp, "", pkg == null ? "1" : "0", pkg == null ? "no package" : "");
        }
    }

    private void control(Map<String, String> extras) {
        int type = parseInt(extras.get("controlType"));
        if (type == CONTROL_PAUSE && playerState == STATE_PLAY) {
            progressBase = progress();
            playerState = STATE_PAUSE;
        } else if (type == CONTROL_PLAY && playerState != STATE_PLAY) {
            playingSince = System.currentTimeMillis();
            playerState = STATE_PLAY;
        } else if (type == CONTROL_STOP) {
            progressBase = 0;
            playerState = STATE_STOP;
        } else if ((type == CONTROL_PROGRESS || type == CONTROL_SEEK) && extras.containsKey("progress")) {
            JsonObject programme = programme(playedFrom + progress() * 1000);
            if (programme == null) {
                progressBase = parseLong(extras.get("progress"));
            } else {
                // on a channel, the progress is how far into the programme, in ten-thousandths
                long begin = millis(programme, "beginTime");
                playedFrom = begin + (millis(programme, "endTime") - begin) * parseLong(extras.get("progress")) / 10000;
                progressBase = 0;
            }
            playingSince = System.currentTimeMillis();
        } else if (type == CONTROL_VOLUME && extras.containsKey("volume")) {
            volume = parseInt(extras.get("volume"));
        }
    }

    private void easyset(SocketAddress sender, String data) throws IOException {
        Map<String, String> kv = BoxStandIn.parseKeyValues(data);
        if (kv.containsKey("setVolume")) {
            synchronized (this) {
                volume = parseInt(kv.get("setVolume"));
            }
        }
        reply(sender, "easyset", CMD_EASYSET, System.currentTimeMillis(), "", "0", "");
    }

    /** Seconds played so far. */
    private long progress() {
        if (playerState != STATE_PLAY) {
            return progressBase;
        }
        return progressBase + (System.currentTimeMillis() - playingSince) / 1000;
    }

    /** On a channel, its programme at that moment (ms since 1970) as the guide gives it; else null. */
    private JsonObject programme(long at) {
        JsonObject channel = playType == PLAY_VOD ? null : guide.tuned(resourceCode, networkId, tsId, serviceId,
                LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault()));
        return channel == null ? null : channel.getAsJsonObject("programme");
    }

    private static long millis(JsonObject programme, String name) {
        return LocalDateTime.parse(programme.get(name).getAsString(), TIME).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    /**
     * The status report in the key=value form ResourceInfo.decoding reads (empty values left out).
     * On a channel, shiftTime and shiftEnd are the programme's and delay how far into it the box
     * plays; but live, the progress gives that point in ten-thousandths of the programme.
     */
    private synchronized String statusParam(long timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("playType=").append(playType);
        long progress = progress();
        long shiftTime = 0;
        long shiftEnd = 0;
        long delay = 0;
        long at = playedFrom + progress * 1000;
        JsonObject programme = programme(at);
        if (programme != null) {
            shiftTime = millis(programme, "beginTime");
            shiftEnd = millis(programme, "endTime");
            delay = at - shiftTime;
            progress = playType == PLAY_LIVE ? progress : delay * 10000 / (shiftEnd - shiftTime);
            sb.append("&eventId=").append(programme.get("programId").getAsString());
            sb.append("&resourceName=").append(programme.get("eventName").getAsString());
            sb.append("&duration=").append(shiftEnd - shiftTime);
        }
        if (resourceCode != null && resourceCode.length() > 0) {
            sb.append("&channelResourceCode=").append(resourceCode);
        }
        sb.append("&networkId=").append(networkId).append("&TSID=").append(tsId).append("&serviceid=").append(serviceId);
        sb.append("&delay=").append(delay).append("&shiftTime=").append(shiftTime).append("&shiftEnd=").append(shiftEnd);
        sb.append("&progress=").append(progress).append("&volume=").append(volume);
        sb.append("&playerState=").append(playerState);
        if (timestamp > 0) {
            sb.append("&timestamp=").append(timestamp);
        }
        boolean live = BoxApps.LIVE_TV_PACKAGE.equals(apps.getForeground()) && playerState != STATE_STOP;
        sb.append("&stbState=").append(live ? "live" : "notlive");
        return sb.toString();
    }

    /** The "--es name value" and "--ei name value" extras of a shell command. */
    static Map<String, String> extras(String command) {
        Map<String, String> extras = new LinkedHashMap<String, String>();
        String[] words = command.trim().split("\\s+");
        for (int i = 0; i + 2 < words.length; i++) {
            if ("--es".equals(words[i]) || "--ei".equals(words[i])) {
                extras.put(words[i + 1], words[i + 2]);
                i += 2;
            }
        }
        return extras;
    }

    /** The "-a <action>" of an am command, which names the player it starts. */
    private static String intentAction(String command) {
        String[] words = command.trim().split("\\s+");
        for (int i = 0; i + 1 < words.length; i++) {
            if ("-a".equals(words[i])) {
                return words[i + 1];
            }
        }
        return null;
    }

    /** The package a command opens: "monkey -p <package>", else the alias without ".apk". */
    private static String packageOf(String command, String alias) {
        String[] words = command.trim().split("\\s+");
        for (int i = 0; i + 1 < words.length; i++) {
            if ("monkey".equals(words[0]) && "-p".equals(words[i])) {
                return words[i + 1];
            }
        }
        return alias == null ? null : stripApk(alias);
    }

    private static String stripApk(String alias) {
        return alias.endsWith(".apk") ? alias.substring(0, alias.length() - 4) : alias;
    }

    private void reply(SocketAddress sender, String action, int cmd, long timestamp, String param, String result,
            String errInfo) throws IOException {
        String json = "{\"type\":" + TYPE_RESPONSE + ",\"cmd\":" + cmd + ",\"action\":" + BoxStandIn.quote(action)
                + ",\"timestamp\":" + timestamp + ",\"param\":" + BoxStandIn.quote(param) + ",\"result\":"
                + BoxStandIn.quote(result) + ",\"errInfo\":" + BoxStandIn.quote(errInfo) + "}";
        send(sender, action, json);
    }

    private void send(SocketAddress to, String type, String data) throws IOException {
        byte[] typeBytes = type.getBytes(UTF8);
        byte[] dataBytes = data.getBytes(UTF8);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bos);
        out.writeByte(MAJOR_VERSION);
        out.writeByte(MINOR_VERSION);
        out.writeInt(typeBytes.length);
        out.write(typeBytes);
        out.writeInt(dataBytes.length);
        out.write(dataBytes);
        byte[] frame = bos.toByteArray();
        socket.send(new DatagramPacket(frame, frame.length, to));
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
