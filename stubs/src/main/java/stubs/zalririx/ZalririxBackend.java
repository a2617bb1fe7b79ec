// A small working replacement of the Zalririx tracking SDK's backend, for tests and local runs.
// It serves the SDK's REST API (user creation, SMS OTP and access tokens, user details, passes,
// payment profiles, trackers and their event batches, journeys, transactions, stations, communities,
// tariffs, tracking parameters, server clock and client compatibility, DrateRio status) and, under
// /oauth2/, an STS that is a plain sign-in stand-in: it issues its own tokens and refuses unknown or
// revoked ones. A user made from a mobile-card token needs the mobile-card login stand-in to vouch for
// that token. The SMS that carries an OTP is kept per phone number (lastSmsTo(phone)); tests read the
// OTP with lastOtpFor(phone). Binds to 127.0.0.1 only.
package stubs.zalririx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZalririxBackend {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route handler: gets the request, returns the answer. */
    interface Handler {
        Resp handle(Req req);
    }

    private record Route(String method, Pattern pattern, boolean signedIn, Handler handler) {
    }

    /** A request as the handlers see it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final String body;
        String[] groups = new String[0];
        Store.User user;

        Req(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String group(int i) {
            return groups[i - 1];
        }

        JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonAny() {
            return body == null || body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            Map<String, String> out = new HashMap<>();
            if (body != null) decodePairs(body, out);
            return out;
        }
    }

    /** An answer: status, JSON body (null = empty body) and extra headers. */
    static final class Resp {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool;
    final Store store;
    private final Support support;

    private ZalririxBackend(int port, String loginUrl) throws IOException {
        store = new Store(Catalog.load());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        new SignIn(store, loginUrl).register(this);
        new Account(store).register(this);
        new Tracking(store).register(this);
        new Catalog.Routes(store).register(this);
        support = new Support(store);
        support.register(this);
    }

    /** Starts the backend on 127.0.0.1; port 0 picks a free port. Mobile-card tokens are checked at the calsara.login.url setting. */
    public static ZalririxBackend start(int port) {
        return start(port, null);
    }

    /** Starts the backend on 127.0.0.1, checking mobile-card tokens at the login stand-in at loginUrl. */
    public static ZalririxBackend start(int port, String loginUrl) {
        try {
            ZalririxBackend backend = new ZalririxBackend(port, loginUrl);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SDK's API base URL (the SDK's server URL setting), ends with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The backend's domain as the first path segment of an address of this replacement (see domainUrl()). */
    static final String DOMAIN_SEGMENT = "/zalririx.com";

    /**
     * The API base URL with the tracking backend's domain name in its path
     * (http://127.0.0.1:PORT/zalririx.com/), ends with '/'. The app tells this backend's error answers
     * from others by that name in the request's URL; requests under it reach the same routes.
     */
    public String domainUrl() {
        return baseUrl() + DOMAIN_SEGMENT.substring(1) + "/";
    }

    /** The request path without a leading domain segment. */
    private static String withoutDomainSegment(String path) {
        return path.startsWith(DOMAIN_SEGMENT + "/") ? path.substring(DOMAIN_SEGMENT.length()) : path;
    }

    /** The STS base URL, in place of ".../oauth2/", ends with '/'. */
    public String stsUrl() {
        return baseUrl() + "oauth2/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS one-time code issued for this phone number (the code of lastSmsTo(phone)), or null. */
    public String lastOtpFor(String phone) {
        synchronized (store) {
            Store.Otp otp = store.lastOtpByPhone.get(phone);
            return otp == null ? null : otp.code;
        }
    }

    /** The text of the last SMS sent to this phone number (to the number of the last SMS if null), or null. */
    public String lastSmsTo(String phone) {
        synchronized (store) {
            return store.lastSmsByPhone.get(phone == null ? store.lastSmsTo : phone);
        }
    }

    /**
     * The DrateRio status of a tracker as a push would carry it (Firebase data layout: status,
     * updatedAt, countdownDuration, trackerId, userId; times in epoch milliseconds), or null for an
     * unknown tracker.
     */
    public Map<String, String> drateRioPushData(String trackerId) {
        synchronized (store) {
            Store.Tracker t = store.trackers.get(trackerId);
            if (t == null) return null;
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", Tracking.drateRioStatus(t));
            data.put("updatedAt", Long.toString(Tracking.drateRioUpdatedAt(t)));
            data.put("countdownDuration", Long.toString(Tracking.DRATERIO_COUNTDOWN_MS));
            data.put("trackerId", t.id);
            data.put("userId", t.userId);
            return data;
        }
    }

    /**
     * The server finds that the traveller of the running tracker (the one checked in last) has left the vehicle: it
     * plans that tracker's smart stop (its DrateRio status turns "out", the countdown runs from now) and gives the
     * push it sends to the tracker's user (as drateRioPushData), or null when no tracker runs.
     */
    public Map<String, String> smartStop() {
        synchronized (store) {
            Store.Tracker running = null;
            for (Store.Tracker t : store.trackers.values()) {
                if (t.checkedOutAt < 0) running = t;
            }
            if (running == null) return null;
            running.smartStopAt = System.currentTimeMillis();
            return drateRioPushData(running.id);
        }
    }

    /** Test use (push): the FCM token the user with this phone number registered last, or null. */
    public String pushTokenOf(String phone) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (phone.equals(u.phone()) && u.pushToken != null) return str(u.pushToken, "token");
            }
            return null;
        }
    }

    /**
     * Test use: what the user with this phone number holds at the backend (details, passes, payment
     * profiles, push token), as a copy, or null.
     */
    public JsonObject accountOf(String phone) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (!phone.equals(u.phone())) continue;
                JsonObject account = new JsonObject();
                account.add("details", u.details.deepCopy());
                com.google.gson.JsonArray passes = new com.google.gson.JsonArray();
                u.passes.values().forEach(p -> passes.add(p.deepCopy()));
                account.add("passes", passes);
                com.google.gson.JsonArray profiles = new com.google.gson.JsonArray();
                u.profiles.forEach(p -> profiles.add(p.deepCopy()));
                account.add("paymentProfiles", profiles);
                if (u.pushToken != null) account.add("pushToken", u.pushToken.deepCopy());
                return account;
            }
            return null;
        }
    }

    /** Test use: the support requests the user with this phone number sent, oldest first, as copies. */
    public List<JsonObject> supportRequestsOf(String phone) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject request : support.requests) {
                if (phone.equals(request.get("phone").getAsString())) out.add(request.deepCopy());
            }
            return out;
        }
    }

    /** Test use: another device of the user holds this tracker now (it gets that device's tracking token); false if unknown. */
    public boolean trackElsewhere(String trackerId) {
        synchronized (store) {
            Store.Tracker t = store.trackers.get(trackerId);
            if (t != null) t.trackingToken = Store.newId("tracking-token");
            return t != null;
        }
    }

    // ---- routing -------------------------------------------------------------------------------

    /** Registers a route; signedIn routes need a valid access token and get req.user set. */
    void on(String method, String pathRegex, boolean signedIn, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), signedIn, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) decodePairs(rawQuery, req.query);
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!v.isEmpty()) req.headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
            });
            resp = dispatch(req);
        } catch (RuntimeException e) {
            resp = error(400, 0x01000000, "Bad request: " + e.getMessage());
        }
        byte[] bytes = resp.body == null ? new byte[0] : GSON.toJson(resp.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.now().atOffset(ZoneOffset.UTC)));
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Resp dispatch(Req req) {
        String path = withoutDomainSegment(req.path);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            boolean methodOk = route.method.equals(req.method) || ("HEAD".equals(req.method) && "GET".equals(route.method));
            if (!methodOk) continue;
            req.groups = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) req.groups[i] = m.group(i + 1);
            synchronized (store) {
                if (route.signedIn) {
                    req.user = store.userForRequest(req);
                    if (req.user == null) return error(401, 0x04018004, "Unknown, expired or revoked access token");
                }
                return route.handler.handle(req);
            }
        }
        return pathKnown ? error(405, 0x01000005, "Method not allowed") : error(404, 0x01000004, "No such endpoint: " + path);
    }

    // ---- helpers shared by the route classes -----------------------------------------------------

    static Resp ok(JsonElement body) {
        return new Resp(200, body == null ? new JsonObject() : body);
    }

    /** The SDK's error body: status, code, message. */
    static Resp error(int status, int code, String message) {
        return new Resp(status, obj("status", status, "code", code, "message", message));
    }

    /**
     * One page of a list, paged as the SDK expects: query items (page size) and after (id of the
     * last item of the previous page); a next page is announced as "Link: <url>;rel=next".
     */
    static Resp page(Req req, List<JsonObject> all) {
        int items = 20;
        if (req.q("items") != null && !req.q("items").isBlank()) items = Integer.parseInt(req.q("items"));
        if (items <= 0) return error(400, 0x01000001, "items must be positive");
        items = Math.min(items, 100);
        int from = 0;
        String after = req.q("after");
        if (after != null && !after.isBlank()) {
            from = -1;
            for (int i = 0; i < all.size(); i++) {
                if (after.equals(str(all.get(i), "id"))) from = i + 1;
            }
            if (from < 0) return error(400, 0x01000002, "Unknown page cursor: " + after);
        }
        int to = Math.min(all.size(), from + items);
        JsonArray out = new JsonArray();
        for (JsonObject o : all.subList(from, to)) out.add(o);
        Resp resp = ok(out);
        if (to < all.size()) {
            String host = req.header("Host") == null ? "127.0.0.1" : req.header("Host");
            String next = "http://" + host + req.path + "?items=" + items + "&after=" + str(all.get(to - 1), "id");
            if (req.q("communityId") != null) next += "&communityId=" + req.q("communityId");
            resp.header("Link", "<" + next + ">;rel=next");
        }
        return resp;
    }

    private static final DateTimeFormatter ISO_MILLIS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** An instant as sent on the wire: UTC, milliseconds, trailing 'Z'. */
    static String iso(long epochMilli) {
        return ISO_MILLIS.format(Instant.ofEpochMilli(epochMilli));
    }

    /** Reads an instant sent as an ISO-8601 string or as epoch milliseconds; -1 if absent. */
    static long time(JsonElement e) {
        if (e == null || e.isJsonNull()) return -1;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            return time(o.has("value") ? o.get("value") : o.get("time"));
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsLong();
        String s = p.getAsString();
        if (s.matches("-?\\d+")) return Long.parseLong(s);
        return java.time.OffsetDateTime.parse(s).toInstant().toEpochMilli();
    }

    /** The first of the keys present in o as a string (a nested {"value": ...} is unwrapped). */
    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonObject() && e.getAsJsonObject().has("value")) e = e.getAsJsonObject().get("value");
            if (e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    /** A JSON object from name/value pairs (String, Number, Boolean, JsonElement, Collection, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], toJson(kv[i + 1]));
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(toJson(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static void decodePairs(String raw, Map<String, String> out) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
