// Sign-in part of the Zalririx SDK backend replacement (a small working stand-in for tests and local
// runs): user creation by phone, CalsaRa or RMV smart token, SMS one-time codes (the SMS that carries
// the code is kept per phone number, as the phone receives it), v1 access tokens, and the STS
// stand-in under /oauth2/ (password grant with a subject token, refresh grant, revoke). It issues its own tokens and refuses unknown or revoked ones.
// A CalsaRa token counts only while the mobile-card login stand-in vouches for it (its userinfo); the
// user made from it is the one of the login subject it names.
package stubs.zalririx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.calsara.UserInfo;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import static stubs.zalririx.ZalririxBackend.error;
import static stubs.zalririx.ZalririxBackend.iso;
import static stubs.zalririx.ZalririxBackend.obj;
import static stubs.zalririx.ZalririxBackend.ok;
import static stubs.zalririx.ZalririxBackend.str;

/**
 * Handles sign-in against the shared Store, where users, one-time codes and tokens all live; each
 * handler reads it or adds to it. A code request records a four-digit code and returns the
 * template "otp:<id>:_". checkOtp checks the filled-in template only once and then marks the code
 * used, whether it arrives at the v1 access-token route or through the oauth2 password grant with
 * the sms_otp type. External tokens are matched to users, and a CalsaRa token is checked through
 * UserInfo both when the user is made and when an access token is asked for. The password grant
 * mints a refresh token tied to the client_id, and each token answer mints a new access token
 * linked to that refresh token. Revoking the refresh token also revokes those access tokens.
 */
final class SignIn {

    // Error codes the SDK tells apart.
    static final int INVALID_PHONE = 67241218;
    static final int OTP_SPENT = 17072129;
    static final int OTP_EXPIRED = 17072130;
    static final int WRONG_CREDENTIALS = 0x04020002;
    // the code the app maps to "user does not exist" (CrashlyticsErrorMapper, UserPaymentsAdapter)
    static final int USER_NOT_FOUND = 50397184;
    static final int USER_EXISTS = 0x02010009;
    // an external token its issuer does not vouch for (the SDK reports InvalidCredentials)
    static final int INVALID_EXTERNAL_TOKEN = 67240960;

    static final String SMS_OTP = "urn:zalririx:params:oauth:token-type:sms_otp_token";
    static final String ACCESS_TOKEN = "urn:ietf:params:oauth:token-type:access_token";
    static final String ID_TOKEN = "urn:ietf:params:oauth:token-type:id_token";

    private final Store store;
    private final String loginUrl;
    private final SecureRandom random = new SecureRandom();

    SignIn(Store store, String loginUrl) {
        this.store = store;
        this.loginUrl = loginUrl;
    }

    void register(ZalririxBackend b) {
        b.on("POST", "/v1/users", false, this::createUser);
        b.on("POST", "/v1/auth/([^/]+)/otps", false, this::requestOtp);
        b.on("PUT", "/v1/auth/([^/]+)/accessTokens/([^/]+)", false, this::createAccessToken);
        b.on("POST", "/v1/userCreation/swissPass", false, r -> externalUser(r, "calsaRa"));
        b.on("POST", "/v1/userCreation/rmvSmart", false, r -> externalUser(r, "rmvSmart"));
        b.on("POST", "/oauth2/token", false, this::token);
        b.on("POST", "/oauth2/revoke", false, this::revoke);
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{6,15}");
    }

    private ZalririxBackend.Resp createUser(ZalririxBackend.Req r) {
        JsonObject draft = r.json();
        String phone = str(draft, "phone", "phoneNumber", "msisdn");
        if (!validPhone(phone)) return error(422, INVALID_PHONE, "Invalid phone number: " + phone);
        if (store.userByPhone(phone) != null) return error(409, USER_EXISTS, "A user with this phone exists");
        return ok(store.newUser(phone, str(draft, "language")).details);
    }

    private ZalririxBackend.Resp requestOtp(ZalririxBackend.Req r) {
        String phone = r.group(1);
        if (r.q("type") != null && !"sms".equals(r.q("type"))) return error(400, 0x01000003, "Only type=sms");
        if (!validPhone(phone)) return error(422, INVALID_PHONE, "Invalid phone number: " + phone);
        if (store.userByPhone(phone) == null) return error(404, USER_NOT_FOUND, "No user with this phone");
        Store.Otp otp = new Store.Otp();
        otp.id = Store.newId("otp");
        otp.phone = phone;
        otp.code = String.format("%04d", random.nextInt(10_000)); // four digits: the app's code field takes exactly four
        otp.deviceId = str(r.json(), "deviceId");
        otp.expiresAt = System.currentTimeMillis() + Store.OTP_TTL_MS;
        store.otps.put(otp.id, otp);
        store.lastOtpByPhone.put(phone, otp);
        store.lastSmsByPhone.put(phone, "Your check-in code: " + otp.code);
        store.lastSmsTo = phone;
        // The SDK puts the code in place of '_' and sends the result back as the credential.
        return ok(obj("deviceId", otp.deviceId, "tokenTemplate", "otp:" + otp.id + ":_", "expiresAt", iso(otp.expiresAt)));
    }

