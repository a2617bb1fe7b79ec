// Account part of the Zalririx SDK backend replacement (a small working stand-in for tests and local
// runs): user details, notification settings, accepted GTC / privacy policy, original community,
// promo codes, push token, passes, and payment profiles with their payment methods. As a payment
// stand-in it leaves added payment methods "pending".
package stubs.zalririx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubs.zalririx.ZalririxBackend.error;
import static stubs.zalririx.ZalririxBackend.iso;
import static stubs.zalririx.ZalririxBackend.obj;
import static stubs.zalririx.ZalririxBackend.ok;
import static stubs.zalririx.ZalririxBackend.str;

final class Account {

    static final Set<String> PASS_TYPES = Set.of("zones", "tariff", "vvvCard", "halfFare", "generic", "calsaRa");
    static final Set<String> PAYMENT_METHOD_TYPES = Set.of("visa", "masterCard", "easyPay", "postFinance", "amex",
            "bcmc", "byjuno", "payPal", "twint", "reka", "sepaLastschrift", "klarnaPayNow");
    /** The fields of the user details a client may change. */
    static final List<String> EDITABLE = List.of("firstName", "lastName", "financeEmail", "account", "dateOfBirth",
            "language", "notificationPhone", "defaultClassLevel", "acceptedGtcs", "acceptedPp", "additionalCommunityIds",
            "paymentMethodReminder");

    private final Store store;

    Account(Store store) {
        this.store = store;
    }

    void register(ZalririxBackend b) {
        b.on("GET", "/v1/users/me", true, r -> ok(r.user.details));
        b.on("PUT", "/v2/users/me", true, this::updateDetails);
        b.on("GET", "/v1/users/me/notificationSettings", true, r -> ok(r.user.notificationSettings));
        b.on("PUT", "/v1/users/me/notificationSettings", true, this::updateNotificationSettings);
        b.on("POST", "/v1/users/me/originalCommunity", true, this::originalCommunity);
        b.on("POST", "/v1/users/me/promoCodeEntries", true, this::promoCode);
        b.on("PUT", "/v1/users/me/acceptedGtcs", true, r -> accepted(r, "acceptedGtcs"));
        b.on("PUT", "/v1/users/me/acceptedPp", true, r -> accepted(r, "acceptedPp"));
        b.on("PUT", "/v1/users/me/pushToken", true, this::pushToken);
        b.on("GET", "/v1/users/me/passes", true, r -> ZalririxBackend.page(r, new ArrayList<>(r.user.passes.values())));
        b.on("POST", "/v1/users/me/passes", true, this::savePass);
        b.on("DELETE", "/v1/users/me/passes/([^/]+)", true, r -> r.user.passes.remove(r.group(1)) == null
                ? error(404, 0x02030004, "No such pass") : ok(null));

        b.on("GET", "/v1/users/me/paymentProfiles", true, r -> ok(ZalririxBackend.array(r.user.profiles)));
        b.on("POST", "/v2/users/me/paymentProfiles", true, this::profileByNameAndTags);
        b.on("POST", "/v1/users/me/paymentProfiles", true, r -> ok(newProfile(r.user, "private", new JsonArray())));
        b.on("PUT", "/v1/users/me/paymentProfiles/([^/]+)/active", true, this::activate);
        b.on("GET", "/v1/users/me/paymentProfiles/active", true, r -> {
            JsonObject p = profile(r.user, r.user.activeProfileId);
            return p == null ? error(404, 0x02040004, "No active payment profile") : ok(p);
        });
        b.on("GET", "/v1/users/me/paymentProfile", true, r -> {
            JsonObject p = defaultProfile(r.user);
            return p == null ? error(404, 0x02040004, "No payment profile") : ok(p);
        });
        b.on("POST", "/v1/users/me/paymentProfiles/([^/]+)/paymentMethods", true, this::addPaymentMethod);
        b.on("PUT", "/v1/users/me/paymentProfiles/([^/]+)/paymentProcessingConfig", true, this::ordering);
        b.on("DELETE", "/v1/users/me/paymentProfiles/([^/]+)/paymentMethods/([^/]+)", true, this::deletePaymentMethod);
    }

