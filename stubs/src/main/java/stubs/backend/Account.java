// Customer part of the app backend stub: account profile, preferences, GTC acceptance, orders
// (from the reservations bought in this stub and the past orders of accounts.json), payment methods,
// co-travellers, transactions; each customer's subscriptions (accounts.json names them among those
// of subscriptions.json), current GTC, info messages shown by their dates, contact
// form (fields checked, stored, acknowledged) and the version check against settings.properties.
// A user token is taken only when the mobile-card login stand-in vouches for it; each user it names
// has an account of their own, begun from its user info (names, birth date, address, e-mails), customer.json
// and the user's entry of accounts.json (subscriptions, stored payment methods, past orders) the first time
// it is seen.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.calsara.UserInfo;
import stubs.backend.BackendStub.ApiError;
import stubs.backend.BackendStub.Req;
import stubs.backend.BackendStub.Resp;
import stubs.backend.Shop.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.BackendStub.Json.obj;
import static stubs.backend.BackendStub.Json.objAt;
import static stubs.backend.BackendStub.Json.price;
import static stubs.backend.BackendStub.Json.required;
import static stubs.backend.BackendStub.Json.str;
import static stubs.backend.BackendStub.Json.strings;

final class Account {

    private static final Set<String> REDUCTIONS = Set.of("HTA", "KEINE_ERMAESSIGUNGSKARTE", "JUNIORKARTE", "ENKELKARTE",
            "EURAIL_CH_1KL", "EURAIL_CH_2KL", "GA_1KL", "GA_2KL", "INTERRAIL_CH_1KL", "INTERRAIL_CH_2KL", "ST_PASS_1KL", "ST_PASS_2KL");
    private static final Set<String> GENDERS = Set.of("MALE", "FEMALE", "UNKNOWN");

    /** One user's customer account. */
    static final class Customer {
        final String subject;
        final JsonObject calsaRa;
        JsonObject preferences;
        String acceptedGtc;
        final Map<String, JsonObject> paymentMethods = new LinkedHashMap<>();
        final Map<String, JsonObject> travellers = new LinkedHashMap<>();
        final List<String> subscriptions = new ArrayList<>();
        int nextTraveller = 1;

        Customer(String subject, JsonObject calsaRa, JsonObject preferences, String acceptedGtc) {
            this.subject = subject;
            this.calsaRa = calsaRa;
            this.preferences = preferences;
            this.acceptedGtc = acceptedGtc;
        }
    }

    private final Data data;
    private final String loginUrl;
    Shop shop;
    private final Map<String, Customer> customers = new HashMap<>();
    private final List<JsonObject> contactRequests = new ArrayList<>();

    Account(Data data, String loginUrl) {
        this.data = data;
        this.loginUrl = loginUrl;
    }

    /**
     * The customer of a user token (token header), asked of the login stand-in; null without a token.
     * An unknown or revoked token is refused where the call needs a user, and counts as none elsewhere.
     */
    Customer signedIn(String token, boolean needed) {
        JsonObject claims = token == null || token.isBlank() ? null : UserInfo.of(loginUrl, token);
        if (claims == null) {
            if (needed) {
                throw new ApiError(401, "CLIENT_ERROR_INVALID_TOKEN", token == null || token.isBlank()
                        ? "this call needs a signed-in user (token header)" : "unknown or revoked user token", "KUNDENKONTO");
            }
            return null;
        }
        return customers.computeIfAbsent(str(claims, "sub"), sub -> newCustomer(sub, claims));
    }

    /** The customer of a login subject, or null. */
    Customer customer(String subject) {
        return subject == null ? null : customers.get(subject);
    }