    /** Checks a filled-in token template "otp:<id>:<code>"; null if fine, else the error answer. */
    private ZalririxBackend.Resp checkOtp(String credential, String phone) {
        String[] parts = credential.split(":", 3);
        Store.Otp otp = parts.length == 3 ? store.otps.get(parts[1]) : null;
        if (otp == null || (phone != null && !phone.equals(otp.phone))) {
            return error(401, WRONG_CREDENTIALS, "Unknown one-time code");
        }
        if (otp.used) return error(422, OTP_SPENT, "One-time code already used");
        if (System.currentTimeMillis() > otp.expiresAt) return error(422, OTP_EXPIRED, "One-time code expired");
        if (!otp.code.equals(parts[2])) return error(401, WRONG_CREDENTIALS, "Wrong one-time code");
        otp.used = true;
        return null;
    }

    private ZalririxBackend.Resp createAccessToken(ZalririxBackend.Req r) {
        String who = r.group(1);
        String credential = r.header("Authorization");
        if (credential == null) return error(401, WRONG_CREDENTIALS, "Missing credential");
        Store.User user;
        if (credential.startsWith("otp:")) {
            ZalririxBackend.Resp failure = checkOtp(credential, who);
            if (failure != null) return failure;
            user = store.userByPhone(who);
        } else if (credential.startsWith("EXT:calsaRa-") || credential.startsWith("EXT:rmvSmart-")) {
            user = store.users.get(who);
            String ext = credential.substring(credential.indexOf('-') + 1);
            boolean calsaRa = credential.startsWith("EXT:calsaRa-");
            if (user == null || !ext.equals(calsaRa ? user.calsaRaToken : user.rmvSmartToken)) {
                return error(401, WRONG_CREDENTIALS, "External credential does not match the user");
            }
            JsonObject claims = calsaRa ? UserInfo.of(loginUrl, ext) : null;
            if (calsaRa && (claims == null || !str(claims, "sub").equals(user.calsaRaSubject))) {
                return error(401, WRONG_CREDENTIALS, "The CalsaRa token is no longer valid");
            }
        } else {
            return error(401, WRONG_CREDENTIALS, "Unknown credential");
        }
        if (user == null) return error(404, USER_NOT_FOUND, "No such user");
        Store.Token t = store.mint("user", user.id, Store.USER_TOKEN_TTL_MS, null);
        return ok(obj("token", t.value, "expiresAt", iso(t.expiresAt)));
    }

    private ZalririxBackend.Resp externalUser(ZalririxBackend.Req r, String kind) {
        JsonObject draft = r.json();
        String token = str(draft, kind + "Token");
        if (token == null || token.isBlank()) return error(400, 0x01000001, "Missing " + kind + "Token");
        Store.User user = null;
        String extId;
        if ("calsaRa".equals(kind)) {
            JsonObject claims = UserInfo.of(loginUrl, token);
            if (claims == null) return error(422, INVALID_EXTERNAL_TOKEN, "The login service does not know this CalsaRa token");
            String subject = str(claims, "sub");
            for (Store.User u : store.users.values()) {
                if (subject.equals(u.calsaRaSubject)) user = u;
            }
            if (user == null) {
                user = store.newUser(null, str(draft, "language"));
                user.calsaRaSubject = subject;
            }
            user.calsaRaToken = token;
            extId = kind + "-" + subject;
        } else {
            for (Store.User u : store.users.values()) {
                if (token.equals(u.rmvSmartToken)) user = u;
            }
            if (user == null) {
                user = store.newUser(null, str(draft, "language"));
                user.rmvSmartToken = token;
            }
            extId = kind + "-" + Integer.toHexString(token.hashCode());
        }
        String language = str(user.details, "language");
        return ok("calsaRa".equals(kind)
                ? obj("language", language, "calsaRaId", extId, "userExtId", "EXT:" + extId, "userId", user.id)
                : obj("language", language, "rmvSmartCustomerId", extId, "userExtId", "EXT:" + extId, "userId", user.id));
    }

    // ---- STS stand-in ------------------------------------------------------------------------------

