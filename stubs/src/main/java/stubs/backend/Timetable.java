// Timetable part of the app backend stub (HAFAS ReST on the same base): stations by name, nearby
// stops, trips between two stations computed from timetable.json with earlier/later paging, and
// recon of a trip by its context.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import stubs.backend.BackendStub.ApiError;
import stubs.backend.BackendStub.Req;
import stubs.backend.Data.Station;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.backend.BackendStub.Json.obj;

final class Timetable {

    static final class Line {
        String name, category, number, operator, operatorCode, admin, direction, first, last;
        int cls, every;
        List<Stop> stops;
    }

    static final class Stop {
        String id, track;
        Integer arr, dep;
    }

    /** One ride of a line from stop index from to stop index to, on the run that starts at start. */
    record Leg(int line, LocalDateTime start, int from, int to) {
    }

    private static final DateTimeFormatter CTX = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("H:mm[:ss]");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern LID = Pattern.compile("L=(\\d+)");

    private final Data data;
    private final List<Line> lines;
    private final int changeMinutes;

    Timetable(Data data) {
        this.data = data;
        this.lines = BackendStub.Json.GSON.fromJson(data.timetable.get("lines"), new TypeToken<List<Line>>() { }.getType());
        this.changeMinutes = data.intSetting("changeMinutes");
    }

    void register(BackendStub stub) {
        stub.on("GET", "timetable/v2/location.name", false, this::locationsByName);
        stub.on("GET", "timetable/v2/location.nearbystops", false, this::nearbyStops);
        stub.on("GET", "timetable/v2/trip", false, this::trips);
        stub.on("GET", "timetable/v2/recon", false, this::recon);
    }

    // ---- locations ----

    private Object locationsByName(Req req) {
        String input = req.q("input");
        if (input == null || input.replace("?", "").isBlank()) {
            throw hafas("SVC_PARAM", "input is missing");
        }
        String type = req.q("type") == null ? "ALL" : req.q("type").toUpperCase();
        boolean stops = type.equals("ALL") || type.contains("S");
        boolean places = type.equals("ALL") || type.contains("A") || type.contains("P");
        String[] words = Data.norm(input.replace("?", "")).split(" ");
        String whole = Data.norm(input.replace("?", ""));
        List<Station> hits = new ArrayList<>();
        for (Station s : data.stations) {
            boolean isStop = "ST".equals(s.type);
            if (isStop ? !stops : !places) {
                continue;
            }
            List<String> nameWords = List.of(Data.norm(s.name).split(" "));
            boolean all = true;
            for (String w : words) {
                all &= nameWords.stream().anyMatch(n -> n.startsWith(w));
            }
            if (all) {
                hits.add(s);
            }
        }
        hits.sort(Comparator.comparing((Station s) -> !Data.norm(s.name).startsWith(whole)).thenComparing(s -> -s.weight));
        int max = param(req, "maxNo", Integer::valueOf, 10);
        return locationList(hits.subList(0, Math.min(max, hits.size())), null, 0, 0);
    }

    private Object nearbyStops(Req req) {
        double lat = param(req, "originCoordLat", Double::valueOf, null);
        double lon = param(req, "originCoordLong", Double::valueOf, null);
        int radius = param(req, "r", Integer::valueOf, 1000);
        List<Station> hits = new ArrayList<>();
        for (Station s : data.stations) {
            if ("ST".equals(s.type) && Data.metres(lat, lon, s.lat, s.lon) <= radius) {
                hits.add(s);
            }
        }
        hits.sort(Comparator.comparingDouble(s -> Data.metres(lat, lon, s.lat, s.lon)));
        int max = param(req, "maxNo", Integer::valueOf, 10);
        return locationList(hits.subList(0, Math.min(max, hits.size())), true, lat, lon);
    }

