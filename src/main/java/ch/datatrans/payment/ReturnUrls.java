/*
 * Builds three return URLs, for success, cancel and error, for a merchant and an environment, then
 * classifies incoming URLs by prefix. Each URL fills one format pattern with the merchant id, an
 * environment segment chosen by testMode and a path for that outcome. The is-checks use
 * startsWith, so a URL with a query string or extra path segments after a built URL still matches.
 */
package ch.datatrans.payment;

class ReturnUrls {

    private static final String[] STRINGS = {
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray())
    };

    private final String successUrl;
    private final String cancelUrl;
    private final String errorUrl;

    ReturnUrls(String merchantId, boolean testMode) {
        this.successUrl = buildUrl(merchantId, testMode, STRINGS[4]);
        this.cancelUrl = buildUrl(merchantId, testMode, STRINGS[5]);
        this.errorUrl = buildUrl(merchantId, testMode, STRINGS[6]);
    }
    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf1) {
        for(int i = 0, j = 0; buf1.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf1[i] = (char) (buf1[i] ^ (j == 0 ? 31 : j == 1 ? 36 : j == 2 ? 49 : j == 3 ? 107 : 49));
            if(buf1.length <= i + 1)
                break;
        }
        return new String(buf1).intern();
    }

    private String buildUrl(String merchantId, boolean testMode, String path) {
        // A null merchant id is replaced by a fixed fallback, so the format call always receives a
        // value.
        String id = merchantId == null ? STRINGS[0] : merchantId;
        String environment = testMode ? STRINGS[2] : STRINGS[3];
        // The pattern receives id, environment and path as its arguments, in that order.
        return String.format(STRINGS[1], id, environment, path);
    }

    String getSuccessUrl() {
        return successUrl;
    }

    boolean isSuccessUrl(String url) {
        // url must be non-null, because calling startsWith on a null receiver throws a
        // NullPointerException; the same holds for the other two checks.
        return url.startsWith(successUrl);
    }

    String getCancelUrl() {
        return cancelUrl;
    }

    boolean isCancelUrl(String url) {
        return url.startsWith(cancelUrl);
    }

    String getErrorUrl() {
        return errorUrl;
    }

    boolean isErrorUrl(String url) {
        return url.startsWith(errorUrl);
    }
}