    private static ZalririxBackend.Resp stsError(int status, String error, String description) {
        return new ZalririxBackend.Resp(status, obj("error", error, "error_description", description, "error_hint", null));
    }

    private ZalririxBackend.Resp token(ZalririxBackend.Req r) {
        Map<String, String> f = r.form();
        String clientId = f.get("client_id");
        if (clientId == null || clientId.isBlank()) return stsError(401, "invalid_client", "client_id is required");
        String grant = f.getOrDefault("grant_type", "");
        switch (grant) {
            case "refresh_token": {
                Store.Token refresh = store.tokens.get(f.getOrDefault("refresh_token", ""));
                if (refresh == null || !"refresh".equals(refresh.kind) || !refresh.usable(System.currentTimeMillis())) {
                    return stsError(400, "invalid_grant", "Unknown, expired or revoked refresh token");
                }
                if (!clientId.equals(refresh.clientId)) return stsError(400, "invalid_grant", "Refresh token of another client");
                return tokenAnswer(refresh, clientId, f.get("scope"));
            }
            case "password": {
                String subject = f.get("password");
                String type = f.get("subject_token_type");
                if (subject == null || subject.isBlank()) return stsError(400, "invalid_request", "No subject token");
                Object who = subjectUser(subject, type, f.getOrDefault("h_idp_hint", ""));
                if (who instanceof String message) return stsError(400, "invalid_grant", message);
                Store.User user = (Store.User) who;
                Store.Token refresh = store.mint("refresh", user.id, Store.USER_TOKEN_TTL_MS, clientId);
                return tokenAnswer(refresh, clientId, f.get("scope"));
            }
            default:
                return stsError(400, "unsupported_grant_type", "Unsupported grant_type: " + grant);
        }
    }

    /** The user a subject token stands for, or an error message. */
    private Object subjectUser(String subject, String type, String idpHint) {
        if (SMS_OTP.equals(type)) {
            String[] parts = subject.split(":", 3);
            Store.Otp otp = parts.length == 3 ? store.otps.get(parts[1]) : null;
            if (otp == null) return "Unknown one-time code";
            ZalririxBackend.Resp failure = checkOtp(subject, null);
            if (failure != null) return str(failure.body.getAsJsonObject(), "message");
            return store.userByPhone(otp.phone);
        }
        if (ACCESS_TOKEN.equals(type)) {
            Store.Token t = store.tokens.get(subject);
            if (t == null || "refresh".equals(t.kind) || !t.usable(System.currentTimeMillis())) {
                return "Unknown, expired or revoked access token";
            }
            return store.users.get(t.userId);
        }
        if (ID_TOKEN.equals(type)) {
            // A token of an outside identity provider: its subject names the user, made on first use.
            String sub = idpHint + ":" + jwtSubject(subject);
            for (Store.User u : store.users.values()) {
                if (sub.equals(u.idpSubject)) return u;
            }
            Store.User u = store.newUser(null, null);
            u.idpSubject = sub;
            return u;
        }
        return "Unsupported subject_token_type: " + type;
    }

    /** The "sub" claim of a JWT, or the token itself when it is not a JWT. */
    private static String jwtSubject(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JsonElement e = JsonParser.parseString(payload);
                String sub = e.isJsonObject() ? str(e.getAsJsonObject(), "sub") : null;
                if (sub != null) return sub;
            } catch (RuntimeException ignored) {
                // not a JWT after all
            }
        }
        return token;
    }

    private ZalririxBackend.Resp tokenAnswer(Store.Token refresh, String clientId, String scope) {
        Store.Token access = store.mint("access", refresh.userId, Store.ACCESS_TOKEN_TTL_MS, clientId);
        access.refreshToken = refresh.value;
        return ok(obj("access_token", access.value, "expires_in", Store.ACCESS_TOKEN_TTL_MS / 1000,
                "refresh_token", refresh.value, "scope", scope == null ? "offline_access role:user" : scope,
                "token_type", "Bearer"));
    }

    private ZalririxBackend.Resp revoke(ZalririxBackend.Req r) {
        Map<String, String> f = r.form();
        if (f.get("client_id") == null || f.get("client_id").isBlank()) {
            return stsError(401, "invalid_client", "client_id is required");
        }
        String value = f.getOrDefault("token", "");
        Store.Token t = store.tokens.get(value);
        if (t != null) {
            t.revoked = true;
            // Revoking a refresh token ends the access tokens issued with it.
            for (Store.Token other : store.tokens.values()) {
                if (value.equals(other.refreshToken)) other.revoked = true;
            }
        }
        // As RFC 7009 says, an unknown token is answered like a revoked one.
        return ok(new JsonObject());
    }
}
