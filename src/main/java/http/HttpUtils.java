package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTP calls of the payment client: a POST of a request body and a GET with headers, the answer as
 * a stream; and the trust used for HTTPS connections.
 */
public final class HttpUtils {
    private static volatile SSLSocketFactory socketFactory;

    private HttpUtils() {
    }

    /** POSTs body with the given content type; the authorization header carries the secret when there is one. */
    public static InputStream post(URL url, String secret, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (secret != null) {
            connection.setRequestProperty("Authorization", secret);
        }
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection.getInputStream();
    }

    /** GETs url with the given request headers. */
    public static InputStream request(URL url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = open(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection.getInputStream();
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** HTTPS trusts the platform's trusted certificates; they need no key store password. */
    public static void useCustomTrust(String keyStorePassword) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Without a key store the factory takes the platform's trusted certificates.
        factory.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        socketFactory = context.getSocketFactory();
    }

    /** HTTPS uses the platform's default trust. */
    public static void useDefaultTrust() {
        socketFactory = null;
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        SSLSocketFactory factory = socketFactory;
        if (factory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
        }
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
