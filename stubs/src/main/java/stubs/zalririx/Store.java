// State of the Zalririx SDK backend replacement (a small working stand-in for tests and local runs):
// the users it created, the SMS one-time codes and tokens it issued, the trackers with their event
// batches, and the journeys and transactions built from them. Everything lives in memory.
package stubs.zalririx;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final long ACCESS_TOKEN_TTL_MS = 3600_000L;
    static final long USER_TOKEN_TTL_MS = 365L * 24 * 3600_000L;
    static final long OTP_TTL_MS = 10 * 60_000L;

    static final class User {
        final String id;
        final JsonObject details;
        final Map<String, JsonObject> passes = new LinkedHashMap<>();
        final Set<String> promoCodes = new HashSet<>();
        final List<JsonObject> profiles = new ArrayList<>();
        String activeProfileId;
        JsonObject notificationSettings;
        JsonObject pushToken;
        String calsaRaToken;
        String rmvSmartToken;
        /** The mobile-card login subject the user was made for. */
        String calsaRaSubject;
        String idpSubject;
        final List<JsonObject> journeys = new ArrayList<>();      // newest first
        final List<JsonObject> transactions = new ArrayList<>();  // newest first

        User(String id, JsonObject details) {
            this.id = id;
            this.details = details;
        }

        String phone() {
            return ZalririxBackend.str(details, "phone");
        }
    }

    static final class Otp {
        String id;
        String phone;
        String code;
        String deviceId;
        long expiresAt;
        boolean used;
    }

    static final class Token {
        String value;
        String kind;          // "user" (v1/auth access token), "access" or "refresh" (STS)
        String userId;
        String clientId;
        String refreshToken;  // for STS access tokens: the refresh token they came with
        long expiresAt;
        boolean revoked;

        boolean usable(long now) {
            return !revoked && now < expiresAt;
        }
    }

    static final class Tracker {
        String id;
        String userId;
        String communityId;
        String trackingToken;
        String checkInStationId;
        String checkInStationName;
        String classLevel = "2";
        boolean drateRioEnabled;
        JsonObject externalData;
        long checkedInAt;
        long checkedOutAt = -1;
        long smartStopAt = -1;  // when the server found that the traveller left the vehicle (smart stop planned)
        final List<double[]> positions = new ArrayList<>();  // {lon, lat, time}
        JsonObject journey;   // set when closed and a journey was made
        boolean noJourney;    // closed without a journey (no trip between two stations)
        boolean closed;       // closed by a close event or a user checkout: no more (timely) event batches
    }

    final Catalog catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Otp> lastOtpByPhone = new HashMap<>();
    /** The text of the last SMS sent to each phone number, and the number it went to last. */
    final Map<String, String> lastSmsByPhone = new HashMap<>();
    String lastSmsTo;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Tracker> trackers = new LinkedHashMap<>();

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone())) return u;
        }
        return null;
    }

    User newUser(String phone, String language) {
        String id = newId("user");
        JsonObject d = ZalririxBackend.obj(
                "id", id, "firstName", "", "lastName", "", "phone", phone == null ? "" : phone,
                "financeEmail", null, "account", null, "dateOfBirth", null,
                "originalCommunity", catalog.defaultCommunityId(), "referralCode", id.substring(5, 13).toUpperCase(),
                "additionalCommunityIds", List.of(), "notificationPhone", phone == null ? "" : phone,
                "language", language == null ? "en" : language, "clientOptions", List.of(),
                "defaultClassLevel", "2", "acceptedGtcs", acceptedOnCreation(), "acceptedPp", acceptedOnCreation(),
                "paymentMethodReminder", "none");
        User u = new User(id, d);
        u.notificationSettings = ZalririxBackend.obj("zalririxBonusIncentive", true, "zalririxBonusReward", true,
                "receiptEmail", true, "newsletterEmail", false);
        users.put(id, u);
        return u;
    }

    /**
     * The terms a new user accepts by signing up (the app shows them before): the backend always
     * answers user details with an accepted GTC and privacy policy, which a later PUT replaces.
     */
    private static JsonObject acceptedOnCreation() {
        return ZalririxBackend.obj("acceptedAt", ZalririxBackend.iso(System.currentTimeMillis()), "version", "1",
                "md5", "signup");
    }

    Token mint(String kind, String userId, long ttlMs, String clientId) {
        Token t = new Token();
        t.value = kind.charAt(0) + "t-" + UUID.randomUUID();
        t.kind = kind;
        t.userId = userId;
        t.clientId = clientId;
        t.expiresAt = System.currentTimeMillis() + ttlMs;
        tokens.put(t.value, t);
        return t;
    }

    /** The user of a usable access token sent as Authorization (optionally "Bearer ") or accesstoken. */
    User userForRequest(ZalririxBackend.Req req) {
        String raw = req.header("Authorization");
        if (raw == null) raw = req.header("accesstoken");
        if (raw == null) return null;
        if (raw.regionMatches(true, 0, "Bearer ", 0, 7)) raw = raw.substring(7).trim();
        Token t = tokens.get(raw);
        if (t == null || "refresh".equals(t.kind) || !t.usable(System.currentTimeMillis())) return null;
        return users.get(t.userId);
    }
}
