// Shop part of the app backend stub: offers and price quotes computed from tariff.json,
// reservations made from offers and kept, payment signature (payment stand-in: card payments are
// never settled here, only test code may via BackendStub.markPaid), voucher payment against
// vouchers.json balances (and those of vouchers a test adds, BackendStub.addVoucher), vouchers linked
// to and removed from a reservation, refund offer and refund, devaluing one ride of a multi-journey
// card, station product favourites, ticket HTML/PDF, the customers' past orders of accounts.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import stubs.backend.BackendStub.ApiError;
import stubs.backend.BackendStub.Req;
import stubs.backend.Data.Station;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static stubs.backend.BackendStub.Json.obj;
import static stubs.backend.BackendStub.Json.objAt;
import static stubs.backend.BackendStub.Json.price;
import static stubs.backend.BackendStub.Json.str;
import static stubs.backend.BackendStub.Json.strings;

final class Shop {

    static final class Unit {
        String unit;
        int value;
    }

    static final class Product {
        int nova, cents;
        String name, offer, productType, pricing, traveller = "PERSON";
        List<String> uses = List.of();
        double factor = 1;
        List<int[]> daysAhead;
        boolean saver, noReduction, cityZones, classChange;
        Integer available, journeys, classChangeOf;
        List<Integer> tariffOwners;
        List<String> relativeZones, days;
        Unit usage, validity;
    }

    /** The zones a zone-priced offer covers: concrete zones, or a relative zone count ("2", "all"). */
    record Zones(List<String> concrete, String relative, int count, int owner) {
    }

    static final class Voucher {
        int id, promotionID, valueCents, cashedInCents;
        String voucherCode, bkID, created, reservation;
        List<String> productTypes;
        boolean wholeOnly;
    }

    /** What an offer request asks for, whichever of the five request kinds it came from. */
    static final class Ask {
        String use;
        Integer onlyNova;
        List<String> classes = List.of(), reductions = List.of(), travellers = List.of(), productTypes = List.of(),
                novas = List.of(), media = List.of(), zones = List.of();
        LocalDate birth;
        LocalDateTime validFrom;
        Station origin, dest;
        List<Station> vias = new ArrayList<>();
        boolean retour;
        Boolean direct;
        int tariffOwner;
    }

    record Offer(Product product, String kind, JsonObject body, LocalDateTime validTo, String saverKey) {
    }

    static final class Res {
        String id, kind, voucherCode, alias, maskedCC, paymentMethod, saverKey;
        /** The login subject of the customer who reserved it; null when nobody was signed in. */
        String owner;
        JsonObject body, refundOffer, refund;
        Product product;
        int price, voucherPaid, cardPaid;
        LocalDateTime ordered, paidAt;

        JsonObject status() {
            return body.getAsJsonObject("reservationStatus");
        }

        String statusName() {
            return str(status(), "status");
        }

        int outstanding() {
            return price - voucherPaid - cardPaid;
        }

        LocalDateTime validTo() {
            return LocalDateTime.parse(str(body, "validTo"));
        }
    }

    private static final String GENERATED = "TICKET_GENERATED";

    private final Data data;
    private final Account account;
    private final JsonObject tariff;
    private final List<Product> products;
    final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    private final Map<String, Offer> offers = new HashMap<>();
    final Map<String, Res> reservations = new LinkedHashMap<>();
    final List<JsonObject> transactions = new ArrayList<>();
    private long nextId = 700001;

    Shop(Data data, Account account) {
        this.data = data;
        this.account = account;
        this.tariff = data.tariff;
        this.products = BackendStub.Json.GSON.fromJson(tariff.get("products"), new TypeToken<List<Product>>() { }.getType());
        List<Voucher> list = BackendStub.Json.GSON.fromJson(data.vouchers, new TypeToken<List<Voucher>>() { }.getType());
        list.forEach(v -> vouchers.put(v.voucherCode, v));
    }

    void register(BackendStub stub) {
        String base = "vbe/external/app/v2/";
        stub.on("GET", base + "stations/{stationID}/favourites", false, this::favourites);
        stub.on("POST", base + "offers", false, this::offers);
        stub.on("POST", base + "pricequotes", false, this::priceQuotes);
        stub.on("GET", base + "reservations", true, this::listReservations);
        stub.on("POST", base + "reservations", false, this::createReservation);
        stub.on("GET", base + "reservations/{id}", false, r -> wrap(res(r), r.q("format")));
        stub.on("POST", base + "reservations/{id}/paymentSignature", false, this::paymentSignature);
        stub.on("POST", base + "reservations/{id}/voucherpayment", false, this::voucherPayment);
        stub.on("GET", base + "reservations/{id}/refundOffer", true, this::refundOffer);
        stub.on("POST", base + "reservations/{id}/refund", true, this::refund);
        stub.on("POST", base + "reservations/{id}/journeys", true, this::devalue);
        stub.on("POST", base + "vouchers/{code}/reservations/{id}", true, this::linkVoucher);
        stub.on("DELETE", base + "vouchers/{code}/customers", true, this::unlinkVoucher);
    }

    // ---- offers ----

