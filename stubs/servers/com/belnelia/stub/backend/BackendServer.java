/*
 * Stand-in for the app's backend servers: the server configuration (getPram), the programme
 * guide (EPG and DEPG), the VOD catalogue, the app store, the search engine, the user centre
 * (accounts, SMS codes, favourites, bookmarks, feedback), data collection and the app update
 * service. The real ones can't be had, so this small HTTP server (the JDK's
 * com.sun.net.httpserver, replies in JSON through Gson) answers the actions that the app's agents
 * send, computed from backend-data.json beside it and from each request, and keeps what the app
 * writes while it runs. Listens on 127.0.0.1 only. The pictures and .apk files its data names are
 * placeholders made from their names: a plain coloured block, and a small body that is no real
 * package.
 *
 * Run alone (PORT, and optionally the data file's path when it is not on the class path):
 *   javac -d /tmp/backend -cp GSON_JAR stubs/servers/com/belnelia/stub/backend/BackendServer.java
 *   java -cp /tmp/backend:GSON_JAR com.belnelia.stub.backend.BackendServer 8080 \
 *       stubs/servers/com/belnelia/stub/backend/backend-data.json
 * then point SERVER_CONFIG at http://127.0.0.1:8080/config/ (getPram answers at any path).
 */
package com.belnelia.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Reply codes. 2101, 2103 and 3076 are the ones the app's screens test for. */
    public static final int OK = 0;
    public static final int PHONE_EXISTS = 1;
    public static final int MISSING_PARAMETER = 1001;
    public static final int BAD_TICKET = 1002;
    public static final int UNKNOWN_USER = 1003;
    public static final int WRONG_PASSWORD = 1004;
    public static final int WRONG_SMS_CODE = 1005;
    public static final int PHONE_TAKEN = 1006;
    public static final int NOT_FOUND = 1007;
    public static final int BAD_DATA = 1008;
    public static final int ASSET_OFFLINE = 2101;
    public static final int CHANNEL_OFFLINE = 2103;
    public static final int OPEN_USER_NOT_BOUND = 3076;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The service each action belongs to, keyed as the app's ServiceType values. */
    private static final Map<String, String> ACTIONS = new HashMap<String, String>();

    static {
        for (String a : new String[] {"getHomePageContent", "getChannels", "getTopChannels",
                "getChannelDetail", "getAssetDetail", "getChannelTypes", "getAssetList",
                "getRecommends", "getRelateAsset", "getSearchLabel", "getChannelProgram",
                "getCityInfo", "getVersion", "getPlayURL", "getLivePlayURL", "getSystemTime",
                "searchWords", "getAssetSrc", "getChannelSrc", "getCatalog"}) {
            ACTIONS.put(a, "EPG_URL");
        }
        for (String a : new String[] {"getProgramType", "getLivePrograms", "getCurrentProgram"}) {
            ACTIONS.put(a, "DEPG_URL");
        }
        for (String a : new String[] {"appStore!getAppTypeList.action",
                "appStore!getTypeAppInfoList.action", "appStore!doDetail.action",
                "appStore!getAppDetails.action"}) {
            ACTIONS.put(a, "APP_URL");
        }
        ACTIONS.put("appStore!submitUserOpera.action", "APP_URL");
        for (String a : new String[] {"user_phoneExist", "user_getSMSActCode",
                "user_verifySMSActCode", "user_listOpen", "user_unbindOpen", "user_bindOpen",
                "user_login", "user_register", "user_info", "user_modify", "user_modifyPhone",
                "user_passwordFind", "getLongUrl", "bookmark_create", "bookmark_delete",
                "bookmark_list", "bookmark_get", "favorite_create", "favorite_delete",
                "favorite_list", "favorite_get", "feedback"}) {
            ACTIONS.put(a, "FUC_URL");
        }
        ACTIONS.put("prompt", "SEARCH_URL");
        ACTIONS.put("searchByCategory", "SEARCH_URL");
        ACTIONS.put("versionupdate", "APP_UPDATE_URL");
        ACTIONS.put("collect", "IDC_URL");
        ACTIONS.put("getIpInfo2.php", "CITY_CODE");
        ACTIONS.put("getPram", "SERVER_CONFIG");
    }

    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService workers;
    private int nextId = 1;

    // What the app writes, kept while the server runs.
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> tickets = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Social accounts by open user id; "owner" names the user they are bound to. */
    private final Map<String, JsonObject> openAccounts = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> favorites = new ArrayList<JsonObject>();
    private final List<JsonObject> bookmarks = new ArrayList<JsonObject>();
    private final List<JsonObject> feedback = new ArrayList<JsonObject>();
    private final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** A user's actions on store apps (submitUserOpera), as the app tells them. */
    private final List<JsonObject> userOperas = new ArrayList<JsonObject>();

    public BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "id"), u);
        }
    }

    /** The data file shipped beside this class. */
    public static JsonObject loadData(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(
                loadData(BackendServer.class.getResourceAsStream("backend-data.json")));
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.start();
        log("backend stand-in listening on " + baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address of the server configuration service. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdownNow();
        }
    }

    /** The last SMS code "sent" to a phone, as written to the log. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<JsonObject>(feedback);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<JsonObject>(reports);
    }

    public synchronized List<JsonObject> userOperas() {
        return new ArrayList<JsonObject>(userOperas);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server;
        if (args.length > 1) {
            server = new BackendServer(loadData(new FileInputStream(args[1])));
            server.listen(port);
        } else {
            server = start(port);
        }
        log("SERVER_CONFIG base address: " + server.baseUrl() + "config/");
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String[] parts = path.substring(1).split("/");
            if (parts.length >= 2 && "pages".equals(parts[0])) {
                Map<String, String> q = new HashMap<String, String>();
                parseQuery(ex.getRequestURI().getRawQuery(), q);
                page(ex, path.substring("/pages/".length()), q);
                return;
            }
            String action = parts[parts.length - 1];
            String service = ACTIONS.get(action);
            if (service == null || (parts.length > 1 && !"getPram".equals(action)
                    && !servicePrefix(service).equals(parts[0] + "/"))) {
                send(ex, 404, "text/plain", "no such action");
                return;
            }
            byte[] body = read(ex.getRequestBody());
            Map<String, String> p = new HashMap<String, String>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String raw = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(raw, p);
            }
            log(ex.getRequestMethod() + " " + path + " " + p);
            JsonObject reply;
            synchronized (this) {
                reply = handle(action, p, raw, base);
            }
            absolutize(reply, base);
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private String servicePrefix(String service) {
        return data.getAsJsonObject("services").get(service).getAsString();
    }

    private void page(HttpExchange ex, String name, Map<String, String> query) throws IOException {
        JsonObject pages = data.getAsJsonObject("pages");
        String playlist = name.startsWith("live_") && name.endsWith(".m3u8") ? livePlaylist(name, query) : null;
        if (playlist != null) {
            send(ex, 200, "application/vnd.apple.mpegurl", playlist);
        } else if (pages.has(name)) {
            send(ex, 200, "text/html; charset=UTF-8", pages.get(name).getAsString());
        } else if (name.endsWith(".png")) {
            send(ex, 200, "image/png", picture(name, 0.8f));
        } else if (name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(name));
        } else {
            send(ex, 404, "text/plain", "no such page");
        }
    }

    private static final int SEGMENT_SECONDS = 10;

    /**
     * A channel's HLS playlist, as getPlayURL and getLivePlayURL name it: live_CODE.m3u8 or
     * live_CODE_DEFINITION.m3u8. Live, it holds the last three segments up to now (less delay
     * seconds when time-shifted) and no end; with shifttime and shiftend (seconds since 1970), the
     * look-back of that span, finished.
     * Null for an unknown or offline channel.
     */
    private synchronized String livePlaylist(String name, Map<String, String> query) {
        String stem = name.substring("live_".length(), name.length() - ".m3u8".length());
        String code = stem.contains("_") ? stem.substring(0, stem.indexOf('_')) : stem;
        JsonObject c = channel(code);
        if (c == null || flag(c, "offline")) {
            return null;
        }
        long from = num(query, "shifttime", 0);
        long to = num(query, "shiftend", 0);
        boolean lookBack = from > 0 && to > from;
        if (!lookBack) {
            to = (System.currentTimeMillis() / 1000 - num(query, "delay", 0)) / SEGMENT_SECONDS * SEGMENT_SECONDS;
            from = to - 3 * SEGMENT_SECONDS;
        }
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        out.append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n');
        out.append("#EXT-X-MEDIA-SEQUENCE:").append(from / SEGMENT_SECONDS).append('\n');
        if (lookBack) {
            out.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        }
        for (long t = from; t < to; t += SEGMENT_SECONDS) {
            out.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, to - t)).append(".0,\n");
            out.append("live_").append(stem).append('_').append(t).append(".ts\n");
        }
        if (lookBack) {
            out.append("#EXT-X-ENDLIST\n");
        }
        return out.toString();
    }

    /** The apps served, the store's and the box's, by a word that their pictures' names and packages hold. */
    private static final String[] APPS = {"starracer", "blocks", "cinema", "weather", "tvliveremote", "livetv",
            "video.player", "settings"};

    /**
     * The pictures the data names (logos, posters, the launch picture): a plain block, its colour from the name, as bright as given.
     * Each app's icon and logo take a hue of their own, an eighth of the circle from the next app's. Other names take
     * the top byte of the name's hash multiplied by 0x9E3779B9 (2^32 over the golden ratio), which spreads names alike but for their last letters apart.
     */
    public static byte[] picture(String name, float brightness) throws IOException {
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 24) / 255f;
        for (int i = 0; i < APPS.length; i++) {
            if (name.contains(APPS[i]) && !name.contains("_shot")) {
                hue = i / (float) APPS.length;
            }
        }
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB(hue, 0.5f, brightness)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The .apk files the data names (the app update, the store apps' files): 4 KB made from the name, no real package. */
    private static byte[] apk(String name) {
        byte[] line = ("stand-in body of " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[4096];
        for (int i = 0; i < out.length; i++) {
            out[i] = line[i % line.length];
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    /** Data-file addresses under "pages/" point back at this server as the request reached it. */
    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                        && v.getAsString().startsWith("pages/")) {
                    en.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                        && v.getAsString().startsWith("pages/")) {
                    a.set(i, new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        }
    }

    // ------------------------------------------------------------------ dispatch

    private JsonObject handle(String action, Map<String, String> p, String body, String base) {
        return "getPram".equals(action) ? getPram(p, base) : dispatch(action, p, body);
    }

    private JsonObject dispatch(String action, Map<String, String> p, String body) {
        switch (action) {
            case "getHomePageContent": return with(ok(), "data", data.get("homePage"));
            case "getSystemTime": return with(ok(), "dateTime", new JsonPrimitive(LocalDateTime.now().format(TIME)));
            case "getVersion": return getVersion(p);
            case "getIpInfo2.php": return getIpInfo();
            case "getCityInfo": return getCityInfo(p);
            case "getChannelTypes": return getChannelTypes();
            case "getChannels": return getChannels(p);
            case "getChannelDetail": return getChannelDetail(p);
            case "getChannelProgram": return getChannelProgram(p);
            case "getTopChannels": return getTopChannels();
            case "getChannelSrc": return getChannelSrc(p);
            case "getPlayURL": return getPlayUrl(p);
            case "getLivePlayURL": return getLivePlayUrl(p);
            case "getProgramType": return getProgramType(p);
            case "getLivePrograms": return getLivePrograms(p);
            case "getCurrentProgram": return getCurrentProgram(p);
            case "getCatalog": return getCatalog(p);
            case "getAssetList": return getAssetList(p);
            case "getRecommends": return getRecommends(p);
            case "getRelateAsset": return getRelateAsset(p);
            case "getAssetDetail": return getAssetDetail(p);
            case "getAssetSrc": return getAssetSrc(p);
            case "getSearchLabel": return getSearchLabel(p);
            case "searchWords": return with(ok(), "words", data.get("hotWords"));
            case "prompt": return prompt(p);
            case "searchByCategory": return searchByCategory(p);
            case "appStore!getAppTypeList.action": return with(ok(), "resultObject", data.get("appTypes"));
            case "appStore!getTypeAppInfoList.action": return getTypeApps(p);
            case "appStore!doDetail.action": return getAppDetail(p);
            case "appStore!getAppDetails.action": return getAppDetails(p);
            case "appStore!submitUserOpera.action": return submitUserOpera(p);
            case "versionupdate": return versionUpdate(p);
            case "collect": return collect(body);
            case "feedback": return feedback(p);
            case "getLongUrl": return getLongUrl(p);
            default: return userCentre(action, p);
        }
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject ok() {
        return error(OK, "success");
    }

    private static JsonObject error(int ret, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("retInfo", info);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value == null ? null : value.deepCopy());
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        try {
            return empty(p.get(key)) ? dflt : Integer.parseInt(p.get(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** One page of items (pages count from 1; a size of 0 or less means all), with the paging. */
    private static JsonObject paged(JsonObject reply, String key, List<JsonObject> items, int page, int size) {
        int total = items.size();
        if (size <= 0) {
            size = Math.max(total, 1);
        }
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * size, total);
        int to = Math.min(from + size, total);
        reply.add(key, array(items.subList(from, to)));
        reply.addProperty("curPage", page);
        reply.addProperty("pageSize", size);
        reply.addProperty("totalCount", total);
        reply.addProperty("pageCount", (total + size - 1) / size);
        return reply;
    }

    // ------------------------------------------------------------------ configuration

    private JsonObject getPram(Map<String, String> p, String base) {
        String name = p.get("PramName");
        JsonArray datas = new JsonArray();
        if ("serverConfig".equalsIgnoreCase(name)) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("services").entrySet()) {
                datas.add(pram(e.getKey(), base + e.getValue().getAsString()));
            }
        } else if ("terminalConfig".equalsIgnoreCase(name)) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("terminalConfig").entrySet()) {
                datas.add(pram(e.getKey(), e.getValue().getAsString()));
            }
        } else {
            return error(NOT_FOUND, "no such parameter group: " + name);
        }
        return with(ok(), "datas", datas);
    }

    private static JsonObject pram(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("pramKey", key);
        o.addProperty("pramValue", value);
        return o;
    }

    private JsonObject getVersion(Map<String, String> p) {
        String type = p.get("type");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : list(data.getAsJsonArray("dataVersions"))) {
            if (empty(type) || type.equals(str(v, "type"))) {
                out.add(v);
            }
        }
        return with(ok(), "result", array(out));
    }

    private JsonObject city(String key, String value) {
        for (JsonObject c : list(data.getAsJsonArray("cities"))) {
            if (value != null && value.equals(str(c, key))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject getIpInfo() {
        JsonObject c = city("cityCode", data.get("ipCity").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("city_id", str(c, "cityId"));
        d.addProperty("region_id", str(c, "regionId"));
        d.addProperty("county_id", str(c, "countyId"));
        JsonObject reply = ok();
        reply.addProperty("code", "0");
        reply.add("data", d);
        return reply;
    }

    private JsonObject getCityInfo(Map<String, String> p) {
        JsonObject c = city("countyId", p.get("countyId"));
        if (c == null) {
            c = city("cityId", p.get("cityId"));
        }
        if (c == null) {
            c = city("regionId", p.get("regionId"));
        }
        if (c == null) {
            return error(NOT_FOUND, "unknown city");
        }
        JsonObject region = new JsonObject();
        region.addProperty("cityCode", str(c, "cityCode"));
        return with(ok(), "region", region);
    }

    // ------------------------------------------------------------------ live TV

    private List<JsonObject> channels() {
        return list(data.getAsJsonArray("channels"));
    }

    private JsonObject channel(String resourceCode) {
        for (JsonObject c : channels()) {
            if (resourceCode != null && (resourceCode.equals(str(c, "ResourceCode"))
                    || resourceCode.equals(str(c, "channelID")))) {
                return c;
            }
        }
        return null;
    }

    /** A channel as the app's ChannelInfo reads it. */
    private static JsonObject channelInfo(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String internal : new String[] {"schedule", "viewNum", "programTypes", "sources", "offline"}) {
            o.remove(internal);
        }
        o.add("poster", posters("pages/logo_" + str(c, "channelID") + ".png"));
        return o;
    }

    private static JsonArray posters(String path) {
        JsonObject poster = new JsonObject();
        poster.addProperty("type", 1);
        poster.addProperty("localPath", path);
        JsonArray a = new JsonArray();
        a.add(poster);
        return a;
    }

    private JsonObject getChannelTypes() {
        JsonObject reply = ok();
        reply.addProperty("groupVersion", 1);
        return with(reply, "videoTypeList", data.get("channelTypes"));
    }

    private JsonObject getChannels(Map<String, String> p) {
        int videoType = num(p, "videoType", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : channels()) {
            if (!flag(c, "offline") && (videoType <= 0 || c.get("videoType").getAsInt() == videoType)) {
                out.add(channelInfo(c));
            }
        }
        return paged(ok(), "channelInfo", out, num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getChannelDetail(Map<String, String> p) {
        JsonObject c = channel(p.get("channelID"));
        if (c == null && !empty(p.get("tsID"))) {
            for (JsonObject each : channels()) {
                if (p.get("tsID").equals(str(each, "TSID")) && p.get("serviceID") != null
                        && p.get("serviceID").equals(str(each, "serviceid"))
                        && (empty(p.get("networkID")) || p.get("networkID").equals(str(each, "networkId")))) {
                    c = each;
                }
            }
        }
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        if (flag(c, "offline")) {
            return error(CHANNEL_OFFLINE, "the channel is off the air");
        }
        return with(ok(), "channelInfo", channelInfo(c));
    }

    /** One day of a channel's programmes, from its schedule in the data file. */
    private List<JsonObject> programmes(JsonObject c, LocalDate day) {
        List<JsonObject> slots = list(data.getAsJsonObject("schedules").getAsJsonArray(str(c, "schedule")));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i);
            LocalDateTime begin = day.atTime(LocalTime.parse(str(slot, "at")));
            LocalDateTime end = i + 1 < slots.size()
                    ? day.atTime(LocalTime.parse(str(slots.get(i + 1), "at")))
                    : day.plusDays(1).atStartOfDay();
            JsonObject o = new JsonObject();
            // Channel, day and slot in one number that fits the app's int ids (a booking's programme id).
            o.addProperty("programId", String.valueOf(c.get("channelID").getAsInt() * 1000000L
                    + day.toEpochDay() % 10000 * 100 + i));
            o.addProperty("channelID", c.get("channelID").getAsInt());
            o.addProperty("channelResourceCode", str(c, "ResourceCode"));
            o.addProperty("assetID", str(c, "channelCode") + "-" + i);
            o.addProperty("eventName", str(slot, "title"));
            o.addProperty("eventDate", day.format(DAY));
            o.addProperty("eventDesc", str(slot, "desc"));
            o.addProperty("beginTime", begin.format(TIME));
            o.addProperty("endTime", end.format(TIME));
            out.add(o);
        }
        return out;
    }

    /** Programmes overlapping [from, to), within the days the guide holds around today. */
    private List<JsonObject> programmes(JsonObject c, LocalDateTime from, LocalDateTime to) {
        JsonObject days = data.getAsJsonObject("scheduleDays");
        LocalDate today = LocalDate.now();
        LocalDate first = today.minusDays(days.get("before").getAsInt());
        LocalDate last = today.plusDays(days.get("after").getAsInt());
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (LocalDate d = from.toLocalDate().minusDays(1); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            if (d.isBefore(first) || d.isAfter(last)) {
                continue;
            }
            for (JsonObject prog : programmes(c, d)) {
                LocalDateTime b = LocalDateTime.parse(str(prog, "beginTime"), TIME);
                LocalDateTime e = LocalDateTime.parse(str(prog, "endTime"), TIME);
                if (b.isBefore(to) && e.isAfter(from)) {
                    out.add(prog);
                }
            }
        }
        return out;
    }

    private JsonObject current(JsonObject c, LocalDateTime at) {
        List<JsonObject> now = programmes(c, at, at.plusSeconds(1));
        return now.isEmpty() ? null : now.get(0);
    }

    /**
     * For the box stand-in, which knows its channels and guide from the same data: the channel a
     * box tunes, by its ResourceCode or else by networkId, TSID and serviceid, as the data file
     * holds it, with "programme" its programme at that moment (programId, eventName, beginTime,
     * endTime) where the guide has one. Null for an unknown channel.
     */
    public JsonObject tuned(String resourceCode, int networkId, int tsId, int serviceId, LocalDateTime at) {
        JsonObject c = channel(resourceCode);
        for (JsonObject each : channels()) {
            if (c == null && each.get("networkId").getAsInt() == networkId && each.get("TSID").getAsInt() == tsId
                    && each.get("serviceid").getAsInt() == serviceId) {
                c = each;
            }
        }
        if (c == null) {
            return null;
        }
        JsonObject o = c.deepCopy();
        JsonObject programme = current(c, at);
        if (programme != null) {
            o.add("programme", programme);
        }
        return o;
    }

    private static LocalDateTime time(String s, LocalDateTime dflt) {
        try {
            return empty(s) ? dflt : LocalDateTime.parse(s.trim(), TIME);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private JsonObject getChannelProgram(Map<String, String> p) {
        JsonObject c = channel(p.get("channelResourceCode"));
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        if (flag(c, "offline")) {
            return error(CHANNEL_OFFLINE, "the channel is off the air");
        }
        LocalDate today = LocalDate.now();
        LocalDateTime from = time(p.get("beginTime"), today.atStartOfDay());
        LocalDateTime to = time(p.get("endTime"), today.plusDays(1).atStartOfDay());
        return paged(ok(), "program", programmes(c, from, to), num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getTopChannels() {
        List<JsonObject> live = new ArrayList<JsonObject>();
        for (JsonObject c : channels()) {
            if (!flag(c, "offline")) {
                live.add(c);
            }
        }
        Collections.sort(live, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("viewNum").getAsInt() - a.get("viewNum").getAsInt();
            }
        });
        JsonArray out = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        int rank = 1;
        for (JsonObject c : live) {
            JsonObject t = new JsonObject();
            t.addProperty("channelID", str(c, "ResourceCode"));
            t.addProperty("channelName", str(c, "channelName"));
            t.addProperty("logo", "pages/logo_" + str(c, "channelID") + ".png");
            JsonObject prog = current(c, now);
            if (prog != null) {
                t.addProperty("poster", "pages/poster_" + str(prog, "programId") + ".png");
                t.addProperty("eventName", str(prog, "eventName"));
                t.addProperty("beginTime", str(prog, "beginTime"));
                t.addProperty("endTime", str(prog, "endTime"));
            }
            t.addProperty("rank", rank++);
            t.addProperty("viewNum", c.get("viewNum").getAsInt());
            t.addProperty("networkID", c.get("networkId").getAsInt());
            t.addProperty("tsID", c.get("TSID").getAsInt());
            t.addProperty("serviceID", c.get("serviceid").getAsInt());
            out.add(t);
        }
        return with(ok(), "channelList", out);
    }

    private JsonObject getChannelSrc(Map<String, String> p) {
        JsonObject c = channel(p.get("resourceCode"));
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        if (flag(c, "offline")) {
            return error(CHANNEL_OFFLINE, "the channel is off the air");
        }
        return with(ok(), "sources", c.get("sources"));
    }

    /** A channel's live, time-shifted (delay seconds behind) or look-back (shifttime to shiftend) address. */
    private JsonObject getPlayUrl(Map<String, String> p) {
        String code = p.get("resourceCode");
        JsonObject c = channel(code);
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        if (flag(c, "offline")) {
            return error(CHANNEL_OFFLINE, "the channel is off the air");
        }
        String url = "pages/live_" + str(c, "ResourceCode") + ".m3u8";
        if (num(p, "shifttime", 0) > 0) {
            url += "?shifttime=" + p.get("shifttime") + "&shiftend=" + p.get("shiftend");
        } else if (num(p, "delay", 0) > 0) {
            url += "?delay=" + p.get("delay");
        }
        JsonObject reply = ok();
        reply.addProperty("palyURL", url);
        JsonArray urls = new JsonArray();
        urls.add(url);
        reply.add("playURLList", urls);
        return reply;
    }

    private JsonObject getLivePlayUrl(Map<String, String> p) {
        JsonObject c = channel(p.get("resourceCode"));
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        if (flag(c, "offline")) {
            return error(CHANNEL_OFFLINE, "the channel is off the air");
        }
        JsonArray urls = new JsonArray();
        String[] definitions = {"SD", "HD"};
        for (int i = 0; i < definitions.length; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("name", definitions[i]);
            u.addProperty("definition", definitions[i]);
            u.addProperty("rank", i + 1);
            u.addProperty("playURL", "pages/live_" + str(c, "ResourceCode") + "_" + definitions[i].toLowerCase(Locale.ROOT) + ".m3u8");
            urls.add(u);
        }
        JsonObject reply = with(ok(), "playURLList", urls);
        // Seconds until the app asks again; 0: the addresses stay valid.
        reply.addProperty("freshTime", "0");
        reply.addProperty("channelVersion", "1");
        return reply;
    }

    private JsonObject getProgramType(Map<String, String> p) {
        String type = p.get("type");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : list(data.getAsJsonArray("programTypes"))) {
            if (empty(type) || type.equals(str(t, "type"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("name", str(t, "name"));
                out.add(o);
            }
        }
        return with(ok(), "result", array(out));
    }

    private JsonObject getLivePrograms(Map<String, String> p) {
        String typeId = p.get("typeId");
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : channels()) {
            boolean inType = empty(typeId);
            for (JsonElement t : c.getAsJsonArray("programTypes")) {
                inType |= t.getAsString().equals(typeId);
            }
            JsonObject prog = flag(c, "offline") || !inType ? null : current(c, now);
            if (prog != null) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "live");
                o.addProperty("name", str(prog, "eventName"));
                o.addProperty("beginTime", str(prog, "beginTime"));
                o.addProperty("endTime", str(prog, "endTime"));
                o.addProperty("poster", "pages/poster_" + str(prog, "programId") + ".png");
                o.addProperty("channelId", str(c, "ResourceCode"));
                o.addProperty("channelName", str(c, "channelName"));
                o.addProperty("channelLogo", "pages/logo_" + str(c, "channelID") + ".png");
                o.addProperty("customTypes", str(c, "customTypes"));
                o.addProperty("logicNumber", str(c, "logicNumber"));
                o.addProperty("networkID", c.get("networkId").getAsInt());
                o.addProperty("tsID", c.get("TSID").getAsInt());
                o.addProperty("serviceID", c.get("serviceid").getAsInt());
                out.add(o);
            }
        }
        // One list; GetLiveProgramsJson sorts it into its live, hot... lists by each item's type.
        return paged(ok(), "result", out, num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getCurrentProgram(Map<String, String> p) {
        JsonObject c = channel(p.get("channelId"));
        if (c == null) {
            return error(NOT_FOUND, "unknown channel");
        }
        JsonObject prog = current(c, time(p.get("programTime"), LocalDateTime.now()));
        if (prog == null) {
            return error(NOT_FOUND, "no programme at that time");
        }
        JsonObject logo = new JsonObject();
        logo.addProperty("poster", "pages/poster_" + str(prog, "programId") + ".png");
        return with(ok(), "result", logo);
    }

    // ------------------------------------------------------------------ VOD

    private List<JsonObject> assets() {
        return list(data.getAsJsonArray("assets"));
    }

    private JsonObject asset(String resourceCode) {
        for (JsonObject a : assets()) {
            if (resourceCode != null && resourceCode.equals(str(a, "resourceCode"))) {
                return a;
            }
        }
        return null;
    }

    private static boolean inCatalog(JsonObject a, String catalogId) {
        for (JsonElement c : a.getAsJsonArray("catalogs")) {
            if (c.getAsString().equals(catalogId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray assetPosters(JsonObject a) {
        return posters("pages/poster_" + str(a, "resourceCode") + ".png");
    }

    /** An asset as the app's AssetListVo reads it. */
    private static JsonObject assetListVo(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("resourceCode", str(a, "resourceCode"));
        o.addProperty("assetName", str(a, "assetName"));
        o.add("posterInfo", assetPosters(a));
        o.addProperty("customTypes", str(a, "customTypes"));
        o.addProperty("totalChapters", a.get("totalChapters").getAsInt());
        o.addProperty("updateInfo", a.get("updateInfo").getAsInt());
        return o;
    }

    private JsonObject getCatalog(Map<String, String> p) {
        String parent = p.get("parentId");
        int levels = 1 + Math.max(num(p, "iteration", 0), 0);
        List<String> parents = new ArrayList<String>(Collections.singletonList(parent));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int level = 0; level < levels; level++) {
            List<String> next = new ArrayList<String>();
            for (JsonObject c : list(data.getAsJsonArray("catalogs"))) {
                if (parents.contains(str(c, "parentID"))) {
                    out.add(c);
                    next.add(str(c, "columnID"));
                }
            }
            parents = next;
        }
        return with(ok(), "Catalog", array(out));
    }

    private JsonObject getAssetList(Map<String, String> p) {
        String catalogId = p.get("catalogId");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : assets()) {
            if (!flag(a, "offline") && inCatalog(a, catalogId)) {
                out.add(assetListVo(a));
            }
        }
        return paged(ok(), "assetList", out, num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getRecommends(Map<String, String> p) {
        String catalogId = p.get("catalogId");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : assets()) {
            if (!flag(a, "offline") && flag(a, "recommend") && inCatalog(a, catalogId)) {
                JsonObject o = new JsonObject();
                o.addProperty("assetName", str(a, "assetName"));
                o.addProperty("totalChapters", a.get("totalChapters").getAsInt());
                o.addProperty("videoType", a.get("videoType").getAsInt());
                o.addProperty("updateInfo", a.get("updateInfo").getAsInt());
                o.addProperty("bigImg", "pages/big_" + str(a, "resourceCode") + ".png");
                o.addProperty("resourceCode", str(a, "resourceCode"));
                out.add(o);
            }
        }
        return paged(ok(), "assetList", out, num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getRelateAsset(Map<String, String> p) {
        JsonObject a = asset(p.get("resourceCode"));
        if (a == null) {
            return error(NOT_FOUND, "unknown programme");
        }
        JsonArray cats = a.getAsJsonArray("catalogs");
        String leaf = cats.size() == 0 ? null : cats.get(cats.size() - 1).getAsString();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject other : assets()) {
            if (other != a && !flag(other, "offline") && (inCatalog(other, leaf)
                    || str(a, "assetTypes").equals(str(other, "assetTypes")))) {
                out.add(assetListVo(other));
            }
        }
        return paged(ok(), "assetList", out, num(p, "curPage", 1), num(p, "pageSize", 0));
    }

    private JsonObject getAssetDetail(Map<String, String> p) {
        JsonObject a = asset(p.get("resourceCode"));
        if (a == null) {
            return error(NOT_FOUND, "unknown programme");
        }
        if (flag(a, "offline")) {
            return error(ASSET_OFFLINE, "the programme is no longer offered");
        }
        JsonObject info = a.deepCopy();
        for (String internal : new String[] {"catalogs", "recommend", "sources", "offline", "copyrightAreas"}) {
            info.remove(internal);
        }
        info.add("posterInfo", assetPosters(a));
        // The area, which the VOD detail shows on its area line.
        info.addProperty("originName", str(a, "copyrightAreas"));
        return with(ok(), "assetInfo", info);
    }

    private JsonObject getAssetSrc(Map<String, String> p) {
        JsonObject a = asset(p.get("resourceCode"));
        if (a == null) {
            return error(NOT_FOUND, "unknown programme");
        }
        if (flag(a, "offline")) {
            return error(ASSET_OFFLINE, "the programme is no longer offered");
        }
        return with(ok(), "sources", a.get("sources"));
    }

    private JsonObject getSearchLabel(Map<String, String> p) {
        JsonElement labels = data.getAsJsonObject("searchLabels").get(p.get("templateId"));
        return with(ok(), "searchLabel", labels == null ? new JsonArray() : labels);
    }

    // ------------------------------------------------------------------ search

    private static boolean matches(String keyWord, String... texts) {
        if (empty(keyWord)) {
            return true;
        }
        String k = keyWord.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject prompt(Map<String, String> p) {
        String k = p.get("keyWord");
        int count = num(p, "count", 10);
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> seen = new ArrayList<String>();
        for (JsonObject a : assets()) {
            if (!flag(a, "offline") && matches(k, str(a, "assetName"))) {
                seen.add(str(a, "assetName"));
                out.add(promptBean(str(a, "assetName"), "asset", a.get("playCount").getAsInt()));
            }
        }
        for (JsonObject c : channels()) {
            if (!flag(c, "offline") && matches(k, str(c, "channelName"))) {
                out.add(promptBean(str(c, "channelName"), "channel", c.get("viewNum").getAsInt()));
            }
        }
        for (JsonObject app : list(data.getAsJsonArray("apps"))) {
            if (matches(k, str(app, "name")) && !seen.contains(str(app, "name"))) {
                out.add(promptBean(str(app, "name"), "appInfo", 0));
            }
        }
        return with(ok(), "result", array(out.subList(0, Math.min(Math.max(count, 0), out.size()))));
    }

    private static JsonObject promptBean(String word, String name, int hot) {
        JsonObject o = new JsonObject();
        o.addProperty("keyWord", word);
        o.addProperty("_name", name);
        o.addProperty("hot", String.valueOf(hot));
        return o;
    }

    /**
     * The groups asked for in data (or name), separated by ";"; without either, every group of
     * the search screen's "all" page: apps, programmes, channels and each kind of asset. Games
     * are apps too, apart only when gameInfo is asked for beside appInfo.
     */
    private JsonObject searchByCategory(Map<String, String> p) {
        String kinds = empty(p.get("data")) ? p.get("name") : p.get("data");
        JsonObject assetKinds = data.getAsJsonObject("assetKinds");
        if (empty(kinds)) {
            kinds = "appInfo;program;channel";
            for (String kind : assetKinds.keySet()) {
                kinds += ";asset:" + kind;
            }
        }
        boolean gamesApart = Arrays.asList(kinds.split(";")).contains("gameInfo");
        JsonArray result = new JsonArray();
        for (String kind : kinds.split(";")) {
            List<JsonObject> found;
            String title;
            switch (kind) {
                case "program": found = searchProgrammes(p, false); title = "Programmes"; break;
                case "live": found = searchProgrammes(p, true); title = "On now"; break;
                case "channel": found = searchChannels(p); title = "Channels"; break;
                case "appInfo": found = searchApps(p, gamesApart ? Boolean.FALSE : null); title = "Apps"; break;
                case "gameInfo": found = searchApps(p, Boolean.TRUE); title = "Games"; break;
                case "asset": found = searchAssets(p, null); title = "Films and series"; break;
                default:
                    JsonObject assetKind = kind.startsWith("asset:") ? assetKinds.getAsJsonObject(kind.substring(6)) : null;
                    if (assetKind == null) {
                        continue;
                    }
                    found = searchAssets(p, str(assetKind, "catalog"));
                    title = str(assetKind, "title");
                    break;
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", kind);
            group.addProperty("title", title);
            int size = num(p, "pageSize", 0);
            int page = Math.max(num(p, "page", 1), 1);
            JsonObject pagedGroup = paged(new JsonObject(), "result", found, page, size);
            group.addProperty("page", page);
            group.addProperty("totalCount", found.size());
            group.add("result", pagedGroup.get("result"));
            result.add(group);
        }
        return with(ok(), "result", result);
    }

    /** "[2016-01-01 TO 2016-01-04]" as sent by SKManager.getDateRange, both days included. */
    private LocalDateTime[] dateRange(String range) {
        LocalDate today = LocalDate.now();
        LocalDateTime[] out = {today.atStartOfDay(), today.plusDays(1).atStartOfDay()};
        if (!empty(range)) {
            String[] ends = range.replace("[", "").replace("]", "").split(" TO ");
            if (ends.length == 2) {
                out[0] = LocalDate.parse(ends[0].trim(), DAY).atStartOfDay();
                out[1] = LocalDate.parse(ends[1].trim(), DAY).plusDays(1).atStartOfDay();
            }
        }
        return out;
    }

    private List<JsonObject> searchProgrammes(Map<String, String> p, boolean onNow) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime[] range = onNow ? new LocalDateTime[] {now, now.plusSeconds(1)} : dateRange(p.get("field_date"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : channels()) {
            if (flag(c, "offline")) {
                continue;
            }
            for (JsonObject prog : programmes(c, range[0], range[1])) {
                if (matches(p.get("keyWord"), str(prog, "eventName"), str(c, "channelName"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("programId", str(prog, "programId"));
                    o.addProperty("eventName", str(prog, "eventName"));
                    o.addProperty("beginTime", str(prog, "beginTime"));
                    o.addProperty("endTime", str(prog, "endTime"));
                    channelFields(o, c);
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static void channelFields(JsonObject o, JsonObject c) {
        o.addProperty("channelName", str(c, "channelName"));
        o.addProperty("channelResourceCode", str(c, "ResourceCode"));
        o.addProperty("channelLogoUrl", "pages/logo_" + str(c, "channelID") + ".png");
        o.addProperty("channelIconUrl", "pages/logo_" + str(c, "channelID") + ".png");
        o.addProperty("networkID", str(c, "networkId"));
        o.addProperty("tsID", str(c, "TSID"));
        o.addProperty("serviceID", str(c, "serviceid"));
        o.addProperty("btvSupport", c.get("btvSupport").getAsInt());
    }

    private List<JsonObject> searchChannels(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : channels()) {
            if (!flag(c, "offline") && matches(p.get("keyWord"), str(c, "channelName"))) {
                JsonObject o = new JsonObject();
                o.addProperty("resourceCode", str(c, "ResourceCode"));
                channelFields(o, c);
                out.add(o);
            }
        }
        return out;
    }

    /** Games only, other apps only, or (games null) every app. */
    private List<JsonObject> searchApps(Map<String, String> p, Boolean games) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject app : list(data.getAsJsonArray("apps"))) {
            if ((games == null || "1".equals(str(app, "appType")) == games)
                    && matches(p.get("keyWord"), str(app, "name"), str(app, "tags"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(app, "appId"));
                o.addProperty("appName", str(app, "name"));
                o.addProperty("appDesc", str(app, "appDesc"));
                o.addProperty("appFilePackage", str(app, "appFilePackage"));
                o.addProperty("apkFileUrl", str(app, "apkFileUrl"));
                o.addProperty("apkFileSize", str(app, "size"));
                o.addProperty("versionCode", str(app, "versionCode"));
                o.addProperty("logoUrl", app.getAsJsonArray("appLogos").size() > 0
                        ? app.getAsJsonArray("appLogos").get(0).getAsString() : null);
                o.addProperty("iconUrl", app.getAsJsonArray("appIcons").size() > 0
                        ? app.getAsJsonArray("appIcons").get(0).getAsString() : null);
                o.addProperty("command", str(app, "command"));
                o.addProperty("opMode", app.get("opMode").getAsInt());
                o.addProperty("opFileUrl", str(app, "opFileUrl"));
                out.add(o);
            }
        }
        return out;
    }

    /** Assets that match the keyword and label fields, within a kind's catalog when one is given. */
    private List<JsonObject> searchAssets(final Map<String, String> p, String kindCatalog) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject a : assets()) {
            if (flag(a, "offline") || (kindCatalog != null && !inCatalog(a, kindCatalog))
                    || !matches(p.get("keyWord"), str(a, "assetName"), str(a, "director"), str(a, "leadingActor"))
                    || (!empty(p.get("field_categorys")) && !inCatalog(a, p.get("field_categorys")))) {
                continue;
            }
            boolean keep = true;
            for (Map.Entry<String, String> f : p.entrySet()) {
                String field = f.getKey().startsWith("field_") ? f.getKey().substring(6) : null;
                if (field != null && !empty(f.getValue()) && a.has(field)
                        && !str(a, field).contains(f.getValue())) {
                    keep = false;
                }
            }
            if (keep) {
                found.add(a);
            }
        }
        final String sort = p.get("sort");
        if (!empty(sort)) {
            final int sign = "desc".equalsIgnoreCase(p.get("order")) ? -1 : 1;
            Collections.sort(found, new Comparator<JsonObject>() {
                public int compare(JsonObject x, JsonObject y) {
                    String a = x.has(sort) ? str(x, sort) : "";
                    String b = y.has(sort) ? str(y, sort) : "";
                    return sign * a.compareTo(b);
                }
            });
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : found) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"resourceCode", "assetName", "assetTypes", "director",
                    "leadingActor", "year", "totalChapters", "updateInfo"}) {
                o.addProperty(k, str(a, k));
            }
            o.addProperty("posterServer", "");
            JsonObject poster = new JsonObject();
            poster.addProperty("localPath", "pages/poster_" + str(a, "resourceCode") + ".png");
            JsonArray posters = new JsonArray();
            posters.add(poster);
            o.add("posterList", posters);
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ app store and update

    private List<JsonObject> apps() {
        return list(data.getAsJsonArray("apps"));
    }

    private static JsonObject appDetail(JsonObject app) {
        JsonObject o = app.deepCopy();
        o.remove("recommend");
        o.remove("messages");
        return o;
    }

    private JsonObject getTypeApps(Map<String, String> p) {
        String typeId = p.get("typeId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject app : apps()) {
            if (empty(typeId) || typeId.equals(str(app, "appType"))) {
                found.add(appDetail(app));
            }
        }
        JsonObject infos = paged(new JsonObject(), "resultList", found, num(p, "start", 1), num(p, "limit", 0));
        return with(ok(), "resultObject", infos);
    }

    private JsonObject getAppDetail(Map<String, String> p) {
        for (JsonObject app : apps()) {
            if ((!empty(p.get("appId")) && p.get("appId").equals(str(app, "appId")))
                    || (!empty(p.get("packageName")) && p.get("packageName").equals(str(app, "appFilePackage")))) {
                return with(ok(), "resultObject", appDetail(app));
            }
        }
        return error(NOT_FOUND, "unknown app");
    }

    private JsonObject getAppDetails(Map<String, String> p) {
        List<String> wanted = new ArrayList<String>();
        for (String key : new String[] {"packageNames", "appIds"}) {
            if (!empty(p.get(key))) {
                for (String s : p.get(key).split("[,;]")) {
                    wanted.add(s.trim());
                }
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject app : apps()) {
            if (wanted.contains(str(app, "appFilePackage")) || wanted.contains(str(app, "appId"))) {
                out.add(appDetail(app));
            }
        }
        return with(ok(), "resultObject", array(out));
    }

    /** Keeps a user's action on a store app (optType 1 download, 3 open), named by its id or package. */
    private JsonObject submitUserOpera(Map<String, String> p) {
        if (empty(p.get("optType"))) {
            return error(MISSING_PARAMETER, "optType is required");
        }
        JsonObject app = getAppDetail(p);
        if (app.get("ret").getAsInt() != OK) {
            return app;
        }
        JsonObject opera = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            opera.addProperty(e.getKey(), e.getValue());
        }
        userOperas.add(opera);
        return ok();
    }

    /** application is "3_&lt;package type&gt;_&lt;installed version code&gt;". */
    private JsonObject versionUpdate(Map<String, String> p) {
        String application = p.get("application");
        if (empty(application) || empty(p.get("version"))) {
            return error(MISSING_PARAMETER, "version and application are required");
        }
        String[] parts = application.split("_");
        int installed;
        try {
            installed = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return error(BAD_DATA, "bad application: " + application);
        }
        JsonObject update = data.getAsJsonObject("appUpdate");
        JsonArray infos = new JsonArray();
        if (Integer.parseInt(str(update, "updateversion")) > installed) {
            infos.add(update.deepCopy());
        }
        JsonObject reply = with(ok(), "updateinfo", infos);
        reply.add("params", new JsonArray());
        return reply;
    }

    // ------------------------------------------------------------------ data collection, feedback

    /** The body is a JSON array of reports, each with a header and its events. */
    private JsonObject collect(String body) {
        JsonArray batch;
        try {
            batch = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException e) {
            return error(BAD_DATA, "the reports are not a JSON array");
        }
        for (JsonElement e : batch) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("header") || !e.getAsJsonObject().has("event")) {
                return error(BAD_DATA, "each report needs a header and events");
            }
        }
        for (JsonElement e : batch) {
            reports.add(e.getAsJsonObject());
        }
        log("data reports: " + batch.size());
        return ok();
    }

    private JsonObject feedback(Map<String, String> p) {
        if (empty(p.get("detail"))) {
            return error(MISSING_PARAMETER, "detail is required");
        }
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        f.addProperty("id", String.valueOf(nextId++));
        feedback.add(f);
        return ok();
    }

    private JsonObject getLongUrl(Map<String, String> p) {
        JsonElement url = data.getAsJsonObject("shortUrls").get(p.get("k"));
        if (url == null) {
            return error(NOT_FOUND, "unknown short link");
        }
        return with(ok(), "result", url);
    }

    // ------------------------------------------------------------------ user centre

    private JsonObject userByTicket(Map<String, String> p) {
        String id = tickets.get(p.get("ticket"));
        return id == null ? null : users.get(id);
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users.values()) {
            if (value != null && value.equals(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    /** A logged-in reply: the user with a new ticket. */
    private JsonObject loggedIn(JsonObject u) {
        String ticket = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tickets.put(ticket, str(u, "id"));
        JsonObject result = u.deepCopy();
        result.addProperty("ticket", ticket);
        return with(ok(), "result", result);
    }

    private boolean smsCodeOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private JsonObject userCentre(String action, Map<String, String> p) {
        switch (action) {
            case "user_phoneExist":
                if (empty(p.get("phone"))) {
                    return error(MISSING_PARAMETER, "phone is required");
                }
                return userBy("phone", p.get("phone")) == null ? ok() : error(PHONE_EXISTS, "the phone is registered");
            case "user_getSMSActCode": {
                String phone = p.get("phone");
                if (empty(phone)) {
                    return error(MISSING_PARAMETER, "phone is required");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                return ok();
            }
            case "user_verifySMSActCode":
                return smsCodeOk(p.get("phone"), p.get("smsActCode")) ? ok() : error(WRONG_SMS_CODE, "wrong SMS code");
            case "user_register": return register(p);
            case "user_login": return login(p);
            case "user_passwordFind": {
                JsonObject u = userBy("phone", p.get("phone"));
                if (u == null) {
                    return error(UNKNOWN_USER, "no account has this phone");
                }
                if (!smsCodeOk(p.get("phone"), p.get("smsActCode"))) {
                    return error(WRONG_SMS_CODE, "wrong SMS code");
                }
                smsCodes.remove(p.get("phone"));
                u.addProperty("password", p.get("password"));
                return loggedIn(u);
            }
            case "user_bindOpen": return bindOpen(p);
            case "user_unbindOpen": {
                JsonObject open = openAccounts.get(p.get("openUserId"));
                if (open == null || str(open, "owner") == null) {
                    return error(NOT_FOUND, "the account is not bound");
                }
                open.remove("owner");
                return ok();
            }
            default: break;
        }
        JsonObject u = userByTicket(p);
        if (u == null) {
            return error(BAD_TICKET, "please log in");
        }
        String uid = str(u, "id");
        switch (action) {
            case "user_info": return with(ok(), "result", u);
            case "user_modify":
                if (!empty(p.get("newPassword"))) {
                    if (!String.valueOf(p.get("password")).equals(str(u, "password"))) {
                        return error(WRONG_PASSWORD, "wrong password");
                    }
                    u.addProperty("password", p.get("newPassword"));
                }
                if (!empty(p.get("nickname"))) {
                    u.addProperty("nickname", p.get("nickname"));
                }
                return with(ok(), "result", u);
            case "user_modifyPhone": {
                String phone = p.get("newPhone");
                if (!smsCodeOk(phone, p.get("newSmsActCode"))) {
                    return error(WRONG_SMS_CODE, "wrong SMS code");
                }
                JsonObject other = userBy("phone", phone);
                if (other != null && other != u) {
                    return error(PHONE_TAKEN, "the phone is registered to another account");
                }
                smsCodes.remove(phone);
                u.addProperty("phone", phone);
                return with(ok(), "result", u);
            }
            case "user_listOpen": {
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject open : openAccounts.values()) {
                    if (uid.equals(str(open, "owner"))) {
                        JsonObject o = open.deepCopy();
                        o.remove("owner");
                        out.add(o);
                    }
                }
                return with(ok(), "result", array(out));
            }
            case "favorite_create": return save(favorites, uid, p);
            case "bookmark_create": return save(bookmarks, uid, p);
            case "favorite_get": return find(favorites, uid, p);
            case "bookmark_get": return find(bookmarks, uid, p);
            case "favorite_list": return listOf(favorites, uid, p);
            case "bookmark_list": return listOf(bookmarks, uid, p);
            case "favorite_delete": return delete(favorites, uid, p);
            case "bookmark_delete": return delete(bookmarks, uid, p);
            default: return error(NOT_FOUND, "no such action");
        }
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (empty(phone) || empty(p.get("password"))) {
            return error(MISSING_PARAMETER, "phone and password are required");
        }
        if (!smsCodeOk(phone, p.get("smsActCode"))) {
            return error(WRONG_SMS_CODE, "wrong SMS code");
        }
        if (userBy("phone", phone) != null) {
            return error(PHONE_TAKEN, "the phone is registered");
        }
        smsCodes.remove(phone);
        JsonObject u = new JsonObject();
        String id = String.valueOf(9000000 + users.size() + 1);
        u.addProperty("id", id);
        u.addProperty("name", empty(p.get("name")) ? id : p.get("name"));
        u.addProperty("nickname", u.get("name").getAsString());
        u.addProperty("password", p.get("password"));
        u.addProperty("phone", phone);
        u.addProperty("userType", "");
        u.addProperty("headPicUrl", "");
        users.put(id, u);
        JsonObject open = openAccounts.get(p.get("openUserId"));
        if (open != null) {
            bind(open, u);
        }
        return "1".equals(p.get("login")) ? loggedIn(u) : with(ok(), "result", u);
    }

    private static boolean social(String userType) {
        return "QQ".equals(userType) || "WX".equals(userType) || "SW".equals(userType);
    }

    /** A social login sends the open id as name and the access token as password. */
    private JsonObject login(Map<String, String> p) {
        String name = p.get("name");
        if (empty(name) || empty(p.get("password"))) {
            return error(MISSING_PARAMETER, "name and password are required");
        }
        String userType = p.get("userType");
        if (social(userType)) {
            JsonObject open = openAccounts.get(name);
            if (open == null) {
                open = new JsonObject();
                open.addProperty("id", name);
                open.addProperty("userType", userType);
                open.addProperty("nickname", userType + " user " + name.substring(Math.max(0, name.length() - 4)));
                open.addProperty("headPicUrl", "pages/head_" + name + ".png");
                openAccounts.put(name, open);
            }
            String owner = str(open, "owner");
            if (owner == null) {
                JsonObject reply = error(OPEN_USER_NOT_BOUND, "the account is not bound to a user yet");
                JsonObject result = open.deepCopy();
                result.addProperty("ticket", "");
                reply.add("result", result);
                return reply;
            }
            return loggedIn(users.get(owner));
        }
        JsonObject u = userBy("name", name);
        if (u == null) {
            u = userBy("phone", name);
        }
        if (u == null) {
            return error(UNKNOWN_USER, "no such user");
        }
        if (!p.get("password").equals(str(u, "password"))) {
            return error(WRONG_PASSWORD, "wrong password");
        }
        return loggedIn(u);
    }

    /** Binds a social account to the logged-in user (ticket) or to the user named with its password. */
    private JsonObject bindOpen(Map<String, String> p) {
        JsonObject open = openAccounts.get(p.get("openUserId"));
        if (open == null) {
            return error(NOT_FOUND, "unknown social account");
        }
        JsonObject u = userByTicket(p);
        if (u == null) {
            u = userBy("name", p.get("name"));
            if (u == null) {
                u = userBy("phone", p.get("name"));
            }
            if (u == null) {
                return error(UNKNOWN_USER, "no such user");
            }
            if (!String.valueOf(p.get("password")).equals(str(u, "password"))) {
                return error(WRONG_PASSWORD, "wrong password");
            }
        }
        bind(open, u);
        return loggedIn(u);
    }

    /** The user a social account is bound to takes its picture when the user has none. */
    private static void bind(JsonObject open, JsonObject u) {
        open.addProperty("owner", str(u, "id"));
        if (empty(str(u, "headPicUrl"))) {
            u.add("headPicUrl", open.get("headPicUrl"));
        }
    }

    private static final String[] RECORD_FIELDS = {"objId", "name", "time", "logoUrl", "type",
            "objDesc", "data", "command", "networkID", "tsID", "serviceID", "iconUrl", "logicNumber",
            "customTypes", "playTime", "chapters"};

    /** Adds a favourite or bookmark, or updates the user's record of the same type and object. */
    private JsonObject save(List<JsonObject> records, String uid, Map<String, String> p) {
        if (empty(p.get("objId")) || empty(p.get("type"))) {
            return error(MISSING_PARAMETER, "objId and type are required");
        }
        JsonObject r = null;
        for (JsonObject each : records) {
            if (uid.equals(str(each, "userId")) && p.get("type").equals(str(each, "type"))
                    && p.get("objId").equals(str(each, "objId"))) {
                r = each;
            }
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", String.valueOf(nextId++));
            r.addProperty("userId", uid);
            r.addProperty("rank", 0);
            records.add(r);
        }
        for (String k : RECORD_FIELDS) {
            String v = p.get(k);
            if (v == null) {
                continue;
            }
            if (k.equals("time") || k.equals("networkID") || k.equals("tsID") || k.equals("serviceID") || k.equals("playTime")) {
                try {
                    r.addProperty(k, Long.parseLong(v));
                } catch (NumberFormatException e) {
                    r.addProperty(k, 0);
                }
            } else {
                r.addProperty(k, v);
            }
        }
        if (!r.has("time") || r.get("time").getAsLong() == 0) {
            r.addProperty("time", System.currentTimeMillis());
        }
        // The backend knows its apps: an app record carries the store app's own fields.
        for (JsonObject app : apps()) {
            if ("app".equals(p.get("type")) && p.get("objId").equals(str(app, "appId"))) {
                for (String k : new String[] {"appFilePackage", "apkFileUrl", "versionCode", "opMode", "opFileUrl"}) {
                    if (app.has(k)) {
                        r.add(k, app.get(k));
                    }
                }
            }
        }
        return with(ok(), "result", r);
    }

    private JsonObject find(List<JsonObject> records, String uid, Map<String, String> p) {
        JsonObject reply = ok();
        reply.add("result", null);
        for (JsonObject r : records) {
            if (uid.equals(str(r, "userId")) && str(r, "objId").equals(p.get("objId"))
                    && (empty(p.get("type")) || p.get("type").equals(str(r, "type")))) {
                reply.add("result", r.deepCopy());
            }
        }
        return reply;
    }

    /** Newest first; pager.page is the page sent and pager.total the number of pages. */
    private JsonObject listOf(List<JsonObject> records, String uid, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : records) {
            if (uid.equals(str(r, "userId")) && (empty(p.get("type")) || p.get("type").equals(str(r, "type")))) {
                mine.add(r);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            }
        });
        JsonObject page = paged(new JsonObject(), "result", mine, num(p, "page", 1), num(p, "pageSize", 0));
        JsonObject pager = new JsonObject();
        pager.addProperty("page", page.get("curPage").getAsInt());
        pager.addProperty("total", page.get("pageCount").getAsInt());
        JsonObject reply = with(ok(), "result", page.get("result"));
        reply.add("pager", pager);
        reply.addProperty("count", mine.size());
        return reply;
    }

    /** Deletes the user's records whose ids are given, separated by ";" as the screens send them. */
    private JsonObject delete(List<JsonObject> records, String uid, Map<String, String> p) {
        if (empty(p.get("id"))) {
            return error(MISSING_PARAMETER, "id is required");
        }
        List<String> ids = new ArrayList<String>();
        for (String id : p.get("id").split("[;,]")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        int removed = 0;
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (uid.equals(str(r, "userId")) && ids.contains(str(r, "id"))) {
                records.remove(i);
                removed++;
            }
        }
        return removed == 0 ? error(NOT_FOUND, "no such record") : ok();
    }
}