    private JsonObject locationList(List<Station> found, Boolean withDist, double lat, double lon) {
        JsonArray list = new JsonArray();
        for (Station s : found) {
            Integer dist = withDist == null ? null : (int) Math.round(Data.metres(lat, lon, s.lat, s.lon));
            if ("ST".equals(s.type)) {
                list.add(obj("StopLocation", obj("id", s.hafasId(), "extId", s.extId, "name", s.name, "lon", s.lon,
                        "lat", s.lat, "weight", s.weight, "dist", dist, "products", productsAt(s.extId))));
            } else {
                list.add(obj("CoordLocation", obj("name", s.name, "type", s.type, "lon", s.lon, "lat", s.lat, "dist", dist)));
            }
        }
        return obj("stopLocationOrCoordLocation", list, "serverVersion", "1.0.0-stub", "dialectVersion", "2.0");
    }

    private int productsAt(String extId) {
        int mask = 0;
        for (Line l : lines) {
            for (Stop s : l.stops) {
                if (s.id.equals(extId)) {
                    mask |= l.cls;
                }
            }
        }
        return mask;
    }

    // ---- trips ----

    private Object trips(Req req) {
        Station origin = resolve(req.q("originId"), req.q("originCoordLat"), req.q("originCoordLong"), "origin");
        Station dest = resolve(req.q("destId"), req.q("destCoordLat"), req.q("destCoordLong"), "destination");
        String viaParam = req.q("via");
        Station via = viaParam == null || viaParam.isBlank() ? null : resolve(viaParam, null, null, "via");
        if (origin == dest) {
            throw hafas("SVC_LOC_EQUAL", "origin and destination are the same");
        }
        Integer mask = param(req, "products", Integer::valueOf, 0);
        mask = mask == 0 ? null : mask;
        int numF = param(req, "numF", Integer::valueOf, -1);
        int numB = param(req, "numB", Integer::valueOf, -1);
        String context = req.q("context");
        List<List<Leg>> chosen;
        if (context != null && !context.isBlank()) {
            String[] parts = context.split("\\|");
            LocalDateTime t;
            try {
                t = LocalDateTime.parse(parts[1], HM);
            } catch (RuntimeException e) {
                throw hafas("SVC_CTX", "invalid context " + context);
            }
            if (parts[0].equals("F")) {
                chosen = firstN(after(search(origin, dest, via, t, t.plusHours(12), mask), t), numF > 0 ? numF : 4);
            } else {
                List<List<Leg>> before = search(origin, dest, via, t.minusHours(12), t, mask);
                chosen = lastN(before, numB > 0 ? numB : numF > 0 ? numF : 4);
            }
        } else {
            LocalDateTime t = LocalDateTime.of(param(req, "date", LocalDate::parse, Data.now().toLocalDate()),
                    param(req, "time", v -> LocalTime.parse(v, TIME), Data.now().toLocalTime()));
            if ("1".equals(req.q("searchForArrival"))) {
                List<List<Leg>> found = search(origin, dest, via, t.minusHours(12), t.plusHours(1), mask);
                found.removeIf(trip -> arr(trip).isAfter(t));
                chosen = lastN(found, numF > 0 ? numF : 4);
            } else {
                List<List<Leg>> found = search(origin, dest, via, t.minusHours(6), t.plusHours(12), mask);
                List<List<Leg>> before = new ArrayList<>(found);
                before.removeIf(trip -> !dep(trip).isBefore(t));
                chosen = new ArrayList<>(lastN(before, Math.max(numB, 0)));
                chosen.addAll(firstN(after(found, t), numF >= 0 ? numF : 4));
            }
        }
        JsonObject out = tripList(chosen);
        if (!chosen.isEmpty()) {
            // Here the scroll contexts are just "B|" or "F|" plus a minute before the first
            // departure or after the last one, and trips parses them back. A paging context from
            // HAFAS itself is not read.
            out.addProperty("scrB", "B|" + dep(chosen.get(0)).minusMinutes(1).format(HM));
            out.addProperty("scrF", "F|" + dep(chosen.get(chosen.size() - 1)).plusMinutes(1).format(HM));
        } else {
            out.addProperty("errorCode", "SVC_NO_RESULT");
            out.addProperty("errorText", "no connection found");
        }
        return out;
    }