    private Object offers(Req req) {
        JsonObject body = req.json();
        JsonArray out = new JsonArray();
        JsonObject trip = objAt(body, "tripOfferRequest");
        if (trip != null) {
            Ask a = ask(trip, "trip");
            tripStations(objAt(trip, "tripV2"), a);
            JsonObject ret = objAt(trip, "returnTrip");
            a.retour = ret != null && (ret.has("trip") || ret.has("dateTime"));
            makeOffers(a, out);
        }
        JsonObject product = objAt(body, "productOfferRequest");
        if (product != null) {
            Ask a = ask(product, "product");
            a.validFrom = day(Data.parseDateTime(BackendStub.Json.required(product, "productValidFrom")));
            makeOffers(a, out);
        }
        JsonObject route = objAt(body, "routeOfferRequest");
        if (route != null) {
            Ask a = ask(route, "route");
            JsonObject r = objAt(route, "route");
            if (r == null) {
                throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "route is missing");
            }
            a.origin = stop(str(r, "origin"));
            a.dest = stop(str(r, "destination"));
            strings(r, "vias").forEach(v -> a.vias.add(stop(v)));
            a.validFrom = day(Data.parseDateTime(BackendStub.Json.required(r, "productValidFrom")));
            a.retour = r.has("withReturn") && r.get("withReturn").getAsBoolean();
            makeOffers(a, out);
        }
        JsonObject zones = objAt(body, "zonesOfferRequest");
        if (zones != null) {
            Ask a = ask(zones, "zones");
            a.validFrom = day(Data.parseDateTime(BackendStub.Json.required(zones, "validFrom")));
            a.tariffOwner = zones.has("tariffOwner") ? zones.get("tariffOwner").getAsInt() : 0;
            a.zones = strings(zones, "zoneCodes");
            Set<String> known = zonesOf(a.tariffOwner);
            if (a.zones.isEmpty() || !known.containsAll(a.zones)) {
                throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "zones " + a.zones + " are not zones of tariff owner " + a.tariffOwner);
            }
            a.origin = data.stop(str(zones, "origin"));
            makeOffers(a, out);
        }
        JsonObject renewal = objAt(body, "renewalOfferRequest");
        if (renewal != null) {
            makeOffers(account.renewalAsk(req.customer, BackendStub.Json.required(renewal, "reservationID"),
                    day(Data.parseDateTime(BackendStub.Json.required(renewal, "validFrom")))), out);
        }
        return out;
    }

    private Ask ask(JsonObject o, String use) {
        Ask a = new Ask();
        a.use = use;
        String birth = str(o, "birthDate");
        a.birth = birth == null ? null : Data.parseDateTime(birth).toLocalDate();
        a.classes = strings(o, "classTypeCodes");
        a.reductions = strings(o, "reductionCodes");
        a.travellers = strings(o, "travellerTypeCodes");
        a.productTypes = strings(o, "productTypes");
        a.novas = strings(o, "novaProductNumbers");
        a.media = strings(o, "mediaTypeCodes");
        return a;
    }

    /** Origin and destination of a HAFAS trip (tripV2) as the app sends it back. */
    private void tripStations(JsonObject trip, Ask a) {
        JsonObject legList = objAt(trip, "LegList");
        if (legList == null || !legList.has("Leg") || legList.getAsJsonArray("Leg").isEmpty()) {
            throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "tripV2 has no legs");
        }
        List<JsonObject> legs = new ArrayList<>();
        legList.getAsJsonArray("Leg").forEach(l -> {
            if ("JNY".equals(str(l.getAsJsonObject(), "type"))) {
                legs.add(l.getAsJsonObject());
            }
        });
        if (legs.isEmpty()) {
            throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "tripV2 has no journey legs");
        }
        JsonObject first = objAt(legs.get(0), "Origin");
        a.origin = stop(str(first, "extId"));
        a.dest = stop(str(objAt(legs.get(legs.size() - 1), "Destination"), "extId"));
        a.validFrom = day(Data.parseDateTime(str(first, "date")));
        a.direct = legs.size() == 1;
    }

    private void makeOffers(Ask a, JsonArray out) {
        LocalDateTime now = Data.now();
        if (a.validFrom.toLocalDate().isBefore(now.toLocalDate())) {
            throw new ApiError(400, "CLIENT_ERROR_SHOP_OFFERS_REQUESTED_IN_PAST", "offers requested for a past date");
        }
        for (Product p : products) {
            boolean wanted = a.onlyNova != null ? p.nova == a.onlyNova : p.uses.contains(a.use);
            if (!wanted || !a.novas.isEmpty() && !a.novas.contains(String.valueOf(p.nova))
                    || !a.productTypes.isEmpty() && !a.productTypes.contains(filterName(p.productType))
                    || !(a.travellers.isEmpty() ? "PERSON".equals(p.traveller) : a.travellers.contains(p.traveller))
                    || !onDay(p, a.validFrom.toLocalDate())) {
                continue;
            }
            boolean person = "PERSON".equals(p.traveller);
            List<String> reductions = !person ? java.util.Collections.singletonList((String) null)
                    : a.reductions.isEmpty() ? List.of("KEINE_ERMAESSIGUNGSKARTE") : a.reductions;
            int age = a.birth == null ? 30 : Period.between(a.birth, a.validFrom.toLocalDate()).getYears();
            for (Zones z : zoneChoices(p, a)) {
                for (String reduction : reductions) {
                    for (String cls : classes(p, a.classes)) {
                        int cents = cost(p, a, z, cls, reduction, age);
                        String saverKey = saverKey(p, a);
                        if (cents <= 0 || saverKey != null && left(p, saverKey) <= 0) {
                            continue;
                        }
                        out.add(offer(p, a, z, cls, reduction, age, cents, saverKey, now));
                    }
                }
            }
        }
    }

    /**
     * The classes asked for that the product is sold in: a class-change product only as KLASSENWECHSEL,
     * other products in 2nd/1st class and as a class change when the tariff allows it; no class without a person.
     */
    private static List<String> classes(Product p, List<String> asked) {
        if (!"PERSON".equals(p.traveller)) {
            return java.util.Collections.singletonList(null);
        }
        List<String> sold = p.classChangeOf != null ? List.of("KLASSENWECHSEL")
                : p.classChange ? List.of("KLASSE_2", "KLASSE_1", "KLASSENWECHSEL") : List.of("KLASSE_2", "KLASSE_1");
        if (asked.isEmpty()) {
            return p.classChangeOf != null ? sold : List.of("KLASSE_2", "KLASSE_1");
        }
        return asked.stream().filter(sold::contains).toList();
    }

    /** Products sold on some weekdays only (e.g. Monday ship passes). */
    private static boolean onDay(Product p, LocalDate day) {
        return p.days == null || p.days.contains(day.getDayOfWeek().name());
    }

    /**
     * The zone sets a zone-priced product is offered for: the zones asked for, the zones of the route's
     * stops (all in the product's tariff network), or, with neither, one offer per relative zone count.
     */
    private List<Zones> zoneChoices(Product p, Ask a) {
        if (!"zones".equals(p.pricing)) {
            return java.util.Collections.singletonList(null);
        }
        if (!a.zones.isEmpty()) {
            return inNetwork(p, a.tariffOwner) ? List.of(new Zones(a.zones, null, a.zones.size(), a.tariffOwner)) : List.of();
        }
        if (a.origin != null && a.dest != null) {
            List<Station> path = new ArrayList<>(List.of(a.origin));
            path.addAll(a.vias);
            path.add(a.dest);
            if (path.stream().anyMatch(s -> s.zone == null || !inNetwork(p, s.tariffOwner))) {
                return List.of();
            }
            List<String> zones = path.stream().map(s -> s.zone).distinct().toList();
            return List.of(new Zones(zones, null, zones.size(), a.origin.tariffOwner));
        }
        if (p.relativeZones == null || p.tariffOwners == null) {
            throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "zone product " + p.nova + " needs zones or a route");
        }
        return p.relativeZones.stream().map(r -> new Zones(null, r,
                "all".equals(r) ? tariff.get("allZonesCount").getAsInt() : Integer.parseInt(r), p.tariffOwners.get(0))).toList();
    }

    private static boolean inNetwork(Product p, int owner) {
        return p.tariffOwners == null || p.tariffOwners.contains(owner);
    }

    private JsonObject offer(Product p, Ask a, Zones z, String cls, String reduction, int age, int cents, String saverKey, LocalDateTime now) {
        String id = UUID.randomUUID().toString();
        LocalDateTime from = a.validFrom;
        if (isShort(p.validity) && from.isBefore(now)) {
            from = now;
        }
        LocalDateTime to = plus(from, p.validity);
        boolean abo = "ABONNEMENT".equals(p.productType);
        JsonObject body = obj("offerID", id, "offerValidTo", Data.local(now.plusMinutes(data.intSetting("offerValidityMinutes"))),
                "novaProductNumber", p.nova, "productName", p.name, "validFrom", Data.local(from), "validTo", Data.local(to),
                "price", price(cents), "isSaverTicket", p.saver,
                "tripInfoText", a.origin != null && a.dest != null ? a.origin.name + " – " + a.dest.name : null,
                "tripInfoDirect", a.direct,
                "travellerInformation", obj("travellerTypeCode", p.traveller, "reductionCode", reduction, "classTypeCode", cls),
                "mediaTypeCode", a.media.isEmpty() ? "E_TICKET" : a.media.get(0),
                "customerSegment", segment(p, age),
                "contractInformation", abo ? obj("paymentInterval", "EINMALIG") : null,
                "productTypeCode", p.productType);
        String tripType = a.retour ? "RETOUR" : "EINFACH";
        switch (p.offer) {
            case "routeOffer", "routeWithZonesOffer", "multiJourneyRouteOffer" -> {
                if (a.origin == null || a.dest == null) {
                    throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "route product needs origin and destination");
                }
                body.add("origin", station(a.origin));
                body.add("destination", station(a.dest));
                JsonArray vias = new JsonArray();
                a.vias.forEach(v -> vias.add(station(v)));
                body.add("vias", vias);
                body.addProperty("tripTypeCode", tripType);
                if (p.cityZones) {
                    body.add("cityZoneType", obj("zoneType", "BOTH", "cityZoneInformation", obj(
                            "zoneInformationOrigin", zoneInfo(List.of(a.origin.zone), a.origin.tariffOwner, "tarifOwner"),
                            "zoneInformationDestination", zoneInfo(List.of(a.dest.zone), a.dest.tariffOwner, "tarifOwner"))));
                }
            }
            case "zoneOffer", "multiJourneyZoneOffer" -> {
                if (a.origin != null) {
                    body.add("origin", station(a.origin));
                }
                body.add("zoneInformation", z.concrete() != null ? zoneInfo(z.concrete(), z.owner(), "tarifOwner")
                        : obj("zoneCategory", "RELATIVE", "relativeZone", z.relative(), "tarifOwner", z.owner(), "concreteZones", zonesOf(z.owner()),
                        "zoneDisplayText", "all".equals(z.relative()) ? "Alle Zonen" : z.count() + (z.count() == 1 ? " Zone" : " Zonen")));
            }
            default -> {
            }
        }
        if (p.offer.startsWith("multiJourney") || p.offer.equals("zoneOffer")) {
            body.add("usageDuration", usage(p.usage != null ? p.usage : p.validity));
        }
        if (p.journeys != null) {
            body.addProperty("numJourneys", p.journeys);
        }
        offers.put(id, new Offer(p, p.offer, body, now.plusMinutes(data.intSetting("offerValidityMinutes")), saverKey));
        return obj(p.offer, body);
    }

    private int cost(Product p, Ask a, Zones z, String cls, String reduction, int age) {
        if ("KLASSENWECHSEL".equals(cls)) {
            // A class change costs the difference between the 1st and the 2nd class ticket.
            Product base = p.classChangeOf == null ? p : product(p.classChangeOf);
            return cost(base, a, z, "KLASSE_1", reduction, age) - cost(base, a, z, "KLASSE_2", reduction, age);
        }
        double cents = switch (p.pricing) {
            case "distance" -> distanceCents(a);
            case "zones" -> zoneCents(z.count());
            case "daysAhead" -> daysAheadCents(p, a.validFrom.toLocalDate());
            default -> p.cents;
        };
        if (p.cityZones) {
            cents += 2 * zoneCents(1);
        }
        cents *= p.factor * (a.retour ? 2 : 1);
        if (reduction != null) {
            if ("KLASSE_1".equals(cls)) {
                cents *= tariff.get("firstClassFactor").getAsDouble();
            }
            double personal = 1;
            if (!p.noReduction) {
                JsonObject r = objAt(objAt(tariff, "reductions"), reduction);
                personal = r == null || cls == null ? 1 : r.get(cls).getAsDouble();
            }
            if (age <= tariff.get("freeMaxAge").getAsInt()) {
                personal = 0;
            } else if (age <= tariff.get("childMaxAge").getAsInt()) {
                personal = Math.min(personal, tariff.get("childFactor").getAsDouble());
            }
            cents *= personal;
        }
        int step = tariff.get("roundToCents").getAsInt();
        return (int) Math.round(cents / step) * step;
    }

    private double distanceCents(Ask a) {
        if (a.origin == null || a.dest == null) {
            throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "distance price needs origin and destination");
        }
        JsonObject d = tariff.getAsJsonObject("distance");
        List<Station> path = new ArrayList<>(List.of(a.origin));
        path.addAll(a.vias);
        path.add(a.dest);
        double m = 0;
        for (int i = 1; i < path.size(); i++) {
            m += Data.metres(path.get(i - 1).lat, path.get(i - 1).lon, path.get(i).lat, path.get(i).lon);
        }
        double km = Math.max(1, Math.ceil(m / 1000 * d.get("routeFactor").getAsDouble()));
        return Math.max(d.get("minCents").getAsInt(), d.get("baseCents").getAsInt() + km * d.get("perKmCents").getAsInt());
    }

    private int zoneCents(int count) {
        JsonArray table = tariff.getAsJsonArray("zonePrices");
        if (count < table.size()) {
            return table.get(count).getAsInt();
        }
        return table.get(table.size() - 1).getAsInt() + (count - table.size() + 1) * tariff.get("extraZoneCents").getAsInt();
    }

    private static int daysAheadCents(Product p, LocalDate day) {
        long ahead = ChronoUnit.DAYS.between(Data.now().toLocalDate(), day);
        for (int[] step : p.daysAhead) {
            if (ahead >= step[0]) {
                return step[1];
            }
        }
        return p.daysAhead.get(p.daysAhead.size() - 1)[1];
    }

    /** Saver tickets left for one product, route and day: the product's quota less those reserved. */
    private int left(Product p, String saverKey) {
        long sold = reservations.values().stream()
                .filter(r -> saverKey.equals(r.saverKey) && !r.body.get("isRefunded").getAsBoolean()).count();
        return p.available == null ? Integer.MAX_VALUE : (int) (p.available - sold);
    }

    private JsonObject segment(Product p, int age) {
        if (!"PERSON".equals(p.traveller)) {
            return null;
        }
        int childMax = tariff.get("childMaxAge").getAsInt();
        return age <= childMax
                ? obj("code", "KIND", "description", "Kind", "minAge", tariff.get("freeMaxAge").getAsInt() + 1, "maxAge", childMax)
                : obj("code", "ERWACHSENER", "description", "Erwachsene", "minAge", childMax + 1);
    }

    JsonObject zoneInfo(List<String> zones, int owner, String ownerKey) {
        String text = (zones.size() == 1 ? "Zone " : "Zonen ") + String.join(", ", zones);
        return obj("zoneCategory", "CONCRETE", "zoneDisplayText", text, "concreteZones", zones, ownerKey, owner);
    }

    private JsonObject usage(Unit u) {
        return obj("value", u.value, "timeUnit", obj("timeUnitCode", u.unit,
                "timeUnitText", str(objAt(tariff, "unitTexts"), u.unit)));
    }

    static JsonObject station(Station s) {
        return obj("uicCode", s.uic(), "name", s.name);
    }

    Set<String> zonesOf(int owner) {
        Set<String> out = new TreeSet<>();
        data.stations.stream().filter(s -> s.zone != null && s.tariffOwner == owner).forEach(s -> out.add(s.zone));
        return out;
    }

    Product product(int nova) {
        return products.stream().filter(p -> p.nova == nova).findFirst()
                .orElseThrow(() -> new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown product " + nova));
    }

    private Station stop(String uic) {
        Station s = data.stop(uic);
        if (s == null) {
            throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "unknown station " + uic);
        }
        return s;
    }

    /** Saver tickets are counted per product, route and day. */
    private static String saverKey(Product p, Ask a) {
        return !p.saver ? null : p.nova + "|" + (a.origin == null ? "-" : a.origin.extId) + "|"
                + (a.dest == null ? "-" : a.dest.extId) + "|" + a.validFrom.toLocalDate();
    }

    private static String filterName(String productType) {
        return switch (productType) {
            case "EINZELBILLETT" -> "EINZELBILLETTE";
            case "ABONNEMENT" -> "ABONNEMENTE";
            default -> productType;
        };
    }

    private static boolean isShort(Unit u) {
        return u.unit.equals("MINUTEN") || u.unit.equals("STUNDEN");
    }

    private static LocalDateTime day(LocalDateTime t) {
        return t.toLocalDate().atStartOfDay();
    }

    private static LocalDateTime plus(LocalDateTime from, Unit u) {
        return switch (u.unit) {
            case "MINUTEN" -> from.plusMinutes(u.value);
            case "STUNDEN" -> from.plusHours(u.value);
            case "TAGE" -> from.plusDays(u.value).minusSeconds(1);
            case "WOCHEN" -> from.plusWeeks(u.value).minusSeconds(1);
            case "MONATE" -> from.plusMonths(u.value).minusSeconds(1);
            default -> from.plusYears(u.value).minusSeconds(1);
        };
    }

    // ---- price quotes ----

    private Object priceQuotes(Req req) {
        JsonObject body = req.json();
        JsonArray out = new JsonArray();
        JsonObject tripReq = objAt(body, "tripPricequoteRequest");
        if (tripReq != null) {
            Ask a = new Ask();
            a.use = "trip";
            tripStations(objAt(tripReq, "tripV2"), a);
            JsonArray quotes = new JsonArray();
            for (Product p : products) {
                if (p.uses.contains("trip") && "distance".equals(p.pricing) && !p.cityZones && "EINZELBILLETT".equals(p.productType)) {
                    quote(p, a, saverKey(p, a), quotes);
                }
            }
            out.add(obj("tripPriceQuote", obj("priceAndAvailabilities", quotes)));
        }
        JsonObject productReq = objAt(body, "productPricequoteRequest");
        if (productReq != null) {
            LocalDate from = Data.parseDateTime(BackendStub.Json.required(productReq, "fromDate")).toLocalDate();
            LocalDate to = Data.parseDateTime(BackendStub.Json.required(productReq, "toDate")).toLocalDate();
            if (from.isBefore(Data.now().toLocalDate())) {
                throw new ApiError(400, "CLIENT_ERROR_SHOP_OFFERS_REQUESTED_IN_PAST", "fromDate is in the past");
            }
            if (to.isBefore(from) || ChronoUnit.DAYS.between(from, to) > 62) {
                throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "toDate must be 0 to 62 days after fromDate");
            }
            List<String> travellers = strings(productReq, "travellerTypeCodes");
            for (String nova : strings(productReq, "novaProductNumberList")) {
                Product p = product(Integer.parseInt(nova));
                Product priced = p.classChangeOf == null ? p : product(p.classChangeOf);
                if (!"fixed".equals(priced.pricing) && !"daysAhead".equals(priced.pricing)) {
                    throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "product " + nova + " has no price without a route or zones");
                }
                if (!travellers.isEmpty() && !travellers.contains(p.traveller)) {
                    continue;
                }
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    if (!onDay(p, d)) {
                        continue;
                    }
                    Ask a = new Ask();
                    a.validFrom = d.atStartOfDay();
                    JsonArray quotes = new JsonArray();
                    quote(p, a, saverKey(p, a), quotes);
                    out.add(obj("productPriceQuote", obj("validDate", d.toString(), "novaProductNumber", p.nova,
                            "productName", p.name, "limitedAvailability", p.available != null, "priceAndAvailabilities", quotes)));
                }
            }
        }
        return out;
    }

    private void quote(Product p, Ask a, String saverKey, JsonArray into) {
        boolean person = "PERSON".equals(p.traveller);
        // Dog and bike passes cost the same with or without a half-fare card; both quotes are given.
        for (String cls : person ? classes(p, List.of()) : List.of("KLASSE_2")) {
            for (boolean reduced : List.of(false, true)) {
                int cents = cost(p, a, null, cls, person ? (reduced ? "HTA" : "KEINE_ERMAESSIGUNGSKARTE") : null, 30);
                into.add(obj("classTypeCode", cls, "reduced", reduced, "price", price(cents),
                        "limitedAvailabilty", saverKey == null ? null : Math.max(0, left(p, saverKey)),
                        "travellerTypeCode", p.traveller, "isSaverProduct", p.saver));
            }
        }
    }

    // ---- reservations ----

    private Object createReservation(Req req) {
        JsonObject r = objAt(req.json(), "createReservationRequest");
        if (r == null) {
            throw new ApiError(400, "CLIENT_ERROR_VALIDATION", "createReservationRequest is missing");
        }
        Offer offer = offers.get(BackendStub.Json.required(r, "offerID"));
        if (offer == null) {
            throw new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown offer " + str(r, "offerID"));
        }
        LocalDateTime now = Data.now();
        if (offer.validTo().isBefore(now)) {
            throw new ApiError(409, "SERVER_ERROR_SHOP_OFFER_EXPIRED", "the offer has expired");
        }
        JsonObject person = objAt(r, "person");
        BackendStub.Json.required(person, "firstName");
        BackendStub.Json.required(person, "lastName");
        Data.parseDateTime(BackendStub.Json.required(person, "birthDate"));
        if (offer.saverKey() != null && left(offer.product(), offer.saverKey()) <= 0) {
            throw new ApiError(409, "SERVER_ERROR_SHOP", "no saver tickets left");
        }
        JsonObject body = offer.body().deepCopy();
        LocalDateTime from = LocalDateTime.parse(str(body, "validFrom"));
        LocalDateTime to = LocalDateTime.parse(str(body, "validTo"));
        String requested = str(r, "requestedValidFrom");
        if (requested != null && !requested.isBlank()) {
            LocalDateTime want = Data.parseDateTime(requested);
            if (want.toLocalDate().isBefore(now.toLocalDate())) {
                throw new ApiError(400, "SERVER_ERROR_SHOP_REQUESTED_VALID_FROM_IN_PAST", "requestedValidFrom is in the past");
            }
            if (!want.toLocalDate().equals(from.toLocalDate())) {
                LocalDateTime shifted = isShort(offer.product().validity) ? want : want.toLocalDate().atStartOfDay();
                to = to.plusSeconds(ChronoUnit.SECONDS.between(from, shifted));
                from = shifted;
            }
        }
        for (String k : List.of("offerID", "offerValidTo", "mediaTypeCode", "customerSegment", "contractInformation", "numJourneys")) {
            body.remove(k);
        }
        Res res = new Res();
        res.id = String.valueOf(nextId++);
        res.kind = offer.kind().equals("offer") ? "reservation" : offer.kind().replace("Offer", "Reservation");
        res.product = offer.product();
        res.price = body.getAsJsonObject("price").get("amountInCents").getAsInt();
        res.saverKey = offer.saverKey();
        res.ordered = now;
        res.owner = req.customer == null ? null : req.customer.subject;
        JsonObject payment = obj("paymentID", "PAY-" + res.id, "merchantID", data.setting("merchantId"));
        JsonObject status = obj("status", "RESERVED", "payment", payment);
        if (offer.product().journeys != null) {
            status.add("contentMultiJourney", obj("journeys", new JsonArray(), "numberOfJourneys", offer.product().journeys,
                    "numberOfJourneysUsed", 0, "fqCode", "FQ" + res.id));
        }
        JsonObject head = obj("reservationID", res.id);
        body.entrySet().forEach(e -> head.add(e.getKey(), e.getValue()));
        head.addProperty("validFrom", Data.local(from));
        head.addProperty("validTo", Data.local(to));
        head.add("person", obj("firstName", str(person, "firstName"), "lastName", str(person, "lastName"),
                "birthDate", str(person, "birthDate")));
        head.add("reservationStatus", status);
        head.addProperty("isRefunded", false);
        head.addProperty("eSAVPossibleUntil", Data.local(from));
        if (r.has("additionalAgbRequired") && !r.get("additionalAgbRequired").isJsonNull() && r.get("additionalAgbRequired").getAsBoolean()) {
            head.addProperty("additionalAgbAcceptedDate", Data.local(now));
        }
        res.body = head;
        reservations.put(res.id, res);
        offers.remove(offer.body().get("offerID").getAsString());
        return wrap(res, null);
    }

    /** {kind: reservation}, with the ticket as HTML or base64 PDF once it is generated. */
    JsonObject wrap(Res res, String format) {
        JsonObject body = res.body.deepCopy();
        if (GENERATED.equals(res.statusName()) && format != null) {
            JsonObject status = body.getAsJsonObject("reservationStatus");
            if (format.equalsIgnoreCase("PDF")) {
                status.addProperty("contentPDF", java.util.Base64.getEncoder().encodeToString(Tickets.pdf(res, data)));
            } else {
                status.addProperty("contentHTML", Tickets.html(res, data));
            }
        }
        return obj(res.kind, body);
    }

    private Object listReservations(Req req) {
        LocalDateTime now = Data.now();
        String validity = req.q("filterValidity");
        String maxAge = req.q("maxExpiryAgeInDays");
        List<String> types = req.qs("productTypes");
        boolean withTicket = "true".equals(req.q("returnTicketIfAvailable"));
        JsonArray out = new JsonArray();
        for (Res r : reservations.values()) {
            boolean expired = r.validTo().isBefore(now);
            if (!GENERATED.equals(r.statusName()) || !req.customer.subject.equals(r.owner)
                    || "ALLNONEXPIRED".equals(validity) && expired
                    || "ALLEXPIRED".equals(validity) && (!expired
                    || maxAge != null && r.validTo().isBefore(now.minusDays(Long.parseLong(maxAge))))
                    || !types.isEmpty() && !types.contains(filterName(r.product.productType))) {
                continue;
            }
            out.add(wrap(r, withTicket ? "HTML" : null));
        }
        return out;
    }

    Res res(Req req) {
        Res r = reservations.get(req.path.get("id"));
        if (r == null) {
            throw new ApiError(404, "CLIENT_ERROR_RESERVATION_DOES_NOT_EXIST", "unknown reservation " + req.path.get("id"));
        }
        return r;
    }

    /** A reservation of the signed-in customer; another's is as unknown as a missing one. */
    private Res ownRes(Req req) {
        Res r = res(req);
        if (!req.customer.subject.equals(r.owner)) {
            throw new ApiError(404, "CLIENT_ERROR_RESERVATION_DOES_NOT_EXIST", "unknown reservation " + r.id);
        }
        return r;
    }

    private static void requireStatus(Res r, String status) {
        if (!status.equals(r.statusName())) {
            throw new ApiError(409, "CLIENT_ERROR_ACTION_FORBIDDEN", "reservation " + r.id + " is " + r.statusName());
        }
    }

    // ---- payment ----

    private Object paymentSignature(Req req) throws Exception {
        Res r = res(req);
        requireStatus(r, "RESERVED");
        JsonObject sign = objAt(req.json(), "signRequest");
        String alias = BackendStub.Json.required(sign, "aliasCC");
        JsonObject amount = objAt(sign, "amount");
        // A voucher linked to the reservation lowers the amount the card pays
        int open = r.outstanding() - vouchers.values().stream().filter(v -> r.id.equals(v.reservation))
                .mapToInt(v -> v.valueCents - v.cashedInCents).sum();
        if (amount == null || amount.get("amountInCents").getAsInt() != open || !"CHF".equals(str(amount, "currency"))) {
            throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", "amount must be the open amount of " + open + " CHF cents");
        }
        String merchant = data.setting("merchantId");
        String paymentId = str(r.status().getAsJsonObject("payment"), "paymentID");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.setting("signKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = HexFormat.of().formatHex(mac.doFinal((merchant + open + "CHF" + paymentId).getBytes(StandardCharsets.UTF_8)));
        r.alias = alias;
        r.status().getAsJsonObject("payment").addProperty("merchantSignature", signature);
        return obj("result", signature);
    }

    /** The card payment went through (test hook only): the open amount is paid and the ticket made. */
    void settleCardPayment(String id) {
        Res r = reservations.get(id);
        if (r == null || !"RESERVED".equals(r.statusName())) {
            throw new IllegalStateException("no open reservation " + id);
        }
        Account.Customer customer = account.customer(r.owner);
        JsonObject method = r.alias == null || customer == null ? null : customer.paymentMethods.get(r.alias);
        r.paymentMethod = method != null ? str(method, "paymentMethod") : "VIS";
        r.maskedCC = method != null ? str(method, "maskedCC") : "xxxxxxxxxxxx" + (r.alias == null ? "0000" : r.alias.substring(Math.max(0, r.alias.length() - 4)));
        transactions.add(transaction("PAYMENT", r, r.outstanding()));
        r.cardPaid += r.outstanding();
        ticketMade(r);
    }

    private void ticketMade(Res r) {
        r.paidAt = Data.now();
        r.status().addProperty("status", GENERATED);
    }

    private Object voucherPayment(Req req) {
        Res r = res(req);
        JsonObject pay = objAt(req.json(), "createVoucherPaymentRequest");
        Voucher v = voucher(BackendStub.Json.required(pay, "voucherCode"));
        requireStatus(r, "RESERVED");
        if (v.reservation != null && !v.reservation.equals(r.id)) {
            throw new ApiError(409, "CLIENT_ERROR_VOUCHER_CODE_IS_IN_USE", "voucher is linked to another reservation");
        }
        checkVoucherFits(v, r);
        int balance = v.valueCents - v.cashedInCents;
        if (v.wholeOnly && balance < r.outstanding()) {
            throw new ApiError(409, "CLIENT_ERROR_RESERVATION_PRICE_TOO_HIGH_TO_BE_PAID_WITH_VOUCHER", "voucher balance is below the price");
        }
        int amount = Math.min(balance, r.outstanding());
        v.cashedInCents += amount;
        v.reservation = null;
        r.voucherPaid += amount;
        r.voucherCode = v.voucherCode;
        transactions.add(transaction("VOUCHER", r, amount));
        if (r.outstanding() == 0) {
            r.paymentMethod = r.cardPaid == 0 ? "EGU" : r.paymentMethod;
            ticketMade(r);
        }
        return null;
    }

    private Voucher voucher(String code) {
        Voucher v = vouchers.get(code);
        if (v == null) {
            throw new ApiError(404, "CLIENT_ERROR_VOUCHER_DOES_NOT_EXIST", "unknown voucher " + code);
        }
        return v;
    }

    private static void checkVoucherFits(Voucher v, Res r) {
        if (v.valueCents - v.cashedInCents <= 0) {
            throw new ApiError(409, "CLIENT_ERROR_VOUCHER_CODE_ALREADY_USED", "voucher has no balance left");
        }
        if (v.productTypes != null && !v.productTypes.contains(r.product.productType)) {
            throw new ApiError(409, "CLIENT_ERROR_VOUCHER_CODE_NOT_VALID_FOR_PRODUCT", "voucher is not valid for " + r.product.productType);
        }
    }

    private Object linkVoucher(Req req) {
        Voucher v = voucher(req.path.get("code"));
        Res r = ownRes(req);
        requireStatus(r, "RESERVED");
        if (v.reservation != null && !v.reservation.equals(r.id)) {
            throw new ApiError(409, "CLIENT_ERROR_VOUCHER_CODE_ALREADY_LINKED", "voucher is linked to another reservation");
        }
        checkVoucherFits(v, r);
        v.reservation = r.id;
        return voucherJson(v, req.customer);
    }

    private Object unlinkVoucher(Req req) {
        Voucher v = voucher(req.path.get("code"));
        if (v.reservation == null) {
            throw new ApiError(409, "CLIENT_ERROR_VOUCHER_NOT_IN_PROGRESS", "voucher is not linked");
        }
        v.reservation = null;
        return null;
    }

    private JsonObject voucherJson(Voucher v, Account.Customer customer) {
        JsonObject c = customer.calsaRa;
        return obj("id", v.id, "promotionID", v.promotionID, "voucherCode", v.voucherCode,
                "voucherStatus", v.reservation != null ? "IN_PROGRESS" : "ACTIVATED", "bkID", v.bkID,
                "customerFirstName", str(c, "firstName"), "customerLastName", str(c, "lastName"),
                "customerLoginEmail", str(c, "loginEmail"), "value", price(v.valueCents),
                "cashedInValue", price(v.cashedInCents), "createdTimestamp", v.created);
    }

    private JsonObject transaction(String type, Res r, int cents) {
        return obj("transactionID", "TX-" + (transactions.size() + 1), "type", type, "reservationID", r.id,
                "productName", r.product.name, "amount", price(cents), "timestamp", Data.utc(Data.now()));
    }

    // ---- refunds ----

    private Object refundOffer(Req req) {
        Res r = ownRes(req);
        requireStatus(r, GENERATED);
        if (r.body.get("isRefunded").getAsBoolean()) {
            throw new ApiError(409, "CLIENT_ERROR_ESAV_ALREADY_REFUNDED", "already refunded");
        }
        int used = 0;
        String reasonCode = "NOT_USED";
        JsonObject mj = objAt(r.status(), "contentMultiJourney");
        if (mj != null) {
            int num = mj.get("numberOfJourneys").getAsInt();
            int usedRides = mj.get("numberOfJourneysUsed").getAsInt();
            if (usedRides >= num) {
                throw new ApiError(409, "SERVER_ERROR_SHOP_NO_JOURNEYS_TO_REFUND", "all rides are used");
            }
            used = r.price * usedRides / num;
            reasonCode = usedRides > 0 ? "PARTIALLY_USED" : reasonCode;
        } else if (Data.now().isAfter(LocalDateTime.parse(str(r.body, "eSAVPossibleUntil")))) {
            throw new ApiError(409, "CLIENT_ERROR_ESAV_TIME_EXPIRED", "the ticket's validity has begun");
        }
        int refundable = r.price - used;
        int retained = Math.min(data.intSetting("refundFeeCents"), refundable);
        int back = refundable - retained;
        int toVoucher = Math.min(r.voucherPaid, back);
        r.refundOffer = obj("offerID", UUID.randomUUID().toString(), "usedAmount", price(used), "refundedAmountTotal", price(back),
                "refundedAmountWithDatatrans", price(back - toVoucher), "refundedAmountWithVoucher", price(toVoucher),
                "retainedAmount", price(retained), "reasonCode", reasonCode,
                "reason", used > 0 ? "Teilweise benutzt" : "Nicht benutzt");
        return obj("payment", obj("maskedCC", r.maskedCC == null ? "" : r.maskedCC,
                "paymentMethod", r.paymentMethod == null ? "EGU" : r.paymentMethod), "offer", r.refundOffer);
    }

    private Object refund(Req req) {
        Res r = ownRes(req);
        String offerId = BackendStub.Json.required(req.json(), "offerID");
        if (r.body.get("isRefunded").getAsBoolean()) {
            throw new ApiError(409, "CLIENT_ERROR_ESAV_ALREADY_REFUNDED", "already refunded");
        }
        if (r.refundOffer == null || !offerId.equals(str(r.refundOffer, "offerID"))) {
            throw new ApiError(400, "CLIENT_ERROR_BAD_REFUND_VALUES", "unknown refund offer " + offerId);
        }
        JsonObject o = r.refundOffer;
        int toVoucher = o.getAsJsonObject("refundedAmountWithVoucher").get("amountInCents").getAsInt();
        String newCode = null;
        if (toVoucher > 0) {
            Voucher v = new Voucher();
            v.id = vouchers.size() + 1;
            v.promotionID = 0;
            v.voucherCode = "REF-" + r.id;
            v.bkID = "BK-REF-" + r.id;
            v.valueCents = toVoucher;
            v.created = Data.local(Data.now());
            vouchers.put(v.voucherCode, v);
            newCode = v.voucherCode;
        }
        r.body.addProperty("isRefunded", true);
        transactions.add(transaction("REFUND", r, -o.getAsJsonObject("refundedAmountTotal").get("amountInCents").getAsInt()));
        r.refund = obj("reservationID", r.id, "reservationRefundID", "RF-" + r.id, "reservationRefundStatus", "NOVA_REFUND_SUCCESS",
                "createdTS", Data.local(Data.now()), "refundReason", str(o, "reason"),
                "refundedAmountTotal", o.get("refundedAmountTotal"), "refundedAmountWithDatatrans", o.get("refundedAmountWithDatatrans"),
                "refundedAmountWithVoucher", o.get("refundedAmountWithVoucher"), "retainedAmount", o.get("retainedAmount"),
                "paymentID", str(r.status().getAsJsonObject("payment"), "paymentID"), "newVoucherCode", newCode,
                "retryCounter", 0, "emailAddressForReceipt", str(req.customer.calsaRa, "contactEmail"));
        return r.refund;
    }

    // ---- multi-journey cards ----

    private Object devalue(Req req) {
        Res r = ownRes(req);
        JsonObject mj = objAt(r.status(), "contentMultiJourney");
        if (mj == null) {
            throw new ApiError(409, "SERVER_ERROR_SHOP_NO_MULTIJOURNEY_PRODUCT", "reservation " + r.id + " is no multi-journey card");
        }
        requireStatus(r, GENERATED);
        LocalDateTime now = Data.now();
        if (r.body.get("isRefunded").getAsBoolean() || r.validTo().isBefore(now)) {
            throw new ApiError(409, "SERVER_ERROR_SHOP_MULTIJOURNEY_EXPIRED", "the card is no longer valid");
        }
        int used = mj.get("numberOfJourneysUsed").getAsInt();
        if (used >= mj.get("numberOfJourneys").getAsInt()) {
            throw new ApiError(409, "SERVER_ERROR_SHOP_NO_JOURNEYS_LEFT", "no rides left");
        }
        JsonObject j = objAt(req.json(), "createJourneyRequest");
        Station origin = stop(BackendStub.Json.required(j, "originUIC"));
        boolean fits = r.body.has("zoneInformation")
                ? strings(r.body.getAsJsonObject("zoneInformation"), "concreteZones").contains(origin.zone)
                : r.body.getAsJsonObject("origin").get("uicCode").getAsInt() == origin.uic()
                || r.body.getAsJsonObject("destination").get("uicCode").getAsInt() == origin.uic();
        if (!fits) {
            throw new ApiError(400, "CLIENT_ERROR_INVALID_PARAMETER", origin.name + " is not on this card's route or zones");
        }
        String barcode = HexFormat.of().formatHex(Tickets.sha256(r.id + "|" + (used + 1) + "|" + data.setting("signKey"))).substring(0, 24);
        mj.getAsJsonArray("journeys").add(obj("journeyID", used + 1, "validFrom", Data.local(now),
                "validTo", Data.local(plus(now, r.product.usage)), "securityBarCode", barcode,
                "securityBarCodeID", "SB-" + r.id + "-" + (used + 1), "origin", station(origin)));
        mj.addProperty("numberOfJourneysUsed", used + 1);
        return wrap(r, null);
    }

    // ---- favourites ----

    private Object favourites(Req req) {
        Station here = data.stop(req.path.get("stationID"));
        if (here == null) {
            throw new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown station " + req.path.get("stationID"));
        }
        List<Station> others = new ArrayList<>(data.stations.stream()
                .filter(s -> "ST".equals(s.type) && s != here && s.tariffOwner == here.tariffOwner).toList());
        others.sort(Comparator.comparing((Station s) -> !s.zone.equals(here.zone)).thenComparing(s -> -s.weight));
        JsonArray out = new JsonArray();
        for (Product p : products) {
            if (!p.uses.contains("favourite") || !inNetwork(p, here.tariffOwner)) {
                continue;
            }
            for (Station s : others) {
                out.add(obj("novaProductNumber", p.nova, "tariffOwner", here.tariffOwner, "name", p.name,
                        "destination", s.name, "zones", new TreeSet<>(List.of(here.zone, s.zone))));
            }
        }
        return obj("favourites", out);
    }

    /**
     * A customer's past order (accounts.json): the product bought daysAgo for the customer, priced as an offer
     * would be, paid by the stored card or voucher it names; its ticket was made then.
     */
    void pastOrder(String owner, JsonObject calsaRa, JsonObject o) {
        Product p = product(o.get("nova").getAsInt());
        LocalDateTime ordered = Data.now().toLocalDate().minusDays(o.get("daysAgo").getAsInt()).atTime(9, 12);
        Ask a = new Ask();
        a.origin = data.stop(str(o, "origin"));
        a.dest = data.stop(str(o, "destination"));
        a.validFrom = ordered;
        LocalDate birth = LocalDate.parse(str(calsaRa, "birthDate"));
        Res res = new Res();
        res.id = String.valueOf(nextId++);
        res.kind = "reservation";
        res.product = p;
        res.price = cost(p, a, null, str(o, "classTypeCode"), str(o, "reductionCode"), (int) ChronoUnit.YEARS.between(birth, ordered.toLocalDate()));
        res.ordered = ordered;
        res.paidAt = ordered;
        res.owner = owner;
        res.paymentMethod = str(o, "paymentMethod");
        res.maskedCC = str(o, "maskedCC");
        if ("EGU".equals(res.paymentMethod)) {
            res.voucherPaid = res.price;
            res.voucherCode = str(o, "voucherCode");
        } else {
            res.cardPaid = res.price;
        }
        res.body = obj("reservationID", res.id, "novaProductNumber", p.nova, "productName", p.name,
                "validFrom", Data.local(ordered), "validTo", Data.local(plus(ordered, p.validity)), "price", price(res.price),
                "tripInfoText", a.origin != null && a.dest != null ? a.origin.name + " – " + a.dest.name : null,
                "travellerInformation", obj("travellerTypeCode", p.traveller, "reductionCode", str(o, "reductionCode"), "classTypeCode", str(o, "classTypeCode")),
                "person", obj("firstName", str(calsaRa, "firstName"), "lastName", str(calsaRa, "lastName"), "birthDate", birth.toString()),
                "reservationStatus", obj("status", GENERATED, "payment", obj("paymentID", "PAY-" + res.id, "merchantID", data.setting("merchantId"))),
                "isRefunded", false, "eSAVPossibleUntil", Data.local(ordered), "productTypeCode", p.productType);
        reservations.put(res.id, res);
    }

    List<Res> purchased() {
        return reservations.values().stream().filter(r -> r.paidAt != null).toList();
    }
}