    private ZalririxBackend.Resp updateDetails(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        if (in.has("additionalCommunityIds") && in.get("additionalCommunityIds").isJsonArray()) {
            for (JsonElement id : in.getAsJsonArray("additionalCommunityIds")) {
                String cid = id.isJsonObject() ? str(id.getAsJsonObject(), "value") : id.getAsString();
                if (store.catalog.community(cid) == null) return error(422, 0x02010016, "Unknown community " + cid);
            }
        }
        if (in.has("defaultClassLevel") && !in.get("defaultClassLevel").isJsonNull()
                && !Set.of("1", "2").contains(in.get("defaultClassLevel").getAsString())) {
            return error(400, 0x01000001, "defaultClassLevel must be 1 or 2");
        }
        for (String field : EDITABLE) {
            if (in.has(field)) r.user.details.add(field, in.get(field));
        }
        return ok(r.user.details);
    }

    private ZalririxBackend.Resp updateNotificationSettings(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        for (String flag : r.user.notificationSettings.keySet()) {
            if (!in.has(flag) || !in.get(flag).isJsonPrimitive() || !in.getAsJsonPrimitive(flag).isBoolean()) {
                return error(400, 0x01000001, flag + " must be true or false");
            }
        }
        for (String flag : r.user.notificationSettings.keySet()) r.user.notificationSettings.add(flag, in.get(flag));
        return ok(r.user.notificationSettings);
    }

    private ZalririxBackend.Resp originalCommunity(ZalririxBackend.Req r) {
        String id = str(r.json(), "originalCommunity");
        if (id == null || store.catalog.community(id) == null) return error(404, 0x05010004, "No such community");
        r.user.details.addProperty("originalCommunity", id);
        return ok(obj("originalCommunity", id));
    }

    private ZalririxBackend.Resp promoCode(ZalririxBackend.Req r) {
        String code = str(r.json(), "promoCode");
        if (code == null || !store.catalog.promoCodeKnown(code)) return error(404, 0x02050004, "Unknown promo code");
        if (!r.user.promoCodes.add(code.toUpperCase())) return error(409, 0x02050009, "Promo code already redeemed");
        return ok(obj("promoCode", code));
    }

    private ZalririxBackend.Resp accepted(ZalririxBackend.Req r, String field) {
        JsonObject in = r.json();
        if (str(in, "version") == null || str(in, "md5") == null || !in.has("acceptedAt")) {
            return error(400, 0x01000001, "acceptedAt, version and md5 are required");
        }
        r.user.details.add(field, in);
        return ok(in);
    }

    private ZalririxBackend.Resp pushToken(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        String token = str(in, "token");
        if (token == null || token.isBlank()) return error(400, 0x01000001, "token is required");
        r.user.pushToken = obj("token", token, "platform", str(in, "platform") == null ? "fcm" : str(in, "platform"));
        return ok(r.user.pushToken);
    }

    private ZalririxBackend.Resp savePass(ZalririxBackend.Req r) {
        JsonObject pass = r.json();
        String type = str(pass, "type");
        if (type == null || !PASS_TYPES.contains(type)) return error(400, 0x01000001, "Unknown pass type " + type);
        String id = str(pass, "id");
        if (id == null) {
            id = Store.newId("pass");
            pass.addProperty("id", id);
            pass.addProperty("createdAt", iso(System.currentTimeMillis()));
        } else if (!r.user.passes.containsKey(id)) {
            return error(404, 0x02030004, "No such pass");
        }
        r.user.passes.put(id, pass);
        return ok(pass);
    }

    // ---- payment profiles -----------------------------------------------------------------------

