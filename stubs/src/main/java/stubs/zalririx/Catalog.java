// Fixed data of the Zalririx SDK backend replacement (a small working stand-in for tests and local
// runs), read from stubs/zalririx/data.json: communities with their tracking extent and price table,
// tariffs, stations with coordinates and beacon ids, promo codes. Routes: stations nearby and by
// beacon, station lookup configuration, communities, tariffs, tracking parameters, v1/info (clock, and
// the client compatibility of the app version in the User-Agent against the lowest supported one).
package stubs.zalririx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.zalririx.ZalririxBackend.error;
import static stubs.zalririx.ZalririxBackend.obj;
import static stubs.zalririx.ZalririxBackend.ok;
import static stubs.zalririx.ZalririxBackend.str;

/**
 * Holds the fixed data, parsed once from the class-path resource, and answers the read-only GET
 * routes from it; no code here changes that data after loading. Stations, communities and tariffs
 * are copied into lists in file order. Lookups scan a list for the first entry whose "id" matches
 * and give null when none does. nearby keeps stations within 5 km by haversine distance, nearest
 * first, at most ten. Routes reads the catalog from Store, so Store must hold it before Routes is
 * built. register then binds each path to a handler that turns entries into the JSON shapes the
 * SDK reads.
 */
final class Catalog {

    static final double NEARBY_KM = 5.0;
    static final int NEARBY_MAX = 10;

    final JsonObject root;
    final List<JsonObject> stations = new ArrayList<>();
    final List<JsonObject> communities = new ArrayList<>();
    final List<JsonObject> tariffs = new ArrayList<>();
    final long loadedAt = System.currentTimeMillis() / 1000 * 1000;

