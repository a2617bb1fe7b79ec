/*
 * Builds the JSON bodies sent to the payment service and reads its JSON answers. Each encoder
 * starts from base, which copies the client's extra parameters, then adds the call's fields
 * through put, which leaves out any null key or value. A later put replaces an earlier one under
 * the same key. Each decoder goes through answer, which turns an unreadable body or a status other
 * than success into an exception before any field is read. It then picks fields with optString, so
 * absent ones become null.
 */
package ch.datatrans.payment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The format of the payment service's requests and answers: a request is one JSON object with the
 * client's extra parameters and the call's fields; an answer is a JSON object whose "status" is
 * "success", else it carries "errorCode" and "errorMessage" and the call fails with a PaymentFailure.
 */
final class Encoding {
    private Encoding() {
    }

    // region Requests

    static String encodePaymentRequest(Map<String, String> extras, String token, Payment payment, PaymentConstants method) {
        // The token may be null, as PaymentAction passes it; put then leaves transactionId out of
        // the body.
        JSONObject json = base(extras);
        put(json, "transactionId", token);
        putPayment(json, payment);
        // A null method leaves paymentMethod out instead of failing on name().
        put(json, "paymentMethod", method == null ? null : method.name());
        return json.toString();
    }

    static String encodePayment(Map<String, String> extras, Payment payment, String transactionId, Map<String, String> params) {
        JSONObject json = base(extras);
        putPayment(json, payment);
        put(json, "transactionId", transactionId);
        // The params are written last, so one with the same key as a payment field, such as
        // amount, replaces it.
        putAll(json, params);
        return json.toString();
    }

    static String encodeParamsRequest(Map<String, String> extras, String merchantId, PaymentParams3 params, Map<String, String> headers) {
        JSONObject json = base(extras);
        put(json, "merchantId", merchantId);
        put(json, "paymentMethod", params.getPaymentMethod().name());
        put(json, "message", params.getMessage());
        // Headers go in as plain fields of the body, after the call's own fields, and win on a
        // shared key.
        putAll(json, headers);
        return json.toString();
    }

    static String encodeParams(Map<String, String> extras, String merchantId, String url, String payload) {
        JSONObject json = base(extras);
        put(json, "merchantId", merchantId);
        put(json, "url", url);
        put(json, "payload", payload);
        return json.toString();
    }

    static String encodeQuery(Map<String, String> extras, String transactionId, Map<String, String> params) {
        JSONObject json = base(extras);
        put(json, "transactionId", transactionId);
        putAll(json, params);
        return json.toString();
    }

    static String encodeTokenRequest(Map<String, String> extras, String endpoint, String payload, Map<String, String> headers) {
        JSONObject json = base(extras);
        put(json, "endpoint", endpoint);
        put(json, "payload", payload);
        putAll(json, headers);
        return json.toString();
    }

    static String encodePaymentParams(Map<String, String> extras, PaymentParams2 params) {
        JSONObject json = base(extras);
        put(json, "transactionId", params.getToken());
        put(json, "currency", params.getCurrency());
        // A null amount leaves the key out; otherwise the amount's own toString text is sent.
        put(json, "amount", params.getAmount() == null ? null : params.getAmount().toString());
        put(json, "description", params.getDescription());
        // Always present, as the text true or false.
        put(json, "test", Boolean.toString(params.isTestMode()));
        putAll(json, params.getExtras());
        return json.toString();
    }

    static String encodePaymentRequest(Map<String, String> extras, CardPaymentRequest request) {
        JSONObject json = base(extras);
        put(json, "transactionId", request.getId());
        putPayment(json, request.getPayment());
        CardInfo2 card = request.getCard();
        put(json, "paymentMethod", card.getPaymentMethod().name());
        put(json, "alias", card.getAlias());
        put(json, "type", request.getRequestType());
        put(json, "metadata", request.getMetadata());
        put(json, "trackingId", request.getTrackingId());
        put(json, "errorUrl", request.getErrorUrl());
        // getExtras runs the request's parameter writer first; these extras are written last and
        // win over the fields above.
        putAll(json, request.getExtras());
        return json.toString();
    }

    /** A card number travels without spaces. */
    static String encodeCardNumber(String cardNumber) {
        // For example 4242 4242 4242 4242 becomes 4242424242424242; only spaces are removed.
        return cardNumber == null ? null : cardNumber.replace(" ", "");
    }

    /** An expiry date travels as its digits (MMYY). */
    static String encodeExpiry(String expiry) {
        // Every non-digit goes, so 12/25 becomes 1225; the length is not checked.
        return expiry == null ? null : expiry.replaceAll("[^0-9]", "");
    }

    // endregion

    // region Answers

    static TokenHolder parsePaymentResponse(String text) throws PaymentFailure {
        return new TokenHolder(answer(text).optString("transactionId", null));
    }

    static ApiRequest parseParamsResponse(String text) throws PaymentFailure {
        JSONObject json = answer(text);
        // The service's alias becomes the token and its refno the reference.
        return new ApiRequest(json.optString("transactionId", null), json.optString("alias", null), json.optString("refno", null));
    }

    static ReadyStatus parseStatus(String text) throws PaymentFailure {
        JSONObject json = answer(text);
        // Readiness is always true here, since answer has already thrown for any declined call.
        return new ReadyStatus(true, json.optString("message", null));
    }

    static TokenPair parseTokenPair(String text) throws PaymentFailure {
        JSONObject json = answer(text);
        return new TokenPair(json.optString("message", null), json.optString("url", null));
    }

    static TokenHolder2 parseToken(String text) throws PaymentFailure {
        return new TokenHolder2(answer(text).optString("alias", null));
    }

    static PageResult decodePageResult(String text) throws PaymentFailure {
        JSONObject json = answer(text);
        return new PageResult(json.optString("transactionId", null), json.optString("alias", null));
    }

    /** The answer as JSON; a PaymentFailure when the service declined or failed the call. */
    private static JSONObject answer(String text) throws PaymentFailure {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new PaymentException("unreadable answer of the payment service", e);
        }
        // optString gives an empty string when status is missing, so a body without status fails
        // too.
        if (!"success".equals(json.optString("status"))) {
            // errorCode defaults to -1 when the answer has none.
            int code = json.optInt("errorCode", -1);
            throw new PaymentFailure(json.optString("errorMessage", null), null, code, null, null, null,
                    json.optString("transactionId", null));
        }
        return json;
    }

    // endregion

    private static JSONObject base(Map<String, String> extras) {
        JSONObject json = new JSONObject();
        // Extras go first, so a call field with the same key overwrites the client's value.
        putAll(json, extras);
        return json;
    }

    private static void putPayment(JSONObject json, Payment payment) {
        // merchantId is taken from Payment.getTransactionId, which returns the payment's merchant
        // id.
        put(json, "merchantId", payment.getTransactionId());
        put(json, "refno", payment.getRefno());
        put(json, "currency", payment.getCurrencyCode());
        // The amount is in the currency's smallest unit and is always written; for example 1050
        // goes out as the text 1050.
        put(json, "amount", Integer.toString(payment.getAmount()));
        put(json, "sign", payment.getSecondaryReference());
    }

    private static void putAll(JSONObject json, Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(json, entry.getKey(), entry.getValue());
            }
        }
    }

    private static void put(JSONObject json, String key, String value) {
        // Null keys or values are skipped, so the key is absent from the JSON instead of holding
        // null.
        if (key == null || value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The JSONException is rethrown with the key as its message.
            throw new PaymentException(key, e);
        }
    }
}