    static JsonObject profile(Store.User user, String id) {
        for (JsonObject p : user.profiles) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    static JsonObject defaultProfile(Store.User user) {
        JsonObject active = profile(user, user.activeProfileId);
        return active != null ? active : user.profiles.isEmpty() ? null : user.profiles.get(0);
    }

    static JsonArray methods(JsonObject profile) {
        return profile.getAsJsonObject("billingAccount").getAsJsonObject("ownerInfo").getAsJsonArray("paymentMethods");
    }

    private JsonObject newProfile(Store.User user, String name, JsonArray tags) {
        JsonObject billing = obj("name", name, "insolvent", false, "tags", new JsonArray(),
                "ownerInfo", obj("paymentMethods", new JsonArray()));
        JsonObject p = obj("id", Store.newId("profile"), "name", name, "tags", tags, "billingAccount", billing);
        user.profiles.add(p);
        if (user.activeProfileId == null) user.activeProfileId = p.get("id").getAsString();
        return p;
    }

    private ZalririxBackend.Resp profileByNameAndTags(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        String name = str(in, "name");
        if (name == null || name.isBlank()) return error(400, 0x01000001, "name is required");
        JsonArray tags = in.has("tags") ? in.getAsJsonArray("tags") : new JsonArray();
        for (JsonObject p : r.user.profiles) {
            if (name.equals(str(p, "name")) && sameElements(tags, p.getAsJsonArray("tags"))) return ok(p);
        }
        return ok(newProfile(r.user, name, tags));
    }

    private static boolean sameElements(JsonArray a, JsonArray b) {
        return a.size() == b.size() && a.asList().containsAll(b.asList());
    }

    private ZalririxBackend.Resp activate(ZalririxBackend.Req r) {
        JsonObject p = profile(r.user, r.group(1));
        if (p == null) return error(404, 0x02040004, "No such payment profile");
        r.user.activeProfileId = r.group(1);
        return ok(p);
    }

    private ZalririxBackend.Resp addPaymentMethod(ZalririxBackend.Req r) {
        JsonObject p = profile(r.user, r.group(1));
        if (p == null) return error(404, 0x02040004, "No such payment profile");
        JsonObject draft = r.json();
        String type = str(draft, "type");
        String alias = str(draft, "alias");
        if (type == null || !PAYMENT_METHOD_TYPES.contains(type)) return error(400, 0x01000001, "Unknown payment method type " + type);
        if (alias == null || alias.isBlank()) return error(400, 0x01000001, "alias is required");
        String provider = str(draft, "paymentProviderType");
        JsonObject method = obj("id", Store.newId("pm"), "type", type, "alias", alias,
                "paymentProviderType", provider == null ? "datatrans" : provider,
                "status", "pending",
                "displayName", type + " " + (alias.length() > 4 ? "..." + alias.substring(alias.length() - 4) : alias),
                "expiry", null);
        methods(p).add(method);
        return ok(method);
    }

    private ZalririxBackend.Resp ordering(ZalririxBackend.Req r) {
        JsonObject p = profile(r.user, r.group(1));
        if (p == null) return error(404, 0x02040004, "No such payment profile");
        JsonArray wanted = r.json().has("ordering") ? r.json().getAsJsonArray("ordering") : new JsonArray();
        JsonArray current = methods(p);
        JsonArray reordered = new JsonArray();
        for (JsonElement id : wanted) {
            JsonObject found = null;
            for (JsonElement m : current) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) found = m.getAsJsonObject();
            }
            if (found == null || reordered.contains(found)) return error(422, 0x02040016, "Ordering names an unknown or repeated payment method");
            reordered.add(found);
        }
        if (reordered.size() != current.size()) return error(422, 0x02040016, "Ordering must name every payment method");
        JsonObject owner = p.getAsJsonObject("billingAccount").getAsJsonObject("ownerInfo");
        owner.add("paymentMethods", reordered);
        return ok(wanted);
    }

    private ZalririxBackend.Resp deletePaymentMethod(ZalririxBackend.Req r) {
        JsonObject p = profile(r.user, r.group(1));
        if (p == null) return error(404, 0x02040004, "No such payment profile");
        JsonArray current = methods(p);
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i).getAsJsonObject().get("id").getAsString().equals(r.group(2))) {
                current.remove(i);
                return ok(null);
            }
        }
        return error(404, 0x02040104, "No such payment method");
    }
}
