/*
 * LoginStandIn: a plain stand-in for the CalsaRa OIDC sign-in service (not a real identity provider).
 * It serves what calsara.login.OAuthManager and DiscoveryRepository call: the discovery document, an
 * authorize endpoint (the signed-in user of its session at once, else, or with prompt=login, its sign-in
 * page, whose form picks an account of users.json by e-mail) that redirects to the redirect_uri with a code, the token
 * endpoint (authorization_code with PKCE S256, refresh_token), userinfo, revocation, the SSO ticket and
 * the CalsaRa web pages the app opens: logout (ends the session), sso (the ticket's user signs in),
 * register (a new account, then the client's redirect URI without a code), link-card (links the
 * account's card), and the plain account and info pages. Unknown or used codes, wrong verifiers and
 * revoked tokens are refused. Listens on 127.0.0.1 only; point the app at it with
 * -Dcalsara.login.url=<baseUrl()>.
 */
package stubs.calsara;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoginStandIn {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger discoveryRequests = new AtomicInteger();
    private final Map<String, Map<String, String>> pending = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> ssoTickets = new ConcurrentHashMap<>();
    private final JsonObject data = data();
    private final List<Map<String, Object>> users = GSON.fromJson(data.get("users"), new TypeToken<List<Map<String, Object>>>() { }.getType());
    /** The user signed in in the browser's session with the stand-in, or null. */
    private volatile Map<String, Object> session;
    /** The user a test signs in on the sign-in page (signInAs), also where prompt=login shows it, or null. */
    private volatile Map<String, Object> chosen;
    private volatile String issuerOverride;

    /** What a code or token was issued for. */
    private static final class Grant {
        final String clientId;
        final String redirectUri;
        final String challenge;
        final String scope;
        final Map<String, Object> user;
        String refreshToken;

        Grant(String clientId, String redirectUri, String challenge, String scope, Map<String, Object> user) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.challenge = challenge;
            this.scope = scope;
            this.user = user;
        }
    }

    private LoginStandIn(HttpServer server) {
        this.server = server;
    }

    public static LoginStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LoginStandIn standIn = new LoginStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user that the authorize endpoint signs in from now on. */
    public void signInAs(String subject, String givenName, String familyName, String email) {
        session = chosen = userClaims(subject, givenName, familyName, email);
    }

    /** The account of users.json with this e-mail is signed in from now on, as its sign-in page does. */
    public void signInAs(String email) {
        Map<String, Object> user = account(email);
        if (user == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        session = chosen = user;
    }

    /** The accounts of users.json (claims, card, devices, blocked), read from the class path. */
    static JsonObject data() {
        try (InputStream in = LoginStandIn.class.getResourceAsStream("/stubs/calsara/users.json")) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/calsara/users.json", e);
        }
    }

    /** Makes the discovery document name another issuer host (for the host check). */
    public void announceIssuer(String issuer) {
        issuerOverride = issuer;
    }

    public int discoveryRequests() {
        return discoveryRequests.get();
    }

    public boolean isRevoked(String token) {
        return revoked.contains(token);
    }

    private static Map<String, Object> userClaims(String subject, String givenName, String familyName, String email) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", subject);
        claims.put("given_name", givenName);
        claims.put("family_name", familyName);
        claims.put("email", email);
        claims.put("birthdate", "1990-04-01");
        claims.put("gender", "female");
        return claims;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/.well-known/openid-configuration": discovery(exchange); break;
                case "/authorize": authorize(exchange); break;
                case "/token": token(exchange); break;
                case "/userinfo": userinfo(exchange); break;
                case "/revoke": revoke(exchange); break;
                case "/sso/ticket": ssoTicket(exchange); break;
                case "/signin": signIn(exchange); break;
                case "/logout": logout(exchange); break;
                case "/sso": sso(exchange); break;
                case "/register": register(exchange); break;
                case "/account/link-card": linkCard(exchange); break;
                case "/account": case "/account/login-data": case "/info/abos": case "/info/calsara": case "/contact":
                    plainPage(exchange, path);
                    break;
                default: send(exchange, 404, Map.of("error", "not_found"));
            }
        } finally {
            exchange.close();
        }
    }

    private void discovery(HttpExchange exchange) throws IOException {
        discoveryRequests.incrementAndGet();
        String base = baseUrl();
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("issuer", issuerOverride != null ? issuerOverride : base);
        doc.put("authorization_endpoint", base + "/authorize");
        doc.put("token_endpoint", base + "/token");
        doc.put("userinfo_endpoint", base + "/userinfo");
        doc.put("revocation_endpoint", base + "/revoke");
        // The discovery document names /jwks as jwks_uri, but handle answers that path with 404 in
        // this stub. An OpenID Connect provider serves its JSON Web Key Set there.
        doc.put("jwks_uri", base + "/jwks");
        doc.put("scopes_supported", List.of("openid", "customer", "offline_access"));
        doc.put("response_types_supported", List.of("code"));
        doc.put("grant_types_supported", List.of("authorization_code", "refresh_token"));
        doc.put("code_challenge_methods_supported", List.of("S256"));
        doc.put("token_endpoint_auth_methods_supported", List.of("none"));
        doc.put("subject_types_supported", List.of("public"));
        doc.put("id_token_signing_alg_values_supported", List.of("none"));
        send(exchange, 200, doc);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        String redirectUri = q.get("redirect_uri");
        // This stub answers every bad authorize request with a 400 JSON body and never checks
        // redirect_uri against a registered client. Under OAuth 2.0, the redirect URI must match
        // one registered for the client, and once it is valid, errors such as a wrong
        // response_type go back to it as error and state parameters.
        if (redirectUri == null || q.get("client_id") == null || !"code".equals(q.get("response_type"))
                || !"S256".equals(q.get("code_challenge_method")) || q.get("code_challenge") == null) {
            send(exchange, 400, Map.of("error", "invalid_request"));
            return;
        }
        Map<String, Object> user = "login".equals(q.get("prompt")) ? chosen : session;
        if (user == null) {
            String request = random();
            pending.put(request, q);
            signInPage(exchange, request, null);
            return;
        }
        signedIn(exchange, q, user);
    }

    /** Redirects to the authorize request's redirect_uri with a code for the user. */
    private void signedIn(HttpExchange exchange, Map<String, String> q, Map<String, Object> user) throws IOException {
        String code = random();
        String redirectUri = q.get("redirect_uri");
        // Codes stay usable here until they are exchanged, with no time limit. OAuth 2.0 calls for
        // short-lived authorization codes and recommends a lifetime of at most ten minutes.
        codes.put(code, new Grant(q.get("client_id"), redirectUri, q.get("code_challenge"), q.getOrDefault("scope", ""), user));
        redirect(exchange, redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (q.get("state") != null ? "&state=" + enc(q.get("state")) : ""));
    }

    /** The sign-in page: a form that names the account by e-mail (the first one filled in), and the accounts. */
    private void signInPage(HttpExchange exchange, String request, String message) throws IOException {
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> u : List.copyOf(users)) {
            list.append("<li>").append(esc((String) u.get("email"))).append(" (").append(esc(u.get("given_name") + " " + u.get("family_name")))
                    .append(u.get("note") != null ? ": " + esc((String) u.get("note")) : "").append(")</li>");
        }
        page(exchange, 200, "CalsaRa sign-in", (message != null ? "<p>" + esc(message) + "</p>" : "")
                + "<form action=\"/signin\" method=\"get\"><input type=\"hidden\" name=\"request\" value=\"" + request + "\">"
                + "<input type=\"email\" name=\"email\" value=\"" + esc((String) users.get(0).get("email")) + "\">"
                + "<button>Sign in</button></form><ul>" + list + "</ul>");
    }

    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> q = pending.get(String.valueOf(f.get("request")));
        if (q == null) {
            page(exchange, 400, "CalsaRa sign-in", "<p>This sign-in has expired.</p>");
            return;
        }
        String email = f.getOrDefault("email", "").trim();
        Map<String, Object> user = account(email);
        if (user == null) {
            signInPage(exchange, f.get("request"), "No CalsaRa account has the e-mail address " + email + ".");
            return;
        }
        pending.remove(f.get("request"));
        session = user;
        signedIn(exchange, q, user);
    }

    private Map<String, Object> account(String email) {
        return List.copyOf(users).stream().filter(u -> email.equalsIgnoreCase((String) u.get("email"))).findFirst().orElse(null);
    }

    /** Ends the session and goes on to the Location parameter. */
    private void logout(HttpExchange exchange) throws IOException {
        session = chosen = null;
        String location = form(exchange.getRequestURI().getRawQuery()).get("Location");
        if (location != null) {
            redirect(exchange, location);
        } else {
            page(exchange, 200, "CalsaRa", "<p>You are signed out.</p>");
        }
    }

    /** Signs in the user of an SSO ticket and goes on to the Location parameter. */
    private void sso(HttpExchange exchange) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        Map<String, Object> user = ssoTickets.remove(String.valueOf(q.get("sso_ticket")));
        if (user == null || q.get("Location") == null) {
            page(exchange, 400, "CalsaRa", "<p>The sign-in link is not valid.</p>");
            return;
        }
        session = user;
        redirect(exchange, q.get("Location"));
    }

    /**
     * The register page: its form (e-mail, names, birth date) makes a new account with a card not yet linked,
     * signs it in and goes on to the redirect URI of the client (provider) without a code.
     */
    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        String redirectUri = data.getAsJsonObject("clients").has(String.valueOf(q.get("provider")))
                ? data.getAsJsonObject("clients").get(q.get("provider")).getAsString() : null;
        if (redirectUri == null) {
            page(exchange, 400, "CalsaRa registration", "<p>Unknown provider " + esc(String.valueOf(q.get("provider"))) + ".</p>");
            return;
        }
        int n = users.size() + 1;
        String email = q.getOrDefault("email", "").trim();
        String message = !q.containsKey("email") ? null : !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") ? "Enter an e-mail address."
                : account(email) != null ? "An account with the e-mail address " + email + " exists already." : null;
        if (!q.containsKey("email") || message != null) {
            StringBuilder inputs = new StringBuilder();
            for (String key : List.of("provider", "param", "lang")) {
                inputs.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(esc(q.getOrDefault(key, ""))).append("\">");
            }
            page(exchange, 200, "CalsaRa registration", (message != null ? "<p>" + esc(message) + "</p>" : "")
                    + "<form action=\"/register\" method=\"get\">" + inputs
                    + "<input type=\"email\" name=\"email\" value=\"" + (q.containsKey("email") ? esc(email) : "new.user" + n + "@example.org") + "\">"
                    + "<input name=\"given_name\" value=\"Nina\"><input name=\"family_name\" value=\"Neu\">"
                    + "<input type=\"date\" name=\"birthdate\" value=\"2000-01-15\"><button>Register</button></form>");
            return;
        }
        Map<String, Object> user = userClaims("new-" + n, q.getOrDefault("given_name", "Nina"), q.getOrDefault("family_name", "Neu"), email);
        user.put("birthdate", q.getOrDefault("birthdate", "2000-01-15"));
        user.put("card", new LinkedHashMap<>(Map.of("s_number", String.format("9%08d", n), "customer_number", "C-9" + n, "linked", false)));
        users.add(user);
        session = user;
        redirect(exchange, redirectUri + (redirectUri.contains("?") ? "&" : "?") + "state=" + enc(q.getOrDefault("param", "")));
    }

    /** The link-card page: the signed-in account's card is linked to it (the user info names it from then on). */
    @SuppressWarnings("unchecked")
    private void linkCard(HttpExchange exchange) throws IOException {
        Map<String, Object> user = session;
        Map<String, Object> card = user == null ? null : (Map<String, Object>) user.get("card");
        if (card == null) {
            page(exchange, user == null ? 401 : 200, "CalsaRa card", user == null ? "<p>Please sign in.</p>" : "<p>Your account has no CalsaRa card.</p>");
            return;
        }
        card.put("linked", true);
        page(exchange, 200, "CalsaRa card", "<p>Your CalsaRa card " + esc((String) card.get("s_number")) + " is linked to your account "
                + esc((String) user.get("email")) + ".</p>");
    }

    /** The account and info pages: their title, and whose account it is. */
    private void plainPage(HttpExchange exchange, String path) throws IOException {
        Map<String, Object> user = session;
        String title = Map.of("/account", "My CalsaRa account", "/account/login-data", "Login data", "/info/abos", "Subscriptions on the CalsaRa",
                "/info/calsara", "Your CalsaRa and your devices", "/contact", "Contact").get(path);
        page(exchange, 200, title, user == null ? "<p>Not signed in.</p>"
                : "<p>" + esc(user.get("given_name") + " " + user.get("family_name") + ", " + user.get("email")) + "</p>");
    }

    private static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grantType = f.get("grant_type");
        if ("authorization_code".equals(grantType)) {
            // The code is removed before it is checked, so a wrong client_id, redirect_uri or
            // verifier also uses up the code.
            Grant grant = codes.remove(String.valueOf(f.get("code")));
            if (grant == null || !grant.clientId.equals(f.get("client_id")) || !grant.redirectUri.equals(f.get("redirect_uri"))
                    || !grant.challenge.equals(s256(String.valueOf(f.get("code_verifier"))))) {
                send(exchange, 400, Map.of("error", "invalid_grant"));
                return;
            }
            grant.refreshToken = random();
            refreshTokens.put(grant.refreshToken, grant);
            send(exchange, 200, tokens(grant, true));
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = String.valueOf(f.get("refresh_token"));
            Grant grant = refreshTokens.get(refreshToken);
            if (grant == null || revoked.contains(refreshToken) || !grant.clientId.equals(f.get("client_id"))) {
                send(exchange, 400, Map.of("error", "invalid_grant"));
                return;
            }
            send(exchange, 200, tokens(grant, false));
        } else {
            send(exchange, 400, Map.of("error", "unsupported_grant_type"));
        }
    }

    /** The access token is "subject.random", the form the app reads the subject from. */
    private Map<String, Object> tokens(Grant grant, boolean withIdToken) {
        String accessToken = grant.user.get("sub") + "." + random();
        accessTokens.put(accessToken, grant);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", accessToken);
        body.put("token_type", "Bearer");
        // expires_in says 3600 seconds, but bearer never checks a token's age, so an access token
        // here stays valid until it is revoked. An OAuth server refuses expired access tokens.
        body.put("expires_in", 3600);
        body.put("refresh_token", grant.refreshToken);
        body.put("scope", grant.scope);
        if (withIdToken) {
            body.put("id_token", idToken(grant));
        }
        return body;
    }

    /** An unsigned JWT (alg none) with the user's claims. */
    private String idToken(Grant grant) {
        // This stub ignores any nonce in the authorize request and writes no iat claim. OpenID
        // Connect requires an ID token to carry iat, and to carry the request's nonce when one was
        // sent.
        Map<String, Object> claims = new LinkedHashMap<>(grant.user);
        claims.put("iss", issuerOverride != null ? issuerOverride : baseUrl());
        claims.put("aud", grant.clientId);
        claims.put("exp", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The user's claims; the card only once it is linked; devices and blocked are the mobile card service's. */
    @SuppressWarnings("unchecked")
    private void userinfo(HttpExchange exchange) throws IOException {
        Grant grant = bearer(exchange);
        if (grant == null) {
            send(exchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        Map<String, Object> claims = new LinkedHashMap<>(grant.user);
        claims.remove("devices");
        claims.remove("blocked");
        claims.remove("note");
        Map<String, Object> card = (Map<String, Object>) claims.remove("card");
        if (card != null && Boolean.TRUE.equals(card.get("linked"))) {
            claims.put("card", Map.of("s_number", card.get("s_number"), "customer_number", card.get("customer_number")));
        }
        send(exchange, 200, claims);
    }

    private void ssoTicket(HttpExchange exchange) throws IOException {
        Grant grant = bearer(exchange);
        if (grant == null) {
            send(exchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        String ticket = random();
        ssoTickets.put(ticket, grant.user);
        send(exchange, 200, Map.of("sso_ticket", ticket));
    }

    /** Revoking a refresh token also revokes the access tokens issued with it (RFC 7009). */
    private void revoke(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = f.get("token");
        if (token == null) {
            send(exchange, 400, Map.of("error", "invalid_request"));
            return;
        }
        // Any string is put into revoked, whoever sends it, because client_id and token_type_hint
        // are ignored. RFC 7009 has the server check the client and refuse to revoke a token that
        // was issued to a different client.
        revoked.add(token);
        Grant grant = refreshTokens.get(token);
        if (grant != null) {
            accessTokens.forEach((access, g) -> {
                if (g == grant) {
                    revoked.add(access);
                }
            });
        }
        exchange.sendResponseHeaders(200, -1);
    }

    private Grant bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        // The scheme has to be exactly "Bearer " with that case. HTTP treats authentication scheme
        // names as case-insensitive, so "bearer" would be accepted there but gets 401 here.
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring(7);
        return revoked.contains(token) ? null : accessTokens.get(token);
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
