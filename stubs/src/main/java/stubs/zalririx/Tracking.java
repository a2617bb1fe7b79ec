// Tracking part of the Zalririx SDK backend replacement (a small working stand-in for tests and local
// runs): trackers created by check-in, their (late) event batches, check-out (by a checkout or closed
// event, or a user checkout event), the journey built from the check-in station and the station
// nearest the last position, its price from the community's price table (amounts in ten-thousandths of
// the currency, as the SDK's Money reads them), the invoice transaction (left "open", i.e. unpaid), the travel token of the community's kind, and DrateRio status.
// A traveller's CalsaRa pass brings the half fares on its card, as the app backend's replacement lists the card's subscriptions.
package stubs.zalririx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendStub;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import static stubs.zalririx.ZalririxBackend.error;
import static stubs.zalririx.ZalririxBackend.iso;
import static stubs.zalririx.ZalririxBackend.obj;
import static stubs.zalririx.ZalririxBackend.ok;
import static stubs.zalririx.ZalririxBackend.str;

final class Tracking {

    static final long DRATERIO_COUNTDOWN_MS = 60_000L;
    static final int NO_TRACKER = 0x03010004;
    static final int UNKNOWN_STATION = 0x03010001;
    // The app's codes: a batch to a closed tracker, another device's tracking token, a check-in while one is open.
    static final int TRACKER_CLOSED = 67207169;
    static final int TRACKING_TOKEN_MISMATCH = 67207185;
    static final int ALREADY_EXISTS = 67207186;
    // Codes the SDK's journey watcher knows: not made yet (keep polling) / will not be made.
    static final int JOURNEY_NOT_YET = 0x03020000;
    static final int JOURNEY_WILL_NOT_EXIST = 0x03020100;

    private final Store store;

    Tracking(Store store) {
        this.store = store;
    }

    void register(ZalririxBackend b) {
        b.on("POST", "/v4/users/me/trackers", true, this::checkIn);
        b.on("GET", "/v4/users/me/trackers/active", true, this::active);
        b.on("POST", "/v2/users/me/trackers/([^/]+)/eventBatches", true, this::batch);
        b.on("POST", "/v2/users/me/trackers/([^/]+)/lateEventBatches", true, this::batch);
        b.on("POST", "/v1/users/me/trackers/([^/]+)/userCheckoutEvents", true, this::userCheckout);
        b.on("GET", "/v2/trackers/([^/]+)/drateRioStatus", true, this::drateRio);
        b.on("GET", "/v3/users/me/journeys", true, r -> ZalririxBackend.page(r, r.user.journeys));
        b.on("GET", "/v3/users/me/journeys/([^/]+)", true, r -> byId(r.user.journeys, r.group(1), 0x03020004, "No such journey"));
        b.on("GET", "/v3/users/me/journeyByTrackerId/([^/]+)", true, this::journeyByTracker);
        b.on("GET", "/v2/users/me/transactions", true, r -> ZalririxBackend.page(r, r.user.transactions));
        b.on("GET", "/v2/users/me/transactions/([^/]+)", true, r -> byId(r.user.transactions, r.group(1), 0x03030004, "No such transaction"));
    }

    private static ZalririxBackend.Resp byId(List<JsonObject> list, String id, int code, String message) {
        for (JsonObject o : list) {
            if (id.equals(str(o, "id"))) return ok(o);
        }
        return error(404, code, message);
    }

    private Store.Tracker ownTracker(ZalririxBackend.Req r) {
        Store.Tracker t = store.trackers.get(r.group(1));
        return t != null && t.userId.equals(r.user.id) ? t : null;
    }

