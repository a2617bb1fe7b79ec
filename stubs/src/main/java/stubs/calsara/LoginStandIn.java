/*
 * LoginStandIn: a plain stand-in for the CalsaRa OIDC sign-in service (not a real identity provider).
 * It serves what calsara.login.OAuthManager and DiscoveryRepository call: the discovery document, an
 * authorize endpoint that signs in the configured user at once and redirects to the redirect_uri with a
 * code, the token endpoint (authorization_code with PKCE S256, refresh_token), userinfo, revocation and
 * the SSO ticket of the account pages. Unknown or used codes, wrong verifiers and revoked tokens are
 * refused. Listens on 127.0.0.1 only; point the app at it with -Dcalsara.login.url=<baseUrl()>.
 */
package stubs.calsara;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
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
    private volatile Map<String, Object> user = userClaims("user-1", "Anna", "Muster", "anna@example.org");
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
        user = userClaims(subject, givenName, familyName, email);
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
        if (redirectUri == null || q.get("client_id") == null || !"code".equals(q.get("response_type"))
                || !"S256".equals(q.get("code_challenge_method")) || q.get("code_challenge") == null) {
            send(exchange, 400, Map.of("error", "invalid_request"));
            return;
        }
        String code = random();
        codes.put(code, new Grant(q.get("client_id"), redirectUri, q.get("code_challenge"), q.getOrDefault("scope", ""), user));
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (q.get("state") != null ? "&state=" + enc(q.get("state")) : "");
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grantType = f.get("grant_type");
        if ("authorization_code".equals(grantType)) {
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
        Map<String, Object> claims = new LinkedHashMap<>(grant.user);
        claims.put("iss", issuerOverride != null ? issuerOverride : baseUrl());
        claims.put("aud", grant.clientId);
        claims.put("exp", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private void userinfo(HttpExchange exchange) throws IOException {
        Grant grant = bearer(exchange);
        if (grant == null) {
            send(exchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        send(exchange, 200, grant.user);
    }

    private void ssoTicket(HttpExchange exchange) throws IOException {
        if (bearer(exchange) == null) {
            send(exchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        send(exchange, 200, Map.of("sso_ticket", random()));
    }

    /** Revoking a refresh token also revokes the access tokens issued with it (RFC 7009). */
    private void revoke(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = f.get("token");
        if (token == null) {
            send(exchange, 400, Map.of("error", "invalid_request"));
            return;
        }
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