    private Catalog(JsonObject root) {
        this.root = root;
        root.getAsJsonArray("stations").forEach(e -> stations.add(e.getAsJsonObject()));
        root.getAsJsonArray("communities").forEach(e -> communities.add(e.getAsJsonObject()));
        root.getAsJsonArray("tariffs").forEach(e -> tariffs.add(e.getAsJsonObject()));
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("/stubs/zalririx/data.json")) {
            if (in == null) throw new IllegalStateException("stubs/zalririx/data.json not on the class path");
            return new Catalog(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String currency() {
        return str(root, "currency");
    }

    String defaultCommunityId() {
        return str(communities.get(0), "id");
    }

    JsonObject station(String id) {
        return find(stations, id);
    }

    JsonObject community(String id) {
        return find(communities, id);
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    boolean promoCodeKnown(String code) {
        for (JsonElement e : root.getAsJsonArray("promoCodes")) {
            if (e.getAsString().equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    static double lat(JsonObject station) {
        return station.get("lat").getAsDouble();
    }

    static double lon(JsonObject station) {
        return station.get("lon").getAsDouble();
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Stations within maxKm of the point, nearest first. */
    List<JsonObject> nearby(double lat, double lon, double maxKm, int limit) {
        return stations.stream()
                .filter(s -> distanceKm(lat, lon, lat(s), lon(s)) <= maxKm)
                .sorted(Comparator.comparingDouble(s -> distanceKm(lat, lon, lat(s), lon(s))))
                .limit(limit)
                .toList();
    }

    /** The station as the SDK reads it: id, name, GeoJSON location, communities. */
    static JsonObject stationJson(JsonObject s) {
        return obj("id", s.get("id"), "name", s.get("name"),
                "location", obj("type", "Point", "coordinates", List.of(lon(s), lat(s))),
                "communities", s.get("communities"));
    }

    static JsonObject communityJson(JsonObject c) {
        return obj("id", c.get("id"), "name", c.get("name"), "displayName", c.get("displayName"),
                "mainImage", null, "announcement", null, "description", c.get("description"),
                "paymentProvider", null, "communityConfig", null);
    }

    static JsonObject tariffJson(JsonObject t) {
        return obj("id", t.get("id"), "name", t.get("name"), "passMetas", t.get("passMetas"),
                "communityId", t.get("communityId"));
    }

    /** Routes over the fixed data. */
    static final class Routes {
        private final Catalog c;

        Routes(Store store) {
            this.c = store.catalog;
        }

        void register(ZalririxBackend b) {
            b.on("GET", "/v3/stations/nearby", false, this::nearby);
            b.on("GET", "/v2/stations/beacon", false, this::byBeacon);
            b.on("GET", "/v1/users/me/stationLookupConfiguration", true, r -> ok(obj("beaconUuids", beaconUuids())));
            b.on("GET", "/v1/communities", false, r -> ZalririxBackend.page(r, c.communities.stream().map(Catalog::communityJson).toList()));
            b.on("GET", "/v1/communities/([^/]+)", false, r -> {
                JsonObject com = c.community(r.group(1));
                return com == null ? error(404, 0x05010004, "No such community") : ok(communityJson(com));
            });
            b.on("GET", "/v2/tariffs", false, r -> ZalririxBackend.page(r, c.tariffs.stream()
                    .filter(t -> r.q("communityId") == null || r.q("communityId").equals(str(t, "communityId")))
                    .map(Catalog::tariffJson).toList()));
            b.on("GET", "/v2/tariffs/([^/]+)", false, r -> {
                JsonObject t = find(c.tariffs, r.group(1));
                return t == null ? error(404, 0x05020004, "No such tariff") : ok(tariffJson(t));
            });
            b.on("GET", "/v1/trackingParameters/([^/]+)", false, r -> {
                JsonObject com = c.community(r.group(1));
                return com == null ? error(404, 0x05010004, "No such community")
                        : ok(obj("hasExtent", com.has("extent")));
            });
            b.on("GET", "/v1/trackingParameters/([^/]+)/extent", false, this::extent);
            b.on("GET", "/v1/info", false, r -> ok(obj("clientCompatibility", compatibility(r.header("User-Agent")),
                    "time", ZalririxBackend.iso(System.currentTimeMillis()), "downloadPageUrl", null,
                    "gtcMetaUrl", null, "ppMetaUrl", null, "wrwMetaUrl", null)));
        }

        /**
         * "unsupported" when the app version of the User-Agent ("AppName/1.2.3 (...) MobilitySDK/...")
         * is below lowestSupportedAppVersion, "latest" otherwise; null (not known) without a version.
         */
        private String compatibility(String userAgent) {
            java.util.regex.Matcher m = userAgent == null ? null
                    : java.util.regex.Pattern.compile("^[^/\\s]+/(\\d+(?:\\.\\d+)*)").matcher(userAgent);
            if (m == null || !m.find()) return null;
            String[] have = m.group(1).split("\\.");
            String[] lowest = str(c.root, "lowestSupportedAppVersion").split("\\.");
            for (int i = 0; i < Math.max(have.length, lowest.length); i++) {
                int h = i < have.length ? Integer.parseInt(have[i]) : 0;
                int l = i < lowest.length ? Integer.parseInt(lowest[i]) : 0;
                if (h != l) return h < l ? "unsupported" : "latest";
            }
            return "latest";
        }

        private ZalririxBackend.Resp nearby(ZalririxBackend.Req r) {
            if (r.header("Latitude") == null || r.header("Longitude") == null) {
                return error(400, 0x01000001, "Latitude and Longitude headers are required");
            }
            double lat = Double.parseDouble(r.header("Latitude"));
            double lon = Double.parseDouble(r.header("Longitude"));
            return ok(ZalririxBackend.array(c.nearby(lat, lon, NEARBY_KM, NEARBY_MAX).stream().map(Catalog::stationJson).toList()));
        }

        private ZalririxBackend.Resp byBeacon(ZalririxBackend.Req r) {
            String uuid = r.q("uuid");
            if (uuid == null || r.q("major") == null || r.q("minor") == null) {
                return error(400, 0x01000001, "uuid, major and minor are required");
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : c.stations) {
                JsonObject beacon = s.getAsJsonObject("beacon");
                if (beacon != null && uuid.equalsIgnoreCase(str(beacon, "uuid"))
                        && r.q("major").equals(str(beacon, "major")) && r.q("minor").equals(str(beacon, "minor"))) {
                    out.add(stationJson(s));
                }
            }
            return ok(out);
        }

        private List<String> beaconUuids() {
            Set<String> uuids = new LinkedHashSet<>();
            for (JsonObject s : c.stations) {
                if (s.has("beacon")) uuids.add(str(s.getAsJsonObject("beacon"), "uuid"));
            }
            return new ArrayList<>(uuids);
        }

        private ZalririxBackend.Resp extent(ZalririxBackend.Req r) {
            JsonObject com = c.community(r.group(1));
            if (com == null || !com.has("extent")) return error(404, 0x05030004, "No extent for this community");
            JsonObject polygon = obj("type", "Polygon", "coordinates", List.of(com.get("extent")));
            JsonObject collection = obj("type", "FeatureCollection",
                    "features", List.of(obj("type", "Feature", "geometry", polygon)));
            return ok(collection).header("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(c.loadedAt).atOffset(ZoneOffset.UTC)));
        }
    }
}