    private ZalririxBackend.Resp checkIn(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        String stationId = str(in, "checkInStationId", "selectedStartStationId", "selectedStationId", "startStationId", "stationId");
        JsonObject station = stationId == null ? null : store.catalog.station(stationId);
        if (station == null) return error(422, UNKNOWN_STATION, "Unknown check-in station " + stationId);
        String communityId = str(in, "communityId");
        if (communityId == null) communityId = station.getAsJsonArray("communities").get(0).getAsString();
        if (!station.getAsJsonArray("communities").contains(new com.google.gson.JsonPrimitive(communityId))) {
            return error(422, UNKNOWN_STATION, "Station " + stationId + " is not in community " + communityId);
        }
        String trackingToken = str(in, "trackingToken");
        if (trackingToken == null || trackingToken.isBlank()) return error(400, 0x01000001, "trackingToken is required");
        long now = System.currentTimeMillis();
        for (Store.Tracker open : store.trackers.values()) {
            if (open.userId.equals(r.user.id) && open.checkedOutAt < 0) return error(409, ALREADY_EXISTS, "The user has an open tracker");
        }
        Store.Tracker t = new Store.Tracker();
        t.id = Store.newId("tracker");
        t.userId = r.user.id;
        t.communityId = communityId;
        t.trackingToken = trackingToken;
        t.checkInStationId = stationId;
        t.checkInStationName = station.get("name").getAsString();
        t.checkedInAt = now;
        JsonObject options = in.has("travelOptions") && in.get("travelOptions").isJsonObject() ? in.getAsJsonObject("travelOptions") : null;
        if ("1".equals(str(options, "classLevel"))) t.classLevel = "1";
        t.drateRioEnabled = in.has("drateRioEnabled") && in.get("drateRioEnabled").getAsBoolean();
        t.externalData = in.has("externalData") && in.get("externalData").isJsonObject() ? in.getAsJsonObject("externalData") : null;
        store.trackers.put(t.id, t);
        return ok(trackerJson(t, trackingToken));
    }

    private ZalririxBackend.Resp active(ZalririxBackend.Req r) {
        Store.Tracker active = null;
        for (Store.Tracker t : store.trackers.values()) {
            if (t.userId.equals(r.user.id) && t.checkedOutAt < 0) active = t;
        }
        return active == null ? error(404, NO_TRACKER, "No active tracker") : ok(trackerJson(active, r.q("trackingToken")));
    }

