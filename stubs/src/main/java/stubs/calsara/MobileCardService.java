/*
 * MobileCardService: a small working replacement of the CalsaRa Mobile REST service that
 * calsara.login.CalsaRaMobileManager calls (activate, check status, security element, deactivate).
 * It keeps each user's linked card and activated devices in memory and computes the answers from them
 * (the card is the one the login stand-in's user info names once linked; the devices already activated
 * and the blocked accounts come from the stand-in's users.json):
 * 200 activation possible / activated, 404 no card linked, 403 account blocked, 409 medium (carrierId)
 * already used by another user, 429 too many activations (more devices than allowed per user).
 * The user is the subject that the login stand-in's userinfo names for the bearer token; a token it
 * does not vouch for (unknown or revoked) is refused with 401. Its terms page (/agb) needs no token.
 * Listens on 127.0.0.1 only; point the app at it with -Dcalsara.mobile.url=<baseUrl()>.
 */
package stubs.calsara;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class MobileCardService {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    public static final String BASE_PATH = "/swisspassmobile/v1";

    private final HttpServer server;
    private final int maxActivations;
    private final String loginUrl;
    private final Map<String, Card> cards = new ConcurrentHashMap<>();
    private final Map<String, List<Device>> devices = new ConcurrentHashMap<>();
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();

    /** A card linked to a user. */
    private static final class Card {
        final String sNumber;
        final String customerNumber;
        final String firstname;
        final String lastname;
        final String birthday;
        final String photoId = UUID.randomUUID().toString();

        Card(String sNumber, String customerNumber, String firstname, String lastname, String birthday) {
            this.sNumber = sNumber;
            this.customerNumber = customerNumber;
            this.firstname = firstname;
            this.lastname = lastname;
            this.birthday = birthday;
        }
    }

    /** One activation of a user's card on a device. */
    public static final class Device {
        public final String carrierId;
        public final String virtualCardId = UUID.randomUUID().toString();

        Device(String carrierId) {
            this.carrierId = carrierId;
        }
    }

    private MobileCardService(HttpServer server, int maxActivations, String loginUrl) {
        this.server = server;
        this.maxActivations = maxActivations;
        this.loginUrl = loginUrl;
        for (JsonElement e : LoginStandIn.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String sub = u.get("sub").getAsString();
            u.getAsJsonArray("devices").forEach(d -> addDevice(sub, d.getAsString()));
            if (u.get("blocked").getAsBoolean()) {
                block(sub);
            }
        }
    }

    /** Starts the service; user tokens are checked at the calsara.login.url setting. */
    public static MobileCardService start(int port) throws IOException {
        return start(port, 2);
    }

    public static MobileCardService start(int port, int maxActivations) throws IOException {
        return start(port, maxActivations, null);
    }

    /** Starts the service, checking user tokens at the login stand-in at loginUrl. */
    public static MobileCardService start(int port, int maxActivations, String loginUrl) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MobileCardService service = new MobileCardService(server, maxActivations, loginUrl);
        server.createContext(BASE_PATH, service::handle);
        server.start();
        return service;
    }

    /** The base URL the app calls (calsaRaMobileBaseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Links a card to a user, as the account's "link card" page does. */
    public void linkCard(String user, String sNumber, String customerNumber, String firstname, String lastname, String birthday) {
        cards.put(user, new Card(sNumber, customerNumber, firstname, lastname, birthday));
    }

    /** Records an activation made on another device (test set-up). */
    public void addDevice(String user, String carrierId) {
        devices.computeIfAbsent(user, u -> new ArrayList<>()).add(new Device(carrierId));
    }

    public void block(String user) {
        blocked.add(user);
    }

    public List<Device> devicesOf(String user) {
        return new ArrayList<>(devices.getOrDefault(user, List.of()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().equals(BASE_PATH + "/agb")) {
                terms(exchange);
                return;
            }
            JsonObject claims = claims(exchange);
            if (claims == null) {
                LoginStandIn.send(exchange, 401, Map.of("error", "invalid_token"));
                return;
            }
            String user = claims.get("sub").getAsString();
            JsonObject linked = claims.has("card") ? claims.getAsJsonObject("card") : null;
            if (linked != null && !cards.containsKey(user)) {
                String[] birth = claims.get("birthdate").getAsString().split("-");
                linkCard(user, linked.get("s_number").getAsString(), linked.get("customer_number").getAsString(),
                        claims.get("given_name").getAsString(), claims.get("family_name").getAsString(), birth[2] + "." + birth[1] + "." + birth[0]);
            }
            String rest = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String[] parts = rest.replaceAll("^/+", "").split("/");
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && rest.replace("/", "").isEmpty()) {
                activate(exchange, user);
            } else if ("GET".equals(method) && parts.length == 2 && "checkswisspassmobilestatus".equals(parts[1])) {
                status(exchange, user, parts[0]);
            } else if ("GET".equals(method) && parts.length == 2 && "securityelement".equals(parts[1])) {
                securityElement(exchange, user, parts[0], claims);
            } else if ("DELETE".equals(method) && parts.length == 1) {
                deactivate(exchange, user, parts[0]);
            } else {
                LoginStandIn.send(exchange, 404, Map.of("error", "not_found"));
            }
        } finally {
            exchange.close();
        }
    }

    /** The terms of use that the app shows before activating (no token needed), short or full as the type asks. */
    private void terms(HttpExchange exchange) throws IOException {
        boolean full = !"short".equals(LoginStandIn.form(exchange.getRequestURI().getRawQuery()).get("type"));
        byte[] page = ("<!DOCTYPE html><html><body><h1>Terms of use of the CalsaRa mobile card</h1>"
                + "<p>The mobile card is valid on " + maxActivations + " devices at most.</p>"
                + (full ? "<p>The card is personal; a blocked account cannot be activated.</p>" : "") + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        exchange.getResponseBody().write(page);
    }

    /** The status the user's account has for this carrier (device medium); 0 means activation is possible. */
    private int stateFor(String user, String carrierId) {
        if (blocked.contains(user)) {
            return 403;
        }
        if (!cards.containsKey(user)) {
            return 404;
        }
        for (Map.Entry<String, List<Device>> entry : devices.entrySet()) {
            if (!entry.getKey().equals(user) && entry.getValue().stream().anyMatch(d -> d.carrierId.equals(carrierId))) {
                return 409;
            }
        }
        List<Device> own = devices.getOrDefault(user, List.of());
        boolean known = own.stream().anyMatch(d -> d.carrierId.equals(carrierId));
        if (!known && own.size() >= maxActivations) {
            return 429;
        }
        return 200;
    }

    private void status(HttpExchange exchange, String user, String carrierId) throws IOException {
        int state = stateFor(user, carrierId);
        LoginStandIn.send(exchange, state, Map.of("status", state));
    }

    private void activate(HttpExchange exchange, String user) throws IOException {
        JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String carrierId = body != null && body.has("carrierId") ? body.get("carrierId").getAsString() : null;
        if (carrierId == null || carrierId.isEmpty()) {
            LoginStandIn.send(exchange, 400, Map.of("error", "carrierId missing"));
            return;
        }
        int state = stateFor(user, carrierId);
        if (state != 200) {
            LoginStandIn.send(exchange, state, Map.of("status", state));
            return;
        }
        List<Device> own = devices.computeIfAbsent(user, u -> new ArrayList<>());
        synchronized (own) {
            Device device = own.stream().filter(d -> d.carrierId.equals(carrierId)).findFirst().orElse(null);
            if (device == null) {
                device = new Device(carrierId);
                own.add(device);
            }
            LoginStandIn.send(exchange, 200, Map.of("virtualCardId", device.virtualCardId));
        }
    }

    private void securityElement(HttpExchange exchange, String user, String virtualCardId, JsonObject claims) throws IOException {
        Card card = cards.get(user);
        Device device = find(user, virtualCardId);
        if (blocked.contains(user)) {
            LoginStandIn.send(exchange, 403, Map.of("status", 403));
            return;
        }
        if (card == null || device == null) {
            LoginStandIn.send(exchange, 404, Map.of("status", 404));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String knownPhotoId = LoginStandIn.form(query).get("photoId");
        byte[] token = new byte[32];
        RANDOM.nextBytes(token);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> element = new LinkedHashMap<>();
        element.put("token", Base64.getEncoder().encodeToString(token));
        element.put("tokenValidity", iso.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
        element.put("barcodeRenewalIntervalSeconds", 30);
        element.put("card", Map.of("sNumber", card.sNumber));
        element.put("customer", Map.of("customerNumber", card.customerNumber, "firstname", card.firstname,
                "lastname", card.lastname, "birthday", card.birthday, "gender", claims.get("gender").getAsString().substring(0, 1).toUpperCase()));
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("photoId", card.photoId);
        if (!card.photoId.equals(knownPhotoId)) {
            photo.put("photoData", photoJpegBase64());
        }
        element.put("photo", photo);
        LoginStandIn.send(exchange, 200, element);
    }

    private void deactivate(HttpExchange exchange, String user, String virtualCardId) throws IOException {
        List<Device> own = devices.getOrDefault(user, new ArrayList<>());
        boolean removed;
        synchronized (own) {
            removed = own.removeIf(d -> d.virtualCardId.equals(virtualCardId));
        }
        if (removed) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            LoginStandIn.send(exchange, 404, Map.of("status", 404));
        }
    }

    private Device find(String user, String virtualCardId) {
        return devices.getOrDefault(user, List.of()).stream()
                .filter(d -> d.virtualCardId.equals(virtualCardId)).findFirst().orElse(null);
    }

    private JsonObject claims(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ") || header.length() <= 7) {
            return null;
        }
        return UserInfo.of(loginUrl, header.substring(7));
    }

    /** A small grey JPEG as the customer photo. */
    private static String photoJpegBase64() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
