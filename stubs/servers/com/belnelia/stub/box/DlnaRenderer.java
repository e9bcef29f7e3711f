/*
 * Part of the set-top box stand-in (see BoxStandIn): stands in for the box's UPnP MediaRenderer
 * on port 39520: the device description (/description.xml, MediaRenderer:1 with AVTransport:1
 * and RenderingControl:1), their service descriptions, and the SOAP actions the phone calls
 * (SetAVTransportURI, Play, Pause, Stop, Seek, GetTransportInfo, GetPositionInfo, SetVolume,
 * GetVolume, GetVolumeDBRange). It keeps the URI, transport state, position and volume it is
 * set to; while playing, the position runs with the clock. The track's length is the DIDL-Lite
 * metadata's duration, or else the one in the movie header (moov/mvhd) of the MP4 read from the URI.
 * It answers the SSDP search (M-SEARCH to 239.255.255.250:1900) that reaches it on the loopback
 * interface, from 127.0.0.1, with the description's location.
 */
package com.belnelia.stub.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

final class DlnaRenderer {

    static final int PORT = 39520;
    static final String SSDP_GROUP = "239.255.255.250";
    static final int SSDP_PORT = 1900;
    static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    /** The device type without its version, which a search may name. */
    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:";
    static final String FRIENDLY_NAME = "Set-top box stand-in";
    private static final String UDN = "uuid:5e7b0b0c-4f6e-4b6f-9c3a-b0c5a1d1e001";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern SEARCH_TARGET = Pattern.compile("(?im)^ST:\\s*(\\S+)");
    private static final Pattern DURATION = Pattern.compile("duration=\"(\\d+):(\\d{1,2}):(\\d{1,2})");