    private ZalririxBackend.Resp batch(ZalririxBackend.Req r) {
        Store.Tracker t = ownTracker(r);
        if (t == null) return error(404, NO_TRACKER, "No such tracker");
        if (t.closed && r.path.endsWith("/eventBatches")) return error(409, TRACKER_CLOSED, "The tracker is closed");
        if (!t.trackingToken.equals(r.q("trackingToken"))) return error(409, TRACKING_TOKEN_MISMATCH, "Tracking token does not own this tracker");
        JsonElement body = r.jsonAny();
        if (!body.isJsonArray()) return error(400, 0x01000001, "A batch is a list of events");
        long closeAt = -1;
        String reason = null;
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject event = e.getAsJsonObject();
            String type = str(event, "type");
            long at = ZalririxBackend.time(event.get("timestamp"));
            if ("position".equals(type) && event.has("position")) {
                JsonArray c = event.getAsJsonObject("position").getAsJsonArray("coordinates");
                t.positions.add(new double[]{c.get(0).getAsDouble(), c.get(1).getAsDouble(), at});
            } else if ("checkout".equals(type) || "closed".equals(type)) {
                closeAt = Math.max(closeAt, at < 0 ? System.currentTimeMillis() : at);
                t.closed |= "closed".equals(type);
                String sent = str(event, "reason");
                reason = sent != null ? sent : reason != null ? reason : "userAction";
            }
        }
        if (closeAt >= 0 && t.checkedOutAt < 0) close(t, closeAt, reason);
        return ok(null);
    }

    private ZalririxBackend.Resp userCheckout(ZalririxBackend.Req r) {
        Store.Tracker t = ownTracker(r);
        if (t == null) return error(404, NO_TRACKER, "No such tracker");
        JsonObject event = r.json();
        long at = ZalririxBackend.time(event.get("timestamp"));
        t.closed = true;
        if (t.checkedOutAt < 0) close(t, at < 0 ? System.currentTimeMillis() : at, str(event, "reason") == null ? "userAction" : str(event, "reason"));
        return ok(null);
    }

    private ZalririxBackend.Resp drateRio(ZalririxBackend.Req r) {
        Store.Tracker t = ownTracker(r);
        if (t == null) return error(404, NO_TRACKER, "No such tracker");
        return ok(obj("status", drateRioStatus(t), "updatedAt", iso(drateRioUpdatedAt(t)),
                "countdownDuration", DRATERIO_COUNTDOWN_MS, "trackerId", t.id, "userId", t.userId));
    }

    /** "in" while the tracker is open, "out" once its smart stop is planned or it is checked out. */
    static String drateRioStatus(Store.Tracker t) {
        return t.checkedOutAt < 0 && t.smartStopAt < 0 ? "in" : "out";
    }

    static long drateRioUpdatedAt(Store.Tracker t) {
        if (t.checkedOutAt >= 0) return t.checkedOutAt;
        if (t.smartStopAt >= 0) return t.smartStopAt;
        return t.positions.isEmpty() ? t.checkedInAt : Math.max(t.checkedInAt, (long) t.positions.get(t.positions.size() - 1)[2]);
    }

    private ZalririxBackend.Resp journeyByTracker(ZalririxBackend.Req r) {
        Store.Tracker t = ownTracker(r);
        if (t == null || t.noJourney) return error(404, JOURNEY_WILL_NOT_EXIST, "No journey will exist for this tracker");
        if (t.journey == null) return error(404, JOURNEY_NOT_YET, "Journey not made yet");
        return ok(t.journey);
    }

    // ---- check-out, journey, price, transaction ---------------------------------------------------

    private void close(Store.Tracker t, long at, String reason) {
        t.checkedOutAt = Math.max(at, t.checkedInAt);
        JsonObject from = store.catalog.station(t.checkInStationId);
        JsonObject to = null;
        if (!t.positions.isEmpty()) {
            double[] last = t.positions.get(t.positions.size() - 1);
            List<JsonObject> near = store.catalog.nearby(last[1], last[0], Catalog.NEARBY_KM, 1);
            if (!near.isEmpty()) to = near.get(0);
        }
        if (to == null || to == from) {
            t.noJourney = true;
            return;
        }
        Store.User user = store.users.get(t.userId);
        JsonObject community = store.catalog.community(t.communityId);
        JsonObject prices = community.getAsJsonObject("prices");
        double km = Catalog.distanceKm(Catalog.lat(from), Catalog.lon(from), Catalog.lat(to), Catalog.lon(to));
        double full = clamp(prices.get("base").getAsDouble() + prices.get("perKm").getAsDouble() * km,
                prices.get("min").getAsDouble(), prices.get("max").getAsDouble());
        if ("1".equals(t.classLevel)) full *= prices.get("firstClassFactor").getAsDouble();
        boolean halfFare = hasHalfFare(passes(user, t.checkedInAt));
        double price = halfFare ? full * prices.get("halfFareFactor").getAsDouble() : full;
        long fullE4 = e4(full);
        long priceE4 = e4(price);
        String currency = store.catalog.currency();
        String fareName = halfFare ? "Half fare" : "Full fare";
        JsonObject ticketOptions = obj("classLevel", t.classLevel, "fareTypeDisplayName", fareName);
        JsonObject profile = Account.defaultProfile(user);

        String journeyId = Store.newId("journey");
        JsonObject journey = obj("id", journeyId, "trackerId", t.id, "userId", t.userId,
                "supportPartnerId", "ZT" + journeyId.substring(8, 16).toUpperCase(),
                "checkin", obj("timestamp", iso(t.checkedInAt)),
                "checkout", obj("reason", reason, "timestamp", iso(t.checkedOutAt), "trackerClosedAt", iso(t.checkedOutAt)),
                "community", obj("id", t.communityId, "name", community.get("displayName")),
                "companions", new JsonArray(),
                "legs", List.of(obj("type", "PT",
                        "routeInfo", obj("name", from.get("name").getAsString() + " - " + to.get("name").getAsString(), "transportType", "train"),
                        "stations", List.of(timedStation(from, t.checkedInAt), timedStation(to, t.checkedOutAt)))),
                "passes", new JsonArray(),
                "paymentProfile", profile == null ? null : obj("id", profile.get("id"), "name", profile.get("name"), "tags", profile.get("tags")),
                "priceInfo", obj("price", priceE4, "rawPrice", fullE4, "finalPrice", priceE4, "currency", currency, "distanceKm", round(km)),
                "ticketOptions", ticketOptions, "clientOptions", new JsonArray(), "userFeedback", null, "zones", new JsonArray());
        t.journey = journey;
        user.journeys.add(0, journey);

        long now = System.currentTimeMillis();
        JsonObject billing = profile != null ? profile.getAsJsonObject("billingAccount")
                : obj("name", "private", "insolvent", false, "tags", new JsonArray(), "ownerInfo", null);
        String txId = Store.newId("tx");
        JsonObject item = obj("type", "journey", "amount", priceE4, "journeyId", journeyId, "journeyPrice", priceE4,
                "start", obj("at", iso(t.checkedInAt), "stationName", from.get("name")),
                "end", obj("at", iso(t.checkedOutAt), "stationName", to.get("name")),
                "ticketOptions", ticketOptions);
        user.transactions.add(0, obj("type", "invoice", "id", txId, "externalId", "INV-" + txId.substring(3, 11).toUpperCase(),
                "userId", t.userId, "currency", currency, "amount", priceE4, "community", t.communityId,
                "createdAt", iso(now), "openedAt", iso(now), "settledAt", null,
                "transactionDate", Instant.ofEpochMilli(t.checkedInAt).atOffset(ZoneOffset.UTC).toLocalDate().toString(),
                "status", "open", "billingAccount", billing, "items", List.of(item)));
    }

    private static JsonObject timedStation(JsonObject station, long at) {
        JsonObject s = Catalog.stationJson(station);
        s.addProperty("time", iso(at));
        return s;
    }

    /** Whether these passes (the user's valid ones) hold a half-fare pass. */
    private static boolean hasHalfFare(JsonArray passes) {
        for (JsonElement pass : passes) {
            if ("halfFare".equals(str(pass.getAsJsonObject(), "type"))) return true;
        }
        return false;
    }

    /**
     * The user's passes (as the app gave them) valid at the given time; a CalsaRa pass brings a half-fare pass for each
     * current half fare on its card (the app backend's subscriptions of the card's customer).
     */
    private static JsonArray passes(Store.User user, long at) {
        JsonArray valid = new JsonArray();
        for (JsonObject pass : user.passes.values()) {
            long from = ZalririxBackend.time(pass.get("validFrom"));
            long to = ZalririxBackend.time(pass.get("validTo"));
            if ((from >= 0 && at < from) || (to >= 0 && to < at)) continue;
            valid.add(pass);
            if (!"calsaRa".equals(str(pass, "type")) || str(pass, "ckmNumber") == null) continue;
            for (JsonElement e : BackendStub.subscriptionsOnCard(str(pass, "ckmNumber"))) {
                JsonObject s = e.getAsJsonObject().entrySet().iterator().next().getValue().getAsJsonObject();
                if (s.get("isHalfFare").getAsBoolean()) valid.add(obj("type", "halfFare", "id", str(s, "subscriptionID"), "tariffId", "T-CH-half-fare", "classLevel", "2"));
            }
        }
        return valid;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Rounds to 0.10 (the smallest fare step). */
    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** An amount rounded to 0.10, in ten-thousandths (Money's unit). */
    private static long e4(double v) {
        return Math.round(round(v) * 10) * 1000;
    }

    /** The travel token of the kind the community's data name: a string code, or the same code as a base64 barcode. */
    private JsonObject travelToken(Store.Tracker t) {
        String code = code(t);
        JsonObject kind = store.catalog.community(t.communityId).getAsJsonObject("travelToken");
        if (!"barcode".equals(str(kind, "tokenType"))) return obj("tokenType", "stringCode", "data", code);
        return obj("tokenType", "barcode", "barcodeType", str(kind, "barcodeType"),
                "data", java.util.Base64.getEncoder().encodeToString(code.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
    }

    /** The ticket's id: its tracker's id without the "tracker-" prefix. */
    private static String ticketId(Store.Tracker t) {
        return t.id.substring(8).toUpperCase();
    }

    /** The ticket's code: the start of its ticket id. */
    private static String code(Store.Tracker t) {
        return "ZT-" + ticketId(t).substring(0, 12);
    }

    /** The tracker as the SDK reads it; owned when the asking client holds its tracking token. */
    private JsonObject trackerJson(Store.Tracker t, String trackingToken) {
        Store.User user = store.users.get(t.userId);
        JsonArray passes = passes(user, t.checkedInAt);
        boolean halfFare = hasHalfFare(passes);
        JsonObject metadata = obj("checkinStationId", t.checkInStationId, "checkinStationName", t.checkInStationName,
                "communityId", t.communityId, "description", "Check-in ticket " + t.checkInStationName,
                "language", str(user.details, "language"), "travelAuthorisationExternalId", t.id,
                "validFrom", iso(t.checkedInAt), "validUntil", iso(t.checkedOutAt >= 0 ? t.checkedOutAt : t.checkedInAt + 12 * 3600_000L),
                "validityDescription", "Valid until check-out", "validityDetails", t.classLevel + ". class");
        JsonObject authorisation = obj("additionalInfo", obj("type", "nova", "fqCode", code(t), "novaTicketId", ticketId(t)), "metadata", metadata,
                "travelToken", travelToken(t),
                "type", "ticket");
        JsonObject traveller = obj("type", "user", "id", user.id, "passes", passes, "classLevel", t.classLevel,
                "dateOfBirth", user.details.get("dateOfBirth"), "fareType", halfFare ? "half" : "full",
                "fareTypeDisplayName", halfFare ? "Half fare" : "Full fare", "firstName", user.details.get("firstName"),
                "lastName", user.details.get("lastName"), "requiresAdditionalCheck", false);
        List<String> uuids = new java.util.ArrayList<>();
        for (JsonObject s : store.catalog.stations) {
            String uuid = s.has("beacon") ? str(s.getAsJsonObject("beacon"), "uuid") : null;
            if (uuid != null && !uuids.contains(uuid)) uuids.add(uuid);
        }
        return obj("id", t.id, "communityId", t.communityId, "checkedInAt", iso(t.checkedInAt),
                "checkedOutAt", t.checkedOutAt >= 0 ? iso(t.checkedOutAt) : null,
                "checkInStationId", t.checkInStationId, "checkInStationName", t.checkInStationName,
                "travelAuthorisationsAndTravellers", List.of(obj("travelAuthorisation", authorisation, "travellers", List.of(traveller))),
                "clientOptions", clientOptions(t), "beaconScanning", obj("uuids", uuids),
                "owned", t.trackingToken.equals(trackingToken), "externalData", t.externalData);
    }

    // ---- push ---------------------------------------------------------------------------------------

    /** A tracker created with drateRioEnabled carries the "drateRioEnabled" client option (smart stop on). */
    private static List<String> clientOptions(Store.Tracker t) {
        return t.drateRioEnabled ? List.of("drateRioEnabled") : List.of();
    }
}
