// A small working replacement of the app backend for tests and local runs: the VBE REST API
// (shop, customer account, subscriptions, GTC, info messages, contact, vouchers, version check),
// the HAFAS timetable on the same base and the WSO2 gateway token endpoint, which is a plain
// sign-in stand-in that issues app tokens. A user's token is taken only when the mobile-card login
// stand-in vouches for it (its userinfo endpoint); each such user has an account of their own.
// Binds to 127.0.0.1 only.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /** A handler gets the request and returns a JSON-able body, a {@link Resp}, or null (204). */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private record Route(String method, Pattern pattern, List<String> names, boolean needsUser, Handler handler) {
    }

    /** A request as the handlers see it. */
    static final class Req {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final String body;
        /** The signed-in customer of the token header, or null. */
        Account.Customer customer;

        Req(String method, String body) {
            this.method = method;
            this.body = body;
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, List.of());
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body == null ? "" : body);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "request body is not a JSON object");
        }
    }

    /** A reply with its own status and content type. */
    record Resp(int status, String contentType, byte[] bytes) {
        static Resp json(int status, Object body) {
            return new Resp(status, "application/json; charset=utf-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answered as {"code", "description", "errorDomain"}, which the app's ErrorModel reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final String domain;

        ApiError(int status, String code, String description) {
            this(status, code, description, "VBE");
        }

        ApiError(int status, String code, String description, String domain) {
            super(description);
            this.status = status;
            this.code = code;
            this.domain = domain;
        }
    }

    final Data data;
    final Timetable timetable;
    final Shop shop;
    final Account account;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> appTokens = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    /** The backends running in this JVM, whose customers' cards the tracking replacement looks up. */
    private static final List<BackendStub> RUNNING = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendStub(int port, String loginUrl) throws IOException {
        data = Data.load();
        timetable = new Timetable(data);
        account = new Account(data, loginUrl);
        shop = new Shop(data, account);
        account.shop = shop;
        timetable.register(this);
        shop.register(this);
        account.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        RUNNING.add(this);
    }

    /** Starts the stub on 127.0.0.1; port 0 picks a free port. User tokens are checked at the calsara.login.url setting. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port, null);
    }

    /** Starts the stub on 127.0.0.1, checking user tokens at the login stand-in at loginUrl. */
    public static BackendStub start(int port, String loginUrl) throws IOException {
        return new BackendStub(port, loginUrl);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base of the VBE Retrofit services (replaces https://connect.api.example/rest/). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/rest/";
    }

    /** Base of the WSO2 gateway Retrofit service (replaces https://gateway.api.cloud.wso2.com/). */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + port() + "/gateway/";
    }

    public void stop() {
        RUNNING.remove(this);
        server.stop(0);
    }

    /**
     * Test hook: the card payment of a reservation went through at the payment provider. The stub
     * itself never settles card payments (the payment stand-in declines), only test code may.
     */
    public synchronized void markPaid(String reservationId) {
        shop.settleCardPayment(reservationId);
    }

    /** Test use: the requests received so far, as "METHOD /path", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Changes one of the backend's settings (settings.properties) while it runs, for instance
     * minAppVersion, the lowest app version that the version check accepts.
     */
    public void setSetting(String key, String value) {
        data.settings.setProperty(key, value);
    }

    /** Test use: the CKM number of the customer account of a login subject, or null before the user is first seen. */
    public synchronized String ckmNumberOf(String subject) {
        Account.Customer customer = account.customer(subject);
        return customer == null ? null : customer.calsaRa.get("ckm").getAsString();
    }

    /** The current subscriptions on the CalsaRa card with this CKM number, as its customer's subscriptions list gives them. */
    public static JsonArray subscriptionsOnCard(String ckm) {
        JsonArray out = new JsonArray();
        for (BackendStub b : RUNNING) {
            synchronized (b) {
                out.addAll(b.account.subscriptionsOnCard(ckm));
            }
        }
        return out;
    }

    /** Test hook (contact form): the contact requests received so far, as stored. */
    public synchronized List<com.google.gson.JsonObject> contactRequests() {
        return account.receivedContactRequests();
    }

    /**
     * Test hook: a voucher with this balance (in cents) can be redeemed from now on. The shipped vouchers pay no
     * purchase in full; only test code may add one that covers a price, as markPaid settles a card payment.
     */
    public synchronized void addVoucher(String code, int valueCents) {
        Shop.Voucher v = new Shop.Voucher();
        v.id = shop.vouchers.size() + 1;
        v.promotionID = 10;
        v.voucherCode = code;
        v.bkID = "BK-" + (100000 + v.id);
        v.valueCents = valueCents;
        v.created = Data.local(Data.now());
        shop.vouchers.put(code, v);
    }

    void on(String method, String template, boolean needsUser, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, needsUser, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            Req req = new Req(ex.getRequestMethod(), new String(raw, StandardCharsets.UTF_8));
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            }
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            String path = ex.getRequestURI().getRawPath();
            synchronized (this) {
                resp = route(path, req);
            }
        } catch (ApiError e) {
            resp = error(e);
        } catch (Exception e) {
            resp = error(new ApiError(500, "GENERAL_ERROR", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("transactionID", UUID.randomUUID().toString());
        if (resp.contentType() != null) {
            ex.getResponseHeaders().set("Content-Type", resp.contentType());
        }
        boolean empty = resp.bytes() == null || resp.bytes().length == 0;
        ex.sendResponseHeaders(resp.status(), empty ? -1 : resp.bytes().length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.bytes());
            }
        }
        ex.close();
    }

    private Resp route(String path, Req req) throws Exception {
        if (path.equals("/gateway/token")) {
            return issueAppToken(req);
        }
        if (!path.startsWith("/rest/")) {
            throw new ApiError(404, "GENERAL_ERROR_NOT_FOUND", "no such path: " + path);
        }
        String rest = path.substring("/rest/".length());
        boolean hafas = rest.startsWith("timetable/");
        String auth = req.header("Authorization");
        Long expiry = auth != null && auth.startsWith("Bearer ") ? appTokens.get(auth.substring(7).trim()) : null;
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new ApiError(401, "CLIENT_ERROR_INVALID_TOKEN", "missing or unknown API token", hafas ? "HAFAS" : "VBE");
        }
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern().matcher(rest);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method().equals(req.method)) {
                continue;
            }
            for (int i = 0; i < r.names().size(); i++) {
                req.path.put(r.names().get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            req.customer = account.signedIn(req.header("token"), r.needsUser());
            Object out = r.handler().handle(req);
            if (out == null) {
                return new Resp(204, null, null);
            }
            return out instanceof Resp resp ? resp : Resp.json(200, out);
        }
        if (pathKnown) {
            throw new ApiError(405, "GENERAL_ERROR", "method not allowed: " + req.method);
        }
        throw new ApiError(404, "GENERAL_ERROR_NOT_FOUND", "no such path: " + rest);
    }

    /** WSO2 client-credentials token endpoint (sign-in stand-in). */
    private Resp issueAppToken(Req req) {
        if (!"POST".equals(req.method)) {
            return Resp.json(405, Map.of("error", "invalid_request"));
        }
        String expected = data.setting("clientId") + ":" + data.setting("clientSecret");
        String auth = req.header("Authorization");
        String given = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                given = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // stays null
            }
        }
        if (!expected.equals(given)) {
            return Resp.json(401, Map.of("error", "invalid_client", "error_description", "unknown client credentials"));
        }
        Map<String, List<String>> form = new HashMap<>();
        parseQuery(req.body, form);
        List<String> grant = form.get("grant_type");
        if (grant == null || !grant.contains("client_credentials")) {
            return Resp.json(400, Map.of("error", "unsupported_grant_type", "error_description", "grant_type must be client_credentials"));
        }
        long lifetimeMs = Long.parseLong(data.setting("tokenLifetimeSeconds")) * 1000L;
        String token = UUID.randomUUID().toString();
        appTokens.put(token, System.currentTimeMillis() + lifetimeMs);
        // The app's DTO names expires_in expiresInMilliseconds, so it is sent in milliseconds.
        return Resp.json(200, Json.obj("access_token", token, "scope", "am_application_scope default",
                "token_type", "Bearer", "expires_in", lifetimeMs));
    }

    private static Resp error(ApiError e) {
        return Resp.json(e.status, "HAFAS".equals(e.domain)
                ? Json.obj("errorCode", e.code, "errorText", e.getMessage())
                : Json.obj("code", e.code, "description", e.getMessage(), "errorDomain", e.domain));
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Shared JSON helpers. */
    static final class Json {
        static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        private Json() {
        }

        /** Builds an object from key/value pairs; null values are left out. */
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] != null) {
                    o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
                }
            }
            return o;
        }

        static JsonObject price(int cents) {
            return obj("amountInCents", cents, "currency", "CHF");
        }

        static String str(JsonObject o, String key) {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        }

        static JsonObject objAt(JsonObject o, String key) {
            return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
        }

        static List<String> strings(JsonObject o, String key) {
            List<String> out = new ArrayList<>();
            if (o != null && o.has(key) && o.get(key).isJsonArray()) {
                o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
            }
            return out;
        }

        static String required(JsonObject o, String key) {
            String v = str(o, key);
            if (v == null || v.isBlank()) {
                throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "missing field " + key);
            }
            return v;
        }
    }
}
