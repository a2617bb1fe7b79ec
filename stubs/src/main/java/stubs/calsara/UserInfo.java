/*
 * UserInfo: how the server replacements learn who a mobile-card access token belongs to. As a real
 * service asks its identity provider, they ask the login stand-in's userinfo endpoint over HTTP with
 * the token as bearer; an unknown or revoked token is refused there, and so by them. The login
 * stand-in is the URL a replacement was started with, or else the calsara.login.url setting that
 * points the app at it.
 */
package stubs.calsara;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class UserInfo {

    private UserInfo() {
    }

    /** The claims (sub, given_name, family_name, email, birthdate, gender) of the token's user, or null when refused. */
    public static JsonObject of(String loginUrl, String accessToken) {
        String base = loginUrl != null ? loginUrl : System.getProperty("calsara.login.url");
        if (base == null || accessToken == null || accessToken.isBlank()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/userinfo").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken.trim());
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                JsonElement claims = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return claims.isJsonObject() && claims.getAsJsonObject().has("sub") ? claims.getAsJsonObject() : null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException("login stand-in at " + base + " not reachable", e);
        }
    }
}