    private Object recon(Req req) {
        String ctx = req.q("ctx");
        List<Leg> trip = new ArrayList<>();
        try {
            String[] legs = ctx.split("\\$");
            if (!legs[0].equals("T") || legs.length < 2) {
                throw new IllegalArgumentException();
            }
            for (int i = 1; i < legs.length; i++) {
                String[] p = legs[i].split(":");
                Leg leg = new Leg(Integer.parseInt(p[0]), LocalDateTime.parse(p[1], CTX), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                Line l = lines.get(leg.line());
                if (leg.from() < 0 || leg.to() >= l.stops.size() || leg.from() >= leg.to() || !runsAt(l, leg.start())) {
                    throw new IllegalArgumentException();
                }
                trip.add(leg);
            }
        } catch (RuntimeException e) {
            throw hafas("SVC_CTX", "invalid ctx " + ctx);
        }
        return tripList(List.of(trip));
    }

    /** All trips from origin to dest whose first departure lies in [from, to], best ones only. */
    private List<List<Leg>> search(Station origin, Station dest, Station via, LocalDateTime from, LocalDateTime to, Integer mask) {
        List<List<Leg>> found = trips(origin.extId, from, to, false, dest.extId, 3, Set.of(origin.extId), mask);
        if (via != null) {
            found.removeIf(trip -> !passes(trip, via.extId));
        }
        // keep only trips that no other trip beats (leaves no earlier and arrives no later)
        List<List<Leg>> best = new ArrayList<>();
        for (List<Leg> a : found) {
            boolean beaten = false;
            for (List<Leg> b : found) {
                boolean noWorse = !dep(b).isBefore(dep(a)) && !arr(b).isAfter(arr(a));
                boolean better = dep(b).isAfter(dep(a)) || arr(b).isBefore(arr(a)) || b.size() < a.size();
                if (a != b && noWorse && better) {
                    beaten = true;
                    break;
                }
            }
            if (!beaten && best.stream().noneMatch(c -> dep(c).equals(dep(a)) && arr(c).equals(arr(a)))) {
                best.add(a);
            }
        }
        best.sort(Comparator.comparing(this::dep));
        return best;
    }

    /** Earliest-arriving trip from stop s at or after t to dest with at most k legs, or null. */
    private List<Leg> earliest(String s, LocalDateTime t, String dest, int k, Set<String> visited, Integer mask) {
        return trips(s, t, t.plusDays(1), true, dest, k, visited, mask).stream()
                .min(Comparator.comparing(this::arr).thenComparing(List::size)).orElse(null);
    }

    /**
     * Trips to dest of at most k legs whose first leg leaves stop s in [from, to] (per line only the
     * first such run when firstOnly), each continued by the earliest connection after a change.
     */
    private List<List<Leg>> trips(String s, LocalDateTime from, LocalDateTime to, boolean firstOnly, String dest, int k,
                                  Set<String> visited, Integer mask) {
        List<List<Leg>> out = new ArrayList<>();
        for (int li = 0; li < lines.size() && k > 0; li++) {
            Line l = lines.get(li);
            for (int i = 0; i < l.stops.size() - 1; i++) {
                Integer dep = l.stops.get(i).dep;
                if (mask != null && (l.cls & mask) == 0 || !l.stops.get(i).id.equals(s) || dep == null) {
                    continue;
                }
                for (LocalDateTime start : starts(l, from.toLocalDate().minusDays(1), to.toLocalDate())) {
                    if (start.plusMinutes(dep).isBefore(from) || start.plusMinutes(dep).isAfter(to)) {
                        continue;
                    }
                    for (int j = i + 1; j < l.stops.size(); j++) {
                        String x = l.stops.get(j).id;
                        Leg leg = new Leg(li, start, i, j);
                        List<Leg> trip = new ArrayList<>(List.of(leg));
                        if (!x.equals(dest)) {
                            Set<String> seen = new HashSet<>(visited);
                            seen.add(x);
                            List<Leg> rest = visited.contains(x) ? null
                                    : earliest(x, arrival(leg).plusMinutes(changeMinutes), dest, k - 1, seen, mask);
                            if (rest == null) {
                                continue;
                            }
                            trip.addAll(rest);
                        }
                        out.add(trip);
                    }
                    if (firstOnly) {
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static List<LocalDateTime> starts(Line l, LocalDate fromDay, LocalDate toDay) {
        List<LocalDateTime> out = new ArrayList<>();
        LocalTime first = LocalTime.parse(l.first);
        LocalTime last = LocalTime.parse(l.last);
        for (LocalDate d = fromDay; !d.isAfter(toDay); d = d.plusDays(1)) {
            for (LocalTime t = first; !t.isAfter(last); t = t.plusMinutes(l.every)) {
                out.add(LocalDateTime.of(d, t));
                if (t.plusMinutes(l.every).isBefore(t)) {
                    break;
                }
            }
        }
        return out;
    }

    private static boolean runsAt(Line l, LocalDateTime start) {
        return starts(l, start.toLocalDate(), start.toLocalDate()).contains(start);
    }

    private boolean passes(List<Leg> trip, String extId) {
        for (Leg leg : trip) {
            for (int k = leg.from(); k <= leg.to(); k++) {
                if (lines.get(leg.line()).stops.get(k).id.equals(extId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private LocalDateTime departure(Leg leg) {
        return leg.start().plusMinutes(lines.get(leg.line()).stops.get(leg.from()).dep);
    }

    private LocalDateTime arrival(Leg leg) {
        return leg.start().plusMinutes(lines.get(leg.line()).stops.get(leg.to()).arr);
    }

    private LocalDateTime dep(List<Leg> trip) {
        return departure(trip.get(0));
    }

    private LocalDateTime arr(List<Leg> trip) {
        return arrival(trip.get(trip.size() - 1));
    }

    private List<List<Leg>> after(List<List<Leg>> trips, LocalDateTime t) {
        List<List<Leg>> out = new ArrayList<>(trips);
        out.removeIf(trip -> dep(trip).isBefore(t));
        return out;
    }

    private static List<List<Leg>> firstN(List<List<Leg>> trips, int n) {
        return new ArrayList<>(trips.subList(0, Math.min(n, trips.size())));
    }

    private static List<List<Leg>> lastN(List<List<Leg>> trips, int n) {
        return new ArrayList<>(trips.subList(Math.max(0, trips.size() - n), trips.size()));
    }

    // ---- JSON of trips ----

    private JsonObject tripList(List<List<Leg>> trips) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < trips.size(); i++) {
            List<Leg> trip = trips.get(i);
            JsonArray legs = new JsonArray();
            StringBuilder ctx = new StringBuilder("T");
            for (int k = 0; k < trip.size(); k++) {
                Leg leg = trip.get(k);
                legs.add(legJson(leg, k));
                // The ctxRecon built here is line index, run start, first and last stop index per
                // leg. Only recon in this stub reads it back, and a context in any other form
                // fails there with SVC_CTX.
                ctx.append('$').append(leg.line()).append(':').append(leg.start().format(CTX)).append(':')
                        .append(leg.from()).append(':').append(leg.to());
            }
            list.add(obj("LegList", obj("Leg", legs), "idx", i, "tripId", "C-" + i, "ctxRecon", ctx.toString(),
                    "duration", Duration.between(dep(trip), arr(trip)).toString()));
        }
        // Each leg is always given cancelled false and reachable true, whatever its time. The
        // HAFAS ReST service instead marks a leg cancelled from its real-time data.
        return obj("Trip", list, "serverVersion", "1.0.0-stub", "dialectVersion", "2.0");
    }

    private JsonObject legJson(Leg leg, int idx) {
        Line l = lines.get(leg.line());
        JsonArray stops = new JsonArray();
        for (int k = leg.from(); k <= leg.to(); k++) {
            Stop s = l.stops.get(k);
            Station st = data.byId.get(s.id);
            LocalDateTime a = k > leg.from() && s.arr != null ? leg.start().plusMinutes(s.arr) : null;
            LocalDateTime d = k < leg.to() && s.dep != null ? leg.start().plusMinutes(s.dep) : null;
            stops.add(obj("name", st.name, "id", st.hafasId(), "extId", st.extId, "lat", st.lat, "lon", st.lon, "routeIdx", k,
                    "arrDate", a == null ? null : a.toLocalDate().toString(), "arrTime", a == null ? null : time(a),
                    "depDate", d == null ? null : d.toLocalDate().toString(), "depTime", d == null ? null : time(d)));
        }
        JsonObject product = obj("name", l.name, "num", l.number, "line", l.number, "catOut", l.category, "catIn", l.category,
                "catCode", String.valueOf(Integer.numberOfTrailingZeros(l.cls)), "catOutS", l.category, "catOutL", longCategory(l.category),
                "operatorCode", l.operatorCode, "operator", l.operator, "admin", l.admin,
                "routeIdxFrom", leg.from(), "routeIdxTo", leg.to());
        JsonArray products = new JsonArray();
        products.add(product);
        return obj("Origin", point(l, leg.from(), departure(leg)), "Destination", point(l, leg.to(), arrival(leg)),
                "Product", products, "Stops", obj("Stop", stops), "idx", String.valueOf(idx), "name", l.name,
                "category", l.category, "number", l.number, "type", "JNY", "cancelled", false, "reachable", true,
                "direction", l.direction);
    }

    private JsonObject point(Line l, int k, LocalDateTime t) {
        Station st = data.byId.get(l.stops.get(k).id);
        int tz = Data.ZONE.getRules().getOffset(t).getTotalSeconds() / 60;
        return obj("name", st.name, "type", "ST", "id", st.hafasId(), "extId", st.extId, "lon", st.lon, "lat", st.lat,
                "routeIdx", k, "time", time(t), "date", t.toLocalDate().toString(), "tz", tz, "track", l.stops.get(k).track);
    }

    private static String time(LocalDateTime t) {
        return t.format(HMS);
    }

    private static String longCategory(String cat) {
        return switch (cat) {
            case "IC" -> "InterCity";
            case "RE" -> "RegioExpress";
            case "S" -> "S-Bahn";
            case "B" -> "Bus";
            default -> cat;
        };
    }

    // ---- parameters ----

    /** A stop from a HAFAS id ("A=1@O=..@L=8507000@"), an extId, or else the nearest stop to the coordinates. */
    private Station resolve(String id, String lat, String lon, String what) {
        if (id != null && !id.isBlank()) {
            Matcher m = LID.matcher(id);
            Station s = data.stop(m.find() ? m.group(1) : id.trim());
            if (s == null) {
                throw hafas("SVC_LOC", "unknown " + what + " " + id);
            }
            return s;
        }
        if (lat == null || lon == null || lat.isBlank() || lon.isBlank()) {
            throw hafas("SVC_LOC", what + " is missing");
        }
        double la = Double.parseDouble(lat);
        double lo = Double.parseDouble(lon);
        return data.stations.stream().filter(s -> "ST".equals(s.type))
                .filter(s -> Data.metres(la, lo, s.lat, s.lon) <= 3000)
                .min(Comparator.comparingDouble(s -> Data.metres(la, lo, s.lat, s.lon)))
                .orElseThrow(() -> hafas("SVC_LOC", "no stop near the " + what + " coordinates"));
    }

    /** A parameter parsed by parse; a missing one gives fallback, or an error when fallback is null. */
    private static <T> T param(Req req, String name, Function<String, T> parse, T fallback) {
        String v = req.q(name);
        if (v == null || v.isBlank()) {
            if (fallback != null) {
                return fallback;
            }
            throw hafas("SVC_PARAM", name + " is missing");
        }
        try {
            return parse.apply(v.trim());
        } catch (RuntimeException e) {
            throw hafas("SVC_PARAM", "bad " + name + ": " + v);
        }
    }

    private static ApiError hafas(String code, String text) {
        return new ApiError(400, code, text, "HAFAS");
    }
}
