// Data files of the app backend stub (stations, timetable, tariff, vouchers, info messages,
// subscriptions, customer, accounts, GTC, settings), read from the class path under stubs/backend/.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Data {

    static final ZoneId ZONE = ZoneId.of("Europe/Zurich");
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A stop or place of stations.json. type is ST for stops, ADR or POI for other places. */
    static final class Station {
        String extId, name, type, zone;
        double lat, lon;
        int tariffOwner, weight;

        int uic() {
            return Integer.parseInt(extId);
        }

        String hafasId() {
            return "A=1@O=" + name + "@X=" + Math.round(lon * 1e6) + "@Y=" + Math.round(lat * 1e6) + "@L=" + extId + "@";
        }
    }

    final Properties settings = new Properties();
    final List<Station> stations;
    final Map<String, Station> byId = new LinkedHashMap<>();
    final JsonObject timetable;
    final JsonObject tariff;
    final JsonArray vouchers;
    final JsonArray notifications;
    final JsonArray subscriptions;
    final JsonObject customer;
    final JsonObject accounts;
    final String gtcHtml;

    private Data() throws IOException {
        try (Reader r = reader("settings.properties")) {
            settings.load(r);
        }
        try (Reader r = reader("stations.json")) {
            stations = BackendStub.Json.GSON.fromJson(r, new TypeToken<List<Station>>() { }.getType());
        }
        stations.forEach(s -> {
            if (s.extId != null) {
                byId.put(s.extId, s);
            }
        });
        timetable = object("timetable.json");
        tariff = object("tariff.json");
        vouchers = JsonParser.parseString(text("vouchers.json")).getAsJsonArray();
        notifications = JsonParser.parseString(text("notifications.json")).getAsJsonArray();
        subscriptions = JsonParser.parseString(text("subscriptions.json")).getAsJsonArray();
        customer = object("customer.json");
        accounts = object("accounts.json");
        gtcHtml = text("gtc.html");
    }

    static Data load() throws IOException {
        return new Data();
    }

    String setting(String key) {
        String v = settings.getProperty(key);
        if (v == null) {
            throw new IllegalStateException("settings.properties lacks " + key);
        }
        return v.trim();
    }

    int intSetting(String key) {
        return Integer.parseInt(setting(key));
    }

    /** Stop by its extId (UIC), or null. */
    Station stop(String extId) {
        Station s = extId == null ? null : byId.get(extId.trim());
        return s != null && "ST".equals(s.type) ? s : null;
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS);
    }

    static String local(LocalDateTime t) {
        return t.format(LOCAL);
    }

    /** Local Swiss time as a UTC instant text, e.g. 2024-05-01T06:00:00Z. */
    static String utc(LocalDateTime t) {
        return t.atZone(ZONE).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().format(LOCAL) + "Z";
    }

    /** Parses the date-time forms the app sends (ISO date, local date-time, with or without zone). */
    static LocalDateTime parseDateTime(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        String t = text.trim();
        try {
            if (t.length() == 10) {
                return java.time.LocalDate.parse(t).atStartOfDay();
            }
            if (t.endsWith("Z") || t.matches(".*[+-]\\d\\d:?\\d\\d$")) {
                return java.time.OffsetDateTime.parse(t.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2"))
                        .atZoneSameInstant(ZONE).toLocalDateTime();
            }
            return LocalDateTime.parse(t);
        } catch (RuntimeException e) {
            throw new BackendStub.ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "bad date: " + text);
        }
    }

    /** Lower case, without accents and punctuation, for name matching. */
    static String norm(String s) {
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase().replaceAll("[^a-z0-9 ]", " ").replaceAll(" +", " ").trim();
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject object(String name) throws IOException {
        return JsonParser.parseString(text(name)).getAsJsonObject();
    }

    private static String text(String name) throws IOException {
        try (InputStream in = open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Reader reader(String name) throws IOException {
        return new InputStreamReader(open(name), StandardCharsets.UTF_8);
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = Data.class.getResourceAsStream("/stubs/backend/" + name);
        if (in == null) {
            throw new IOException("missing data file stubs/backend/" + name + " on the class path");
        }
        return in;
    }
}
