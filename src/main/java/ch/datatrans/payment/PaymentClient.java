/*
 * Builds and sends the HTTP requests of a payment flow for one merchant. Request builders merge
 * the caller's view model, the payment, the configured extras and the return URLs into a
 * key-to-values map, and pair it with a URL from the shared SessionState. The network methods wrap
 * request objects in execute, which turns their failures into PaymentException, PaymentException2
 * or a rethrown SSLException. Those request objects receive this client and reach its private
 * state through the static accessors. Methods that read or change the session are synchronized on
 * the client, so a token update cannot interleave with a request being built.
 */
package ch.datatrans.payment;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import http.FormEncoder;
import http.HttpUtils;

final class PaymentClient {

    private static final String SPARE_TEXT;
    private static final String CHARSET_NAME;
    private static final String KEY_PASSWORD;
    /**
     * Holds 61 entries indexed 0 to 60, filled once in the static initializer; every parameter
     * key, fixed value and log prefix below is read from here by index.
     */
    private static final String[] stringTable;

    /**
     * Stored without copying, so later puts (see configureSecurity) change the caller's map, and
     * its entries are merged into every request built afterwards.
     */
    private Map<String, String> extraParams;
    private String merchantId;
    private String secret;
    private boolean testMode;
    /**
     * Supplies the success, cancel and error URLs; buildParams and initPayment dereference it, so
     * it must not be null when they run.
     */
    private ReturnUrls deviceInfo;
    /**
     * Created from testMode in the constructor and reused; it provides the endpoint URL that each
     * request is sent to.
     */
    private SessionState session;

