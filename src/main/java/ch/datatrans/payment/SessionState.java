package ch.datatrans.payment;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The addresses of the payment service for one client, and the session token it handed out.
 * This is the one place where the server address is built: the Java system property
 * "datatrans.url" sets it; without it the code's own address is used, which is empty, so no
 * request leaves the device.
 */
final class SessionState {
    /** The code's own server address: empty. */
    private static final String DEFAULT_BASE_URL = "";

    private final boolean testMode;
    private String token;

    SessionState(boolean testMode) {
        this.testMode = testMode;
    }

    private static String baseUrl() {
        return System.getProperty("datatrans.url", DEFAULT_BASE_URL);
    }

    private URL url(String path) throws MalformedURLException {
        return new URL(baseUrl() + path);
    }

    /** The payment page, for an alias payment or a plain one; the form parameters follow it. */
    String getUrl(boolean alias) {
        return baseUrl() + (alias ? "/alias/page" : "/payment/page") + (testMode ? "?test=true&" : "?");
    }

    String getDirectUrl() {
        return baseUrl() + "/payment/direct";
    }

    URL getUrl() throws MalformedURLException {
        return url("/status");
    }

    URL getAliasUrl(boolean secure) throws MalformedURLException {
        return url(secure ? "/alias/secure" : "/alias");
    }

    URL getTokenUrl() throws MalformedURLException {
        return url("/token");
    }

    URL getParamsUrl() throws MalformedURLException {
        return url("/alias/params");
    }

    URL getPaymentUrl() throws MalformedURLException {
        return url("/payment");
    }

    URL getPaymentParamsUrl() throws MalformedURLException {
        return url("/payment/params");
    }

    URL getPaymentRequestUrl() throws MalformedURLException {
        return url("/payment/request");
    }

    URL getEndpointUrl() throws MalformedURLException {
        return url("/transaction");
    }

    void setToken(String token) {
        this.token = token;
    }

    void reset() {
        this.token = null;
    }
}