    /**
     * A new account: the CalsaRa data from the login stand-in's user info, a customer number (tkID and a
     * CKM number with its mod-97 check digits) counted on from customer.json, its default preferences
     * and accepted GTC version.
     */
    private Customer newCustomer(String subject, JsonObject claims) {
        long number = data.customer.get("firstCustomerNumber").getAsLong() + customers.size();
        String digits = String.format("%08d%02d", number, number % 97);
        String gender = str(claims, "gender") == null ? "" : str(claims, "gender").toUpperCase();
        JsonObject address = objAt(claims, "address");
        String street = address == null ? null : str(address, "street_address");
        String streetNo = street == null || !street.matches(".* \\d\\S*") ? null : street.substring(street.lastIndexOf(' ') + 1);
        JsonObject calsaRa = obj("idpID", subject, "tkID", "TK-" + number,
                "firstName", str(claims, "given_name"), "lastName", str(claims, "family_name"),
                "birthDate", str(claims, "birthdate"), "gender", GENDERS.contains(gender) ? gender : "UNKNOWN",
                "ckm", digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6, 9) + "-" + digits.substring(9),
                "loginEmail", str(claims, "email"), "contactEmail", str(claims, "contact_email") != null ? str(claims, "contact_email") : str(claims, "email"),
                "street", streetNo == null ? street : street.substring(0, street.lastIndexOf(' ')), "streetNumber", streetNo,
                "zipCode", address == null ? null : str(address, "postal_code"), "place", address == null ? null : str(address, "locality"),
                "country", address == null ? null : str(address, "country"));
        Customer c = new Customer(subject, calsaRa, data.customer.getAsJsonObject("userPreferences").deepCopy(),
                str(data.customer, "acceptedAgbVersion"));
        JsonObject own = objAt(data.accounts, subject);
        if (own != null) {
            c.subscriptions.addAll(strings(own, "subscriptions"));
            String now = Data.utc(Data.now());
            for (JsonElement e : own.getAsJsonArray("paymentMethods")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (m.has("expiresWithinDays")) { // expired with the last month that ends within that many days
                    LocalDate end = Data.now().toLocalDate().plusDays(m.remove("expiresWithinDays").getAsInt() + 1).withDayOfMonth(1).minusDays(1);
                    m.addProperty("expM", end.getMonthValue());
                    m.addProperty("expY", end.getYear());
                }
                m.addProperty("createdTimestamp", now);
                m.addProperty("updatedTimestamp", now);
                c.paymentMethods.put(str(m, "aliasCC"), m);
            }
            c.preferences.addProperty("defaultPaymentMethod", str(own, "defaultPaymentMethod"));
            own.getAsJsonArray("orders").forEach(o -> shop.pastOrder(subject, calsaRa, o.getAsJsonObject()));
        }
        return c;
    }

    void register(BackendStub stub) {
        String acc = "customer/account/v1/";
        String vbe = "vbe/external/app/v2/";
        stub.on("GET", acc + "profile", true, this::profile);
        stub.on("PUT", acc + "profile/preferences", true, this::updatePreferences);
        stub.on("PUT", acc + "profile/agbs", true, this::acceptGtc);
        stub.on("GET", acc + "orders", true, this::orders);
        stub.on("GET", acc + "transactions", true, r -> obj("transactions", shop.transactions.stream()
                .filter(t -> r.customer.subject.equals(shop.reservations.get(str(t, "reservationID")).owner)).toList()));
        stub.on("PUT", acc + "profile/paymentmethods/{aliasCC}", true, this::putPaymentMethod);
        stub.on("DELETE", acc + "profile/paymentmethods/{aliasCC}", true, this::deletePaymentMethod);
        stub.on("POST", acc + "profile/valrebex", true, r -> saveTraveller(r, null));
        stub.on("PUT", acc + "profile/valrebex/{id}", true, r -> saveTraveller(r, traveller(r, r.path.get("id"))));
        stub.on("DELETE", acc + "profile/valrebex/{id}", true, r -> {
            r.customer.travellers.remove(str(traveller(r, r.path.get("id")), "dalriRenID"));
            return null;
        });
        stub.on("GET", vbe + "customerinfo/subscriptions", true, this::subscriptions);
        stub.on("GET", vbe + "agbs", false, r -> obj("agbVersion", data.setting("gtcVersion"), "contentHTML", data.gtcHtml));
        stub.on("GET", vbe + "notifications", false, this::infoMessages);
        stub.on("POST", vbe + "contact", false, this::contact);
        stub.on("GET", vbe + "versioncheck", false, this::versionCheck);
    }

    // ---- profile ----

    private Object profile(Req req) {
        Customer c = req.customer;
        return obj("paymentMethods", "false".equals(req.q("includePaymentMethods")) ? null : c.paymentMethods.values(),
                "valreBex", "false".equals(req.q("includeValreBex")) ? null : c.travellers.values(),
                "hasAcceptedLatestAgb", data.setting("gtcVersion").equals(c.acceptedGtc),
                "acceptedAgbVersion", c.acceptedGtc,
                "userPreferences", "false".equals(req.q("includePreferences")) ? null : c.preferences,
                "calsaRaData", c.calsaRa);
    }

    private Object updatePreferences(Req req) {
        JsonObject p = objAt(req.json(), "userPreferences");
        if (p == null) {
            throw invalid("userPreferences is missing");
        }
        String cls = required(p, "preferredClassTypeCode");
        if (!cls.equals("KLASSE_1") && !cls.equals("KLASSE_2")) {
            throw invalid("preferredClassTypeCode must be KLASSE_1 or KLASSE_2");
        }
        for (String key : List.of("autoReceiptEmail", "showSaverTickets", "showTicketPrices")) {
            if (!p.has(key) || !p.get(key).isJsonPrimitive() || !p.get(key).getAsJsonPrimitive().isBoolean()) {
                throw invalid(key + " must be true or false");
            }
        }
        if (!REDUCTIONS.containsAll(strings(p, "reductionCodes"))) {
            throw invalid("unknown reduction code in " + strings(p, "reductionCodes"));
        }
        String defaultMethod = str(p, "defaultPaymentMethod");
        if (defaultMethod != null && !req.customer.paymentMethods.containsKey(defaultMethod)) {
            throw invalid("defaultPaymentMethod " + defaultMethod + " is not a registered payment method");
        }
        JsonObject checkin = objAt(p, "checkinData");
        if (checkin != null && !required(checkin, "phoneNumber").matches("\\+?[0-9 ]{6,20}")) {
            throw invalid("checkinData.phoneNumber is not a phone number");
        }
        JsonObject preferences = p.deepCopy();
        if (!preferences.has("reductionCodes")) {
            preferences.add("reductionCodes", new JsonArray());
        }
        req.customer.preferences = preferences;
        return obj("userPreferences", preferences);
    }

    private Object acceptGtc(Req req) {
        String version = required(req.json(), "agbVersion");
        if (!version.equals(data.setting("gtcVersion"))) {
            throw invalid("only the current GTC version " + data.setting("gtcVersion") + " can be accepted");
        }
        req.customer.acceptedGtc = version;
        return obj("hasAcceptedLatestAGB", true, "agbVersion", version);
    }

    // ---- payment methods ----

    private Object putPaymentMethod(Req req) {
        String alias = req.path.get("aliasCC");
        JsonObject b = req.json();
        required(b, "paymentMethod");
        LocalDate today = Data.now().toLocalDate();
        Integer m = b.has("expM") && !b.get("expM").isJsonNull() ? b.get("expM").getAsInt() : null;
        Integer y = b.has("expY") && !b.get("expY").isJsonNull() ? b.get("expY").getAsInt() : null;
        if (m != null && (m < 1 || m > 12)) {
            throw invalid("expM must be 1 to 12");
        }
        if (y != null) {
            int year = y < 100 ? 2000 + y : y;
            if (year < today.getYear() || year == today.getYear() && m != null && m < today.getMonthValue()) {
                throw invalid("the card has expired");
            }
        }
        String now = Data.utc(Data.now());
        Map<String, JsonObject> paymentMethods = req.customer.paymentMethods;
        JsonObject old = paymentMethods.get(alias);
        JsonObject method = obj("paymentMethod", str(b, "paymentMethod"), "aliasCC", alias, "maskedCC", str(b, "maskedCC"),
                "expM", m, "expY", y, "firstName", str(b, "firstName"), "lastName", str(b, "lastName"),
                "createdTimestamp", old == null ? now : str(old, "createdTimestamp"), "updatedTimestamp", now);
        paymentMethods.put(alias, method);
        return paymentMethods.values();
    }

    private Object deletePaymentMethod(Req req) {
        String alias = req.path.get("aliasCC");
        Map<String, JsonObject> paymentMethods = req.customer.paymentMethods;
        if (!paymentMethods.containsKey(alias)) {
            throw new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown payment method " + alias, "KUNDENKONTO");
        }
        if (alias.equals(str(req.customer.preferences, "defaultPaymentMethod"))) {
            throw new ApiError(409, "SERVER_ERROR_UNABLE_TO_DELETE_DEFAULT_PAYMENT_METHOD", "the default payment method cannot be deleted", "KUNDENKONTO");
        }
        paymentMethods.remove(alias);
        return null;
    }

    // ---- co-travellers ----

    private JsonObject traveller(Req req, String id) {
        JsonObject t = req.customer.travellers.get(id);
        if (t == null) {
            throw new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown co-traveller " + id, "KUNDENKONTO");
        }
        return t;
    }

    private Object saveTraveller(Req req, JsonObject old) {
        JsonObject b = req.json();
        String first = required(b, "firstName");
        String last = required(b, "lastName");
        LocalDate birth = Data.parseDateTime(required(b, "birthDate")).toLocalDate();
        if (birth.isAfter(Data.now().toLocalDate())) {
            throw invalid("birthDate lies in the future");
        }
        String gender = required(b, "gender");
        if (!GENDERS.contains(gender)) {
            throw invalid("unknown gender " + gender);
        }
        List<String> reductions = strings(b, "reductionCodes");
        if (!REDUCTIONS.containsAll(reductions)) {
            throw invalid("unknown reduction code in " + reductions);
        }
        Customer c = req.customer;
        Map<String, JsonObject> travellers = c.travellers;
        String id;
        if (old != null) {
            id = str(old, "dalriRenID");
        } else {
            String given = str(b, "dalriRenID");
            id = given != null && !given.isBlank() && !travellers.containsKey(given) ? given : "VR-" + c.nextTraveller++;
        }
        String now = Data.utc(Data.now());
        travellers.put(id, obj("dalriRenID", id, "firstName", first, "lastName", last, "birthDate", birth.toString(),
                "emoji", str(b, "emoji"), "gender", gender, "reductionCodes", reductions,
                "createdTimestamp", old == null ? now : str(old, "createdTimestamp"), "lastUpdatedTimestamp", now));
        return travellers.values();
    }

    // ---- orders ----

    private Object orders(Req req) {
        LocalDateTime start = Data.parseDateTime(req.q("startTime"));
        LocalDateTime end = Data.parseDateTime(req.q("endTime"));
        int page = intParam(req, "page", 0);
        int size = intParam(req, "size", 20);
        if (start == null || end == null || page < 0 || size < 1) {
            throw invalid("startTime, endTime, page >= 0 and size >= 1 are needed");
        }
        List<Res> bought = new ArrayList<>(shop.purchased().stream().filter(r -> req.customer.subject.equals(r.owner))
                .filter(r -> !r.ordered.isBefore(start) && !r.ordered.isAfter(end)).toList());
        bought.sort(Comparator.comparing((Res r) -> r.ordered).reversed());
        JsonArray content = new JsonArray();
        bought.stream().skip((long) page * size).limit(size).forEach(r -> content.add(order(r, req.customer)));
        int totalPages = (bought.size() + size - 1) / size;
        JsonObject sort = obj("sorted", true, "unsorted", false, "empty", false);
        return obj("totalPages", totalPages, "totalElements", bought.size(), "number", page, "sort", sort,
                "numberOfElements", content.size(), "first", page == 0, "last", page >= totalPages - 1,
                "pageable", obj("sort", sort, "pageNumber", page, "pageSize", size, "offset", page * size, "unpaged", false, "paged", true),
                "size", size, "content", content, "empty", content.isEmpty());
    }

    private JsonObject order(Res r, Customer c) {
        JsonObject b = r.body;
        JsonObject person = b.getAsJsonObject("person");
        JsonObject traveller = b.getAsJsonObject("travellerInformation");
        String reduction = str(traveller, "reductionCode");
        JsonObject refund = r.refund == null ? null : obj("id", Integer.parseInt(r.id),
                "refundedAmountTotalInCents", cents(r.refund, "refundedAmountTotal"),
                "refundedPaymentProviderAmountInCents", cents(r.refund, "refundedAmountWithDatatrans"),
                "refundedAmountVoucherInCents", cents(r.refund, "refundedAmountWithVoucher"),
                "retainedAmountInCents", cents(r.refund, "retainedAmount"),
                "paymentID", str(r.refund, "paymentID"), "newVoucherCode", str(r.refund, "newVoucherCode"));
        String orderId = "O-" + r.id;
        JsonObject ticket = obj("id", Integer.parseInt(r.id), "sourceID", r.id, "sourceName", "VBE App",
                "travellerFirstName", str(person, "firstName"), "travellerLastName", str(person, "lastName"),
                "travellerBirthDate", Data.parseDateTime(str(person, "birthDate")).toLocalDate() + "T00:00:00Z",
                "contactEmail", str(c.calsaRa, "contactEmail"),
                "reductionCode", reduction == null ? "KEINE_ERMAESSIGUNGSKARTE" : reduction,
                "classTypeCode", str(traveller, "classTypeCode"), "sourceProductNumber", r.product.nova,
                "productName", r.product.name, "productType", r.product.productType,
                "validFrom", Data.utc(LocalDateTime.parse(str(b, "validFrom"))), "validTo", Data.utc(r.validTo()),
                "orderedDate", Data.utc(r.ordered), "price", b.get("price"),
                "paidByVoucher", r.voucherPaid > 0 ? price(r.voucherPaid) : null, "voucherCode", r.voucherCode,
                "channelID", 200, "channelName", "App", "orderID", orderId,
                "ticketRefunded", b.get("isRefunded").getAsBoolean(), "status", r.statusName(),
                "payment", obj("id", Integer.parseInt(r.id), "paymentTS", Data.utc(r.paidAt), "paymentMethod", r.paymentMethod,
                        "paymentID", str(r.status().getAsJsonObject("payment"), "paymentID")),
                "refund", refund);
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        return obj("orderID", orderId, "totalPrice", b.get("price"), "productNames", List.of(r.product.name),
                "orderedDate", Data.utc(r.ordered), "tickets", tickets);
    }

    private static int cents(JsonObject o, String key) {
        return o.getAsJsonObject(key).get("amountInCents").getAsInt();
    }

    // ---- subscriptions ----

    private Object subscriptions(Req req) {
        List<String> wanted = req.qs("aboValidityPeriod").isEmpty() ? List.of("PAST", "CURRENT", "FUTURE") : req.qs("aboValidityPeriod");
        LocalDateTime now = Data.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.subscriptions) {
            JsonObject s = e.getAsJsonObject();
            if (!req.customer.subscriptions.contains(str(s, "subscriptionID"))) {
                continue;
            }
            LocalDateTime from = now.toLocalDate().plusDays(s.get("fromDays").getAsInt()).atStartOfDay();
            LocalDateTime to = now.toLocalDate().plusDays(s.get("toDays").getAsInt()).atTime(23, 59, 59);
            String period = to.isBefore(now) ? "PAST" : from.isAfter(now) ? "FUTURE" : "CURRENT";
            if (!wanted.contains(period)) {
                continue;
            }
            JsonObject renewal = objAt(s, "renewal");
            JsonObject body = obj("subscriptionID", str(s, "subscriptionID"), "novaProductNumber", s.get("nova"),
                    "productName", str(s, "productName"), "validFrom", Data.local(from), "validTo", Data.local(to),
                    "travellerInformation", s.get("travellerInformation"), "checkinProductID", str(s, "checkinProductID"),
                    "renewal", renewal == null ? null : obj("isAutomated", renewal.get("isAutomated"),
                            "earliestPossibleRenewalDate", Data.local(now.toLocalDate().plusDays(renewal.get("earliestFromDays").getAsInt()).atStartOfDay()),
                            "renewalID", str(renewal, "renewalID")),
                    "isSoldByPartner", s.get("isSoldByPartner"), "isHalfFare", s.get("isHalfFare"), "isGA", s.get("isGA"));
            if (s.has("origin")) {
                body.add("origin", Shop.station(data.stop(str(s, "origin"))));
                body.add("destination", Shop.station(data.stop(str(s, "destination"))));
                JsonArray vias = new JsonArray();
                strings(s, "vias").forEach(v -> vias.add(Shop.station(data.stop(v))));
                body.add("vias", vias);
            }
            if (s.has("zones")) {
                body.add("zoneInformation", shop.zoneInfo(strings(s, "zones"), s.get("tariffOwner").getAsInt(), "tariffOwner"));
            }
            out.add(obj(str(s, "kind"), body));
        }
        return out;
    }

    /** The current subscriptions of the customer whose CalsaRa card has this CKM number (none when no customer has it). */
    JsonArray subscriptionsOnCard(String ckm) {
        Req req = new Req("GET", "");
        req.query.put("aboValidityPeriod", List.of("CURRENT"));
        for (Customer c : customers.values()) {
            if (ckm.equals(str(c.calsaRa, "ckm"))) {
                req.customer = c;
                return (JsonArray) subscriptions(req);
            }
        }
        return new JsonArray();
    }

    /** What a renewal offer asks for: the subscription's product, route or zones and traveller, from validFrom. */
    Shop.Ask renewalAsk(Customer c, String subscriptionId, LocalDateTime validFrom) {
        if (c == null) {
            throw new ApiError(401, "CLIENT_ERROR_INVALID_TOKEN", "a renewal offer needs a signed-in user (token header)", "KUNDENKONTO");
        }
        for (JsonElement e : data.subscriptions) {
            JsonObject s = e.getAsJsonObject();
            if (!subscriptionId.equals(str(s, "subscriptionID")) || !c.subscriptions.contains(subscriptionId)) {
                continue;
            }
            Shop.Ask a = new Shop.Ask();
            a.use = "renewal";
            a.onlyNova = s.get("nova").getAsInt();
            JsonObject t = s.getAsJsonObject("travellerInformation");
            a.classes = str(t, "classTypeCode") == null ? List.of() : List.of(str(t, "classTypeCode"));
            a.reductions = str(t, "reductionCode") == null ? List.of() : List.of(str(t, "reductionCode"));
            a.birth = LocalDate.parse(str(c.calsaRa, "birthDate"));
            a.validFrom = validFrom;
            if (s.has("origin")) {
                a.origin = data.stop(str(s, "origin"));
                a.dest = data.stop(str(s, "destination"));
                strings(s, "vias").forEach(v -> a.vias.add(data.stop(v)));
            }
            if (s.has("zones")) {
                a.zones = strings(s, "zones");
                a.tariffOwner = s.get("tariffOwner").getAsInt();
            }
            return a;
        }
        throw new ApiError(404, "CLIENT_ERROR_NOT_FOUND", "unknown subscription " + subscriptionId);
    }

    // ---- info messages, contact, version check ----

    private Object infoMessages(Req req) {
        LocalDateTime now = Data.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.notifications) {
            JsonObject m = e.getAsJsonObject();
            boolean inWindow = !now.isBefore(LocalDateTime.parse(str(m, "showFrom"))) && !now.isAfter(LocalDateTime.parse(str(m, "showTo")));
            if (inWindow || m.get("showAlways").getAsBoolean()) {
                out.add(m);
            }
        }
        return out;
    }

    private Object contact(Req req) {
        JsonObject b = req.json();
        List<String> bad = new ArrayList<>();
        check(bad, b, "formOfAddress", "herr|frau|firma");
        check(bad, b, "firstname", "(?s).{1,100}");
        check(bad, b, "lastname", "(?s).{1,100}");
        check(bad, b, "eMail", "[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
        check(bad, b, "message", "(?s).{1,5000}");
        check(bad, b, "contactType", "auskunft|kundenreaktion");
        check(bad, b, "subject", "(?s).{1,200}");
        String phone = str(b, "phone");
        if (phone != null && !phone.isBlank() && !phone.matches("\\+?[0-9 ()/-]{6,20}")) {
            bad.add("phone");
        }
        if (!b.has("wantsFeedback") || !b.get("wantsFeedback").isJsonPrimitive() || !b.get("wantsFeedback").getAsJsonPrimitive().isBoolean()) {
            bad.add("wantsFeedback");
        }
        if (!bad.isEmpty()) {
            throw invalid("invalid fields: " + String.join(", ", bad));
        }
        JsonObject stored = b.deepCopy();
        stored.addProperty("contactRequestID", contactRequests.size() + 1);
        stored.addProperty("receivedTimestamp", Data.utc(Data.now()));
        contactRequests.add(stored);
        return Resp.json(201, obj("contactRequestID", contactRequests.size(), "status", "RECEIVED"));
    }

    /** The contact requests received so far (read by BackendStub.contactRequests, a test hook). */
    List<JsonObject> receivedContactRequests() {
        return new ArrayList<>(contactRequests);
    }

    private static void check(List<String> bad, JsonObject b, String key, String regex) {
        String v = str(b, key);
        if (v == null || v.isBlank() || !v.trim().matches(regex)) {
            bad.add(key);
        }
    }

    private Object versionCheck(Req req) {
        String version = req.header("AppVersion");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            throw invalid("AppVersion header is missing or malformed");
        }
        String[] have = version.split("\\.");
        String[] min = data.setting("minAppVersion").split("\\.");
        for (int i = 0; i < Math.max(have.length, min.length); i++) {
            int h = i < have.length ? Integer.parseInt(have[i]) : 0;
            int m = i < min.length ? Integer.parseInt(min[i]) : 0;
            if (h != m) {
                if (h < m) {
                    throw new ApiError(426, "CLIENT_ERROR_APP_VERSION_NOT_SUPPORTED",
                            "app version " + version + " is older than " + data.setting("minAppVersion"));
                }
                break;
            }
        }
        return null;
    }

    private static int intParam(Req req, String name, int fallback) {
        try {
            return req.q(name) == null ? fallback : Integer.parseInt(req.q(name));
        } catch (NumberFormatException e) {
            throw invalid("bad " + name);
        }
    }

    private static ApiError invalid(String text) {
        return new ApiError(400, "CLIENT_ERROR_VALIDATION", text);
    }
}