    /** Actions of each service: name, then its arguments as direction:name:relatedStateVariable. */
    private static final String[][] AVTRANSPORT_ACTIONS = {
        {"SetAVTransportURI", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:CurrentURI:AVTransportURI",
            "in:CurrentURIMetaData:AVTransportURIMetaData"},
        {"Play", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:Speed:TransportPlaySpeed"},
        {"Pause", "in:InstanceID:A_ARG_TYPE_InstanceID"},
        {"Stop", "in:InstanceID:A_ARG_TYPE_InstanceID"},
        {"Seek", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:Unit:A_ARG_TYPE_SeekMode",
            "in:Target:A_ARG_TYPE_SeekTarget"},
        {"GetTransportInfo", "in:InstanceID:A_ARG_TYPE_InstanceID", "out:CurrentTransportState:TransportState",
            "out:CurrentTransportStatus:TransportStatus", "out:CurrentSpeed:TransportPlaySpeed"},
        {"GetPositionInfo", "in:InstanceID:A_ARG_TYPE_InstanceID", "out:Track:CurrentTrack",
            "out:TrackDuration:CurrentTrackDuration", "out:TrackMetaData:CurrentTrackMetaData",
            "out:TrackURI:CurrentTrackURI", "out:RelTime:RelativeTimePosition", "out:AbsTime:AbsoluteTimePosition",
            "out:RelCount:RelativeCounterPosition", "out:AbsCount:AbsoluteCounterPosition"},
    };
    private static final String[][] RENDERING_ACTIONS = {
        {"SetVolume", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:Channel:A_ARG_TYPE_Channel",
            "in:DesiredVolume:Volume"},
        {"GetVolume", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:Channel:A_ARG_TYPE_Channel",
            "out:CurrentVolume:Volume"},
        {"GetVolumeDBRange", "in:InstanceID:A_ARG_TYPE_InstanceID", "in:Channel:A_ARG_TYPE_Channel",
            "out:MinValue:VolumeDB", "out:MaxValue:VolumeDB"},
    };
    private static final int MAX_VOLUME = 100;

    /**
     * Holds PORT, bound and unconnected, from the first start to the end of the run: PORT lies in
     * the range the system gives outgoing connections, and one made while no box is on and left
     * open would keep each later box from starting. Both sockets reuse the address, so a box binds.
     */
    private static Socket portHolder;

    private final CommandLog log;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private MulticastSocket ssdp;

    // The renderer's state.
    private String uri = "";
    private String metadata = "";
    private String state = "NO_MEDIA_PRESENT";
    private long durationSeconds;
    private long positionBase;
    private long playingSince;
    private int volume = 50;

    DlnaRenderer(CommandLog log) {
        this.log = log;
    }

    void start() throws IOException {
        synchronized (DlnaRenderer.class) {
            if (portHolder == null) {
                Socket holder = new Socket();
                holder.setReuseAddress(true);
                holder.bind(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), PORT));
                portHolder = holder;
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        // bound to the group, joined on loopback alone: the searches of this machine's programs
        ssdp = new MulticastSocket(null);
        ssdp.setReuseAddress(true);
        ssdp.bind(new InetSocketAddress(InetAddress.getByName(SSDP_GROUP), SSDP_PORT));
        ssdp.joinGroup(new InetSocketAddress(InetAddress.getByName(SSDP_GROUP), SSDP_PORT),
                NetworkInterface.getByInetAddress(InetAddress.getByName(BoxStandIn.HOST)));
        pool.execute(new Runnable() {
            @Override
            public void run() {
                answerSearches();
            }
        });
    }

    void stop() {
        if (http != null) {
            http.stop(0);
        }
        BoxStandIn.closeQuietly(ssdp);
        pool.shutdownNow();
    }

    synchronized String getTransportState() {
        position();
        return state;
    }

    synchronized String getUri() {
        return uri;
    }

    synchronized int getVolume() {
        return volume;
    }

    /** Answers each M-SEARCH for the root device, the renderer type or its UDN, or for all. */
    private void answerSearches() {
        byte[] buffer = new byte[2048];
        try (DatagramSocket out = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(BoxStandIn.HOST), 0))) {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), UTF8);
                Matcher st = SEARCH_TARGET.matcher(request);
                if (!request.startsWith("M-SEARCH") || !packet.getAddress().isLoopbackAddress() || !st.find()) {
                    continue;
                }
                String target = "ssdp:all".equals(st.group(1)) ? "upnp:rootdevice" : st.group(1);
                if (!target.equals("upnp:rootdevice") && !target.equals(UDN) && !target.startsWith(MEDIA_RENDERER)) {
                    continue;
                }
                log.add("dlna", "search", "st", st.group(1));
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://"
                        + BoxStandIn.HOST + ":" + PORT + "/description.xml\r\nSERVER: Linux UPnP/1.0 box-stand-in/1.0\r\n"
                        + "ST: " + target + "\r\nUSN: " + (target.equals(UDN) ? UDN : UDN + "::" + target) + "\r\n\r\n")
                        .getBytes(UTF8);
                out.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && "/description.xml".equals(path)) {
            log.add("dlna", "description");
            sendXml(exchange, 200, description());
        } else if ("GET".equals(method) && "/AVTransport/scpd.xml".equals(path)) {
            sendXml(exchange, 200, scpd(AVTRANSPORT_ACTIONS, avTransportVariables()));
        } else if ("GET".equals(method) && "/RenderingControl/scpd.xml".equals(path)) {
            sendXml(exchange, 200, scpd(RENDERING_ACTIONS, renderingVariables()));
        } else if ("POST".equals(method) && "/AVTransport/control".equals(path)) {
            control(exchange, AVTRANSPORT);
        } else if ("POST".equals(method) && "/RenderingControl/control".equals(path)) {
            control(exchange, RENDERING_CONTROL);
        } else if (("SUBSCRIBE".equals(method) || "UNSUBSCRIBE".equals(method)) && path.endsWith("/event")) {
            exchange.getResponseHeaders().set("SID", UDN + path.replace('/', '-'));
            exchange.getResponseHeaders().set("TIMEOUT", "Second-1800");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            sendXml(exchange, 404, "");
        }
    }

    private static String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
                + "<friendlyName>" + FRIENDLY_NAME + "</friendlyName>\n"
                + "<manufacturer>belnelia</manufacturer>\n"
                + "<modelName>set-top box stand-in</modelName>\n"
                + "<UDN>" + UDN + "</UDN>\n"
                + "<serviceList>\n"
                + service(AVTRANSPORT, "urn:upnp-org:serviceId:AVTransport", "AVTransport")
                + service(RENDERING_CONTROL, "urn:upnp-org:serviceId:RenderingControl", "RenderingControl")
                + "</serviceList>\n"
                + "</device>\n"
                + "</root>\n";
    }

    private static String service(String type, String id, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>" + id + "</serviceId>"
                + "<SCPDURL>/" + name + "/scpd.xml</SCPDURL><controlURL>/" + name + "/control</controlURL>"
                + "<eventSubURL>/" + name + "/event</eventSubURL></service>\n";
    }

    private static String scpd(String[][] actions, String[][] variables) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n");
        for (String[] action : actions) {
            sb.append("<action><name>").append(action[0]).append("</name><argumentList>");
            for (int i = 1; i < action.length; i++) {
                String[] arg = action[i].split(":");
                sb.append("<argument><name>").append(arg[1]).append("</name><direction>").append(arg[0])
                        .append("</direction><relatedStateVariable>").append(arg[2])
                        .append("</relatedStateVariable></argument>");
            }
            sb.append("</argumentList></action>\n");
        }
        sb.append("</actionList>\n<serviceStateTable>\n");
        for (String[] variable : variables) {
            sb.append("<stateVariable sendEvents=\"no\"><name>").append(variable[0]).append("</name><dataType>")
                    .append(variable[1]).append("</dataType></stateVariable>\n");
        }
        return sb.append("</serviceStateTable>\n</scpd>\n").toString();
    }

    private static String[][] avTransportVariables() {
        return new String[][] {{"A_ARG_TYPE_InstanceID", "ui4"}, {"AVTransportURI", "string"},
            {"AVTransportURIMetaData", "string"}, {"TransportPlaySpeed", "string"}, {"A_ARG_TYPE_SeekMode", "string"},
            {"A_ARG_TYPE_SeekTarget", "string"}, {"TransportState", "string"}, {"TransportStatus", "string"},
            {"CurrentTrack", "ui4"}, {"CurrentTrackDuration", "string"}, {"CurrentTrackMetaData", "string"},
            {"CurrentTrackURI", "string"}, {"RelativeTimePosition", "string"}, {"AbsoluteTimePosition", "string"},
            {"RelativeCounterPosition", "i4"}, {"AbsoluteCounterPosition", "i4"}};
    }

    private static String[][] renderingVariables() {
        return new String[][] {{"A_ARG_TYPE_InstanceID", "ui4"}, {"A_ARG_TYPE_Channel", "string"}, {"Volume", "ui2"},
            {"VolumeDB", "i2"}};
    }

    // ---------------------------------------------------------------- SOAP actions

    private void control(HttpExchange exchange, String serviceType) throws IOException {
        String action;
        Map<String, String> args = new LinkedHashMap<String, String>();
        try {
            Document doc = parse(readAll(exchange.getRequestBody()));
            Element body = firstChild(doc.getDocumentElement(), "Body");
            Element request = body == null ? null : firstChild(body, null);
            if (request == null) {
                fault(exchange, 401, "Invalid Action");
                return;
            }
            action = localName(request);
            NodeList children = request.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element) {
                    args.put(localName(child), child.getTextContent());
                }
            }
        } catch (Exception e) {
            fault(exchange, 402, "Invalid Args");
            return;
        }
        log.add("dlna", action, args);
        Map<String, String> out = new LinkedHashMap<String, String>();
        int error = perform(action, args, out);
        if (error != 0) {
            fault(exchange, error, error == 701 ? "Transition not available" : error == 401 ? "Invalid Action"
                    : "Invalid Args");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        sb.append("<u:").append(action).append("Response xmlns:u=\"").append(serviceType).append("\">");
        for (Map.Entry<String, String> e : out.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(BoxStandIn.escapeXml(e.getValue())).append("</")
                    .append(e.getKey()).append('>');
        }
        sb.append("</u:").append(action).append("Response></s:Body></s:Envelope>");
        exchange.getResponseHeaders().set("EXT", "");
        sendXml(exchange, 200, sb.toString());
    }

    /** Carries out an action; 0, or the UPnP error code. */
    private synchronized int perform(String action, Map<String, String> in, Map<String, String> out) {
        long position = position();
        if ("SetAVTransportURI".equals(action)) {
            String newUri = in.get("CurrentURI");
            if (newUri == null || newUri.length() == 0) {
                return 402;
            }
            uri = newUri;
            metadata = in.get("CurrentURIMetaData") == null ? "" : in.get("CurrentURIMetaData");
            durationSeconds = durationOf(metadata);
            if (durationSeconds == 0) {
                durationSeconds = mp4Duration(uri);
            }
            positionBase = 0;
            state = "STOPPED";
        } else if ("Play".equals(action)) {
            if (uri.length() == 0) {
                return 701;
            }
            if (!"PLAYING".equals(state)) {
                positionBase = position;
                playingSince = System.currentTimeMillis();
                state = "PLAYING";
            }
        } else if ("Pause".equals(action)) {
            if (!"PLAYING".equals(state)) {
                return 701;
            }
            positionBase = position;
            state = "PAUSED_PLAYBACK";
        } else if ("Stop".equals(action)) {
            if (uri.length() == 0) {
                return 701;
            }
            positionBase = 0;
            state = "STOPPED";
        } else if ("Seek".equals(action)) {
            String unit = in.get("Unit");
            long target = parseTime(in.get("Target"));
            if (!("ABS_TIME".equals(unit) || "REL_TIME".equals(unit)) || target < 0) {
                return 402;
            }
            if (uri.length() == 0) {
                return 701;
            }
            positionBase = durationSeconds > 0 ? Math.min(target, durationSeconds) : target;
            playingSince = System.currentTimeMillis();
        } else if ("GetTransportInfo".equals(action)) {
            out.put("CurrentTransportState", state);
            out.put("CurrentTransportStatus", "OK");
            out.put("CurrentSpeed", "1");
        } else if ("GetPositionInfo".equals(action)) {
            out.put("Track", uri.length() == 0 ? "0" : "1");
            out.put("TrackDuration", formatTime(durationSeconds));
            out.put("TrackMetaData", metadata);
            out.put("TrackURI", uri);
            out.put("RelTime", formatTime(position));
            out.put("AbsTime", formatTime(position));
            out.put("RelCount", "2147483647");
            out.put("AbsCount", "2147483647");
        } else if ("SetVolume".equals(action)) {
            int desired;
            try {
                desired = Integer.parseInt(in.get("DesiredVolume"));
            } catch (NumberFormatException e) {
                return 402;
            }
            if (desired < 0 || desired > MAX_VOLUME) {
                return 402;
            }
            volume = desired;
        } else if ("GetVolume".equals(action)) {
            out.put("CurrentVolume", String.valueOf(volume));
        } else if ("GetVolumeDBRange".equals(action)) {
            out.put("MinValue", "0");
            out.put("MaxValue", String.valueOf(MAX_VOLUME));
        } else {
            return 401;
        }
        return 0;
    }

    /** The position in seconds; a track that played to its end stops. */
    private long position() {
        if (!"PLAYING".equals(state)) {
            return positionBase;
        }
        long position = positionBase + (System.currentTimeMillis() - playingSince) / 1000;
        if (durationSeconds > 0 && position >= durationSeconds) {
            state = "STOPPED";
            positionBase = 0;
            return 0;
        }
        return position;
    }

    /** The duration="H:MM:SS" of the DIDL-Lite res element, in seconds; 0 when not given. */
    static long durationOf(String didl) {
        Matcher m = DURATION.matcher(didl);
        if (!m.find()) {
            return 0;
        }
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
    }

    /** The duration in seconds in the movie header (moov/mvhd) of the MP4 at the URI; 0 when it isn't read. */
    static long mp4Duration(String uri) {
        try (DataInputStream in = new DataInputStream(new URL(uri).openStream())) {
            byte[] type = new byte[4];
            while (true) {
                int size = in.readInt();
                in.readFully(type);
                String name = new String(type, UTF8);
                if ("mvhd".equals(name)) {
                    boolean version1 = in.readInt() >>> 24 == 1;
                    in.skipBytes(version1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    return (version1 ? in.readLong() : in.readInt() & 0xffffffffL) / timescale;
                } else if (!"moov".equals(name)) {
                    in.skipBytes(size - 8);
                }
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** "H:MM:SS" (a fraction is dropped) in seconds; -1 when it isn't one. */
    static long parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            long h = Long.parseLong(parts[0]);
            long m = Long.parseLong(parts[1]);
            long s = (long) Double.parseDouble(parts[2]);
            if (h < 0 || m < 0 || m > 59 || s < 0 || s > 59) {
                return -1;
            }
            return h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String formatTime(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Element firstChild(Node parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && (localName == null || localName.equals(localName(child)))) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    private void fault(HttpExchange exchange, int code, String description) throws IOException {
        log.add("dlna", "fault", "errorCode", String.valueOf(code), "description", description);
        sendXml(exchange, 500, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault>"
                + "</s:Body></s:Envelope>");
    }

    private static void sendXml(HttpExchange exchange, int code, String xml) throws IOException {
        byte[] bytes = xml.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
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
}