    // The strings are stored encoded and decoded once when the class is loaded.
    static {
        KEY_PASSWORD = decode("");
        CHARSET_NAME = decode("");
        SPARE_TEXT = decode("");
        String[] table = new String[61];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        table[27] = decode("");
        table[28] = decode("");
        table[29] = decode("");
        table[30] = decode("");
        table[31] = decode("");
        table[32] = decode("");
        table[33] = decode("");
        table[34] = decode("");
        table[35] = decode("");
        table[36] = decode("");
        table[37] = decode("");
        table[38] = decode("");
        table[39] = decode("");
        table[40] = decode("");
        table[41] = decode("");
        table[42] = decode("");
        table[43] = decode("");
        table[44] = decode("");
        table[45] = decode("");
        table[46] = decode("");
        table[47] = decode("");
        table[48] = decode("");
        table[49] = decode("");
        table[50] = decode("");
        table[51] = decode("");
        table[52] = decode("");
        table[53] = decode("");
        table[54] = decode("");
        table[55] = decode("");
        table[56] = decode("");
        table[57] = decode("");
        table[58] = decode("");
        table[59] = decode("");
        table[60] = decode("");
        stringTable = table;
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and interns the result, so
     * equal decoded texts share one instance. For example, index 7 gives 7 % 5 = 2 and the key 86;
     * indexes 5, 10 and 15 reuse the key of index 0.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    PaymentClient(Map<String, String> extraParams, String merchantId, String secret, boolean testMode, ReturnUrls returnUrls) {
        this.extraParams = extraParams;
        this.merchantId = merchantId;
        this.secret = secret;
        this.testMode = testMode;
        this.deviceInfo = returnUrls;
        this.session = new SessionState(testMode);
    }

    // region Request building

    synchronized HttpBody buildSignedRequest(Payment payment, PaymentViewModel2 paymentViewModel, Collection<PaymentMethodInfo> paymentMethods, String alias, AliasResolver aliasResolver) {
        // The URL is taken before the parameters are built; a non-null alias selects a different
        // session URL than a plain payment.
        String sessionToken = session.getUrl(alias != null);
        Map<String, List<String>> map = buildParams(payment, paymentViewModel, paymentMethods, alias, aliasResolver);
        HttpBody request = new HttpBody(sessionToken, map, CHARSET_NAME);

        StringBuilder sb = new StringBuilder();
        // Only the parameter names are logged, never their values, so amounts, aliases and the
        // token stay out of the log.
        for (Map.Entry<String, List<String>> param : map.entrySet()) {
            sb.append(param.getKey()).append("\n");
        }
        PaymentLog.logInfo(stringTable[46] + sb.toString());

        return request;
    }

    /**
     * Returns the session URL followed by the form-encoded parameters.
     */
    synchronized String buildFormBody(Payment payment, PaymentViewModel2 paymentViewModel, Collection<PaymentMethodInfo> paymentMethods, String alias) {
        String data;
        Map<String, List<String>> map = buildParams(payment, paymentViewModel, paymentMethods, alias, null);
        try {
            data = FormEncoder.encode(map, CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            // A charset unknown to the platform is reported as a PaymentException with a fixed
            // message, not a checked exception.
            throw new PaymentException(stringTable[53], e);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> param : map.entrySet()) {
            sb.append(param.getKey()).append("\n");
        }
        PaymentLog.logInfo(stringTable[46] + sb.toString());

        // The URL and the encoded data are joined directly, with no separator added here.
        return session.getUrl(alias != null) + data;
    }

    private Map<String, List<String>> buildParams(Payment payment, PaymentViewModel2 paymentViewModel, Collection<PaymentMethodInfo> paymentMethods, String alias, AliasResolver aliasResolver) {
        // Later puts overwrite earlier ones, so the order matters: extraParams (putAll below)
        // override the view model's extras and the fixed fields set before them, while
        // putOptionalFields, the request options, the 3-D Secure fields and the token are written
        // after extraParams and win over them.
        Map<String, String> map = new HashMap<>(paymentViewModel.getExtras());
        if (secret != null) {
            putTransactionId(secret, map);
        }
        map.put(stringTable[15], testMode ? stringTable[4] : stringTable[12]);
        map.put(stringTable[10], merchantId);
        map.put(stringTable[40], Locale.getDefault().getLanguage());
        // The field is only added for a positive amount; an amount of 0 leaves it out of the
        // request.
        if (payment.getAmount() > 0) {
            map.put(stringTable[31], stringTable[7]);
        }
        if (alias != null) {
            map.put(stringTable[38], alias);
        }
        putPaymentFields(payment, map);
        putCardFields(paymentViewModel, paymentMethods, map);

        addDeviceInfo(map);

        map.put(stringTable[34], stringTable[33]);
        map.put(stringTable[11], stringTable[4]);
        map.put(stringTable[32], paymentViewModel.isCompleted() ? stringTable[39] : stringTable[37]);
        map.putAll(extraParams);
        putOptionalFields(paymentViewModel, map);
        putRequestOptions(paymentMethods, paymentViewModel, map);
        if (aliasResolver != null) {
            putThreeDsFields(aliasResolver, paymentMethods, map);
        }

        if (paymentViewModel.getToken() != null) {
            map.put(stringTable[36], paymentViewModel.getToken());
        }

        // The source is a HashMap, so the multimap's key order follows HashMap iteration, not
        // insertion order.
        Map<String, List<String>> response = toMultiMap(map);

        // Each payment method adds its code as another value under the same key; if that key
        // already came from the extras, the codes are appended to that list.
        if (paymentMethods != null) {
            for (PaymentMethodInfo paymentMethodConfig : paymentMethods) {
                addValue(response, stringTable[35], paymentMethodConfig.getPaymentMethod().getCode());
            }
        }

        return response;
    }

    // endregion

    // region HTTP transport

    private <T> T execute(ThrowingSupplier<T> throwingSupplier, String operation) throws PaymentFailure, PaymentException, SSLException {
        try {
            return throwingSupplier.get();
        } catch (MalformedURLException e) {
            throw new PaymentException(operation, e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new PaymentException2(operation, e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new PaymentException(operation + " " + e.getMessage());
        }
    }

    private InputStream postForStream(URL url, String message, String contentType) throws IOException {
        PaymentLog.logInfo(stringTable[24] + url.toString());
        Charset charset;
        // The body bytes and the charset named in the content type come from the same Charset
        // object, so the declared encoding always matches the encoding of the bytes; from KitKat
        // on it is UTF-8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            charset = StandardCharsets.UTF_8;
        } else {
            charset = Charset.forName(CHARSET_NAME);
        }
        // The merchant secret is handed to HttpUtils.post together with the URL, content type and
        // body.
        return HttpUtils.post(url, secret, contentType + stringTable[26] + charset.name(), message.getBytes(charset));
    }

    private String readStream(InputStream is) throws IOException {
        return HttpUtils.readString(is);
    }

    // Accessors for the request classes of this package.

    static Map<String, String> getExtraParams(PaymentClient client) {
        return client.extraParams;
    }

    static String getMerchantId(PaymentClient client) {
        return client.merchantId;
    }

    static SessionState getSession(PaymentClient client) {
        return client.session;
    }

    static InputStream requestStream(PaymentClient client, URL url, String message, String contentType) throws IOException {
        return client.postForStream(url, message, contentType);
    }

    static String readResponse(PaymentClient client, InputStream stream) throws IOException {
        return client.readStream(stream);
    }

    // endregion

    private void addDeviceInfo(Map<String, String> map) {
        map.put(stringTable[42], deviceInfo.getSuccessUrl());
        map.put(stringTable[17], deviceInfo.getCancelUrl());
        map.put(stringTable[41], deviceInfo.getErrorUrl());
    }

    private void addValue(Map<String, List<String>> result, String key, String value) {
        // Creates the list on first use of a key, so repeated keys collect their values in call
        // order.
        List<String> values = result.get(key);
        if (values == null) {
            values = new ArrayList<>();
            result.put(key, values);
        }
        values.add(value);
    }

    /**
     * Compares by identity against each entry's payment method; a null collection means no flag is
     * set.
     */
    private boolean containsFlag(Collection<PaymentMethodInfo> paymentMethodOptions, PaymentConstants paymentMethodOption) {
        if (paymentMethodOptions != null) {
            for (PaymentMethodInfo searchedPaymentMethod : paymentMethodOptions) {
                if (searchedPaymentMethod.getPaymentMethod() == paymentMethodOption) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, List<String>> toMultiMap(Map<String, String> params) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addValue(result, entry.getKey(), entry.getValue());
        }
        return result;
    }

    private void putPaymentFields(Payment payment, Map<String, String> map) {
        map.put(stringTable[18], Integer.toString(payment.getAmount()));
        map.put(stringTable[13], payment.getCurrencyCode());
        map.put(stringTable[22], payment.getRefno());
        if (payment.getSecondaryReference() != null) {
            map.put(stringTable[21], payment.getSecondaryReference());
        }
    }

    private void putCardFields(PaymentViewModel2 paymentViewModel, Collection<PaymentMethodInfo> paymentMethods, Map<String, String> map) {
        // An alias is sent only when exactly one payment method is given and it is a CardInfo2;
        // otherwise the registration fields are considered.
        if (paymentMethods == null || paymentMethods.size() != 1 || !(paymentMethods.iterator().next() instanceof CardInfo2)) {
            if (paymentViewModel.isRegistered()) {
                map.put(stringTable[56], stringTable[4]);
                map.put(stringTable[55], stringTable[57]);
                PaymentViewModel2 defaultViewModel = new PaymentViewModel2();
                // The flag is sent only when it differs from the value a freshly constructed view
                // model has, so an unchanged default adds no field.
                if (paymentViewModel.isActive() != defaultViewModel.isActive()) {
                    map.put(stringTable[54], paymentViewModel.isActive() ? stringTable[4] : stringTable[12]);
                }
                return;
            }
            return;
        }
        CardInfo2 aliasInfo = (CardInfo2) paymentMethods.iterator().next();
        map.put(stringTable[58], aliasInfo.getAlias());
    }

    private void putOptionalFields(PaymentViewModel2 paymentViewModel, Map<String, String> map) {
        if (paymentViewModel.getCancelUrl() != null) {
            map.put(stringTable[28], paymentViewModel.getCancelUrl());
        }

        if (paymentViewModel.getSuccessUrl() != null) {
            map.put(stringTable[30], paymentViewModel.getSuccessUrl());
        }
        if (paymentViewModel.getErrorUrl() != null) {
            map.put(stringTable[29], paymentViewModel.getErrorUrl());
        }
    }

    // The part of the secret after its first 32 characters is read as a hexadecimal number.
    private void putTransactionId(String merchantSecret, Map<String, String> map) {
        // The secret must be at least 32 characters long, or substring throws an exception this
        // method does not catch. A secret of 32 characters followed by "1f" yields 31. A tail that
        // is not hexadecimal, or does not fit in a signed long (more than 16 hex digits, or above
        // 7fffffffffffffff), is logged and the field is omitted.
        try {
            String tid = String.valueOf(Long.parseLong(merchantSecret.substring(32), 16));
            map.put(stringTable[60], tid);
        } catch (NumberFormatException e) {
            PaymentLog.logError(stringTable[59], e);
        }
    }

    private void putThreeDsFields(AliasResolver aliasResolver, Collection<PaymentMethodInfo> paymentMethods, Map<String, String> map) {
        // This field is added whenever a resolver is passed; the challenge and exemption fields
        // follow only if THREE_DS_FLAG is among the payment methods.
        map.put(stringTable[6], stringTable[4]);
        if (containsFlag(paymentMethods, PaymentConstants.THREE_DS_FLAG)) {
            map.put(stringTable[5], aliasResolver.requestsChallenge() ? stringTable[7] : stringTable[3]);
            map.put(stringTable[0], aliasResolver.requestsExemption() ? stringTable[7] : stringTable[3]);
        }
        // The log is written whether or not the flag is present, so it can show preferences that
        // were not sent.
        PaymentLog.logInfo(stringTable[2] + aliasResolver.requestsChallenge() + stringTable[1] + stringTable[0] + " " + aliasResolver.requestsExemption());
    }

    private void putRequestOptions(Collection<PaymentMethodInfo> paymentMethods, PaymentViewModel2 paymentViewModel, Map<String, String> map) {
        // Each flag found among the payment methods is registered on the result handler when one
        // exists; a null handler skips only those calls, while the callback writer can still add
        // fields.
        PaymentRequest2 request = paymentViewModel.getResultHandler();
        if (containsFlag(paymentMethods, PaymentConstants.REGISTER_ALIAS)) {
            if (request != null) {
                request.addFields(PaymentConstants.REGISTER_ALIAS);
            }
            paymentViewModel.getPaymentMethod();
        }
        if (containsFlag(paymentMethods, PaymentConstants.CALLBACK_FLAG)) {
            if (request != null) {
                request.addFields(PaymentConstants.CALLBACK_FLAG);
            }
            ParamWriter callbackProvider = paymentViewModel.getCallback();
            if (callbackProvider != null) {
                callbackProvider.write(map);
            }
        }
        if (containsFlag(paymentMethods, PaymentConstants.SHIPPING_FLAG)) {
            if (request != null) {
                request.addFields(PaymentConstants.SHIPPING_FLAG);
            }
            paymentViewModel.getCardDetails();
        }
        if (containsFlag(paymentMethods, PaymentConstants.CLIENT_FLAG) && request != null) {
            request.addFields(PaymentConstants.CLIENT_FLAG);
        }
        if (request != null) {
            // The handler receives the map as it stands here; the 3-D Secure fields and the token
            // are put afterwards in buildParams, so they are not in the map at this point.
            request.addParams(map);
        }
    }

    /**
     * Choosing the custom trust also adds a fixed entry to extraParams, so every request built
     * afterwards carries it. Choosing default trust does not remove that entry.
     */
    void configureSecurity(boolean doAllowAll) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (doAllowAll) {
            extraParams.put(stringTable[20], stringTable[4]);
            // The key password decoded at class load is passed to HttpUtils for building the
            // custom trust setup.
            HttpUtils.useCustomTrust(KEY_PASSWORD);
        } else {
            HttpUtils.useDefaultTrust();
        }
    }

    /**
     * Synchronized with the request builders so a token change cannot happen between reading the
     * session URL and building a request.
     */
    synchronized void setSessionToken(String token) {
        session.setToken(token);
    }

    synchronized void resetSession() {
        session.reset();
    }

    /**
     * Starts a new thread on each call and returns at once; nothing here waits for it or receives
     * its result.
     */
    void sendAsync(Payment payment, String transactionId, Map<String, String> map) {
        new UrlRequestThread(this, payment, transactionId, map).start();
    }

    /**
     * Each of the methods that follow wraps its request object in execute, using a different table
     * entry as the operation name that prefixes error messages.
     */
    JSONObject fetchJson(String urlStr, String txId) throws PaymentFailure, PaymentException, SSLException {
        return execute(new JsonStatusFetcher(this, urlStr, txId), stringTable[51]);
    }

    TokenPair queryStatus(String urlStr, Map<String, String> map) throws PaymentFailure, PaymentException, SSLException {
        return execute(new ResourceLoader(this, urlStr, map), stringTable[44]);
    }

    PageResult authorize(BaseParams baseParams) throws PaymentFailure, PaymentException, SSLException {
        return execute(new UrlLoader(this, baseParams), stringTable[45]);
    }

    TokenHolder settle(Payment payment, String urlStr, PaymentConstants paymentMethod) throws PaymentFailure, PaymentException, SSLException {
        return execute(new ResultFetcher(this, urlStr, payment, paymentMethod), stringTable[43]);
    }

    /**
     * Uses the session's direct URL instead of getUrl. The caller's map is copied, so it is not
     * modified.
     */
    synchronized HttpBody initPayment(Payment payment, CardInfo3 cardInfo, String secret, Map<String, String> map) {
        String sessionToken = session.getDirectUrl();
        Map<String, String> map2 = new HashMap<>(map);
        map2.put(stringTable[14], secret);
        map2.put(stringTable[10], merchantId);
        map2.put(stringTable[18], Integer.toString(payment.getAmount()));
        map2.put(stringTable[13], payment.getCurrencyCode());
        // The card number and expiry are passed through Encoding before being put into the map.
        map2.put(stringTable[16], Encoding.encodeCardNumber(cardInfo.getCardNumber()));
        map2.put(stringTable[19], Encoding.encodeExpiry(cardInfo.getExpiry()));
        map2.put(stringTable[17], deviceInfo.getCancelUrl());
        map2.put(stringTable[9], deviceInfo.getErrorUrl());
        map2.put(stringTable[15], testMode ? stringTable[4] : stringTable[12]);
        // extraParams override the fields put above, except the entry put on the next line, which
        // is written afterwards and always keeps its fixed value.
        map2.putAll(extraParams);
        map2.put(stringTable[11], stringTable[4]);
        Map<String, List<String>> multiMap = toMultiMap(map2);
        return new HttpBody(sessionToken, multiMap, CHARSET_NAME);
    }

    ReadyStatus createAlias(String urlStr, String txId, boolean alwaysRequest) throws PaymentFailure, PaymentException, SSLException {
        return execute(new ResponseFetcher(this, alwaysRequest, urlStr, txId), stringTable[49]);
    }

    TokenHolder2 sendCredential(String urlStr, String encodedData, Map<String, String> map) throws PaymentFailure, PaymentException, SSLException {
        return execute(new ResponseFetchTask(this, urlStr, encodedData, map), stringTable[50]);
    }

    TokenPair sendPayment(Payment payment, PaymentConstants paymentConstants, PaymentViewModel2 paymentViewModel) throws PaymentFailure, PaymentException, SSLException {
        return execute(new PaymentAction(this, payment, paymentConstants, paymentViewModel), stringTable[23]);
    }

    ApiRequest sendRefund(PaymentParams3 refundParams, Map<String, String> map) throws PaymentFailure, PaymentException, SSLException {
        return execute(new ResponseFetcher2(this, refundParams, map), stringTable[8]);
    }

    /**
     * Not synchronized; the new id is used by requests built after this call, including those run
     * by request objects through getMerchantId.
     */
    void setMerchantId(String newMerchantId) {
        this.merchantId = newMerchantId;
    }
}
