/*
 * Builds the Google Pay JSON request objects and the Wallet PaymentsClient from a GooglePayConfig.
 * buildPaymentDataRequest starts from buildBaseRequest's two integer fields. It adds a one-element
 * array holding a card payment method whose tokenization specification carries the payment's
 * transaction id, then transaction info and merchant info. The card payment method combines two
 * fixed authentication methods with the config's card networks, each mapped through CardNetworkMap
 * to a name. An unmapped network throws IllegalArgumentException. All JSON keys and constant
 * values come from the decoded strings table.
 */
package ch.datatrans.payment;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResult {
    private static final String[] strings = new String[29];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
    }

    // Decodes a string stored XOR-masked with a repeating five-value pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private GooglePayConfig config;

    UserInfoResult(GooglePayConfig config) {
        this.config = config;
    }

    /**
     * Looks the network up in CardNetworkMap's ordinal table; the five mapped values each have a
     * name, and anything else throws with the network in the message.
     */
    private String toNetworkName(PaymentConstants network) {
        try {
            switch (CardNetworkMap.ordinalMap[network.ordinal()]) {
                case 1:
                    return strings[16];
                case 2:
                    return strings[14];
                case 3:
                    return strings[20];
                case 4:
                    return strings[19];
                case 5:
                    return strings[18];
                default:
                    throw new IllegalArgumentException(strings[17] + network + strings[15]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Takes a fresh card payment method object and adds the tokenization specification built
     * around the token.
     */
    private JSONObject buildTokenPaymentMethod(String token) throws JSONException {
        JSONObject cardPaymentMethod = buildCardPaymentMethod();
        cardPaymentMethod.put(strings[0], buildTokenizationSpecification(token));
        return cardPaymentMethod;
    }

    private JSONObject buildTransactionInfo(Payment payment) throws JSONException {
        JSONObject obj = new JSONObject();
        // The amount is treated as minor units: 1250 becomes 12.5f and is sent as the string
        // "12.5", while 1000 is sent as "10.0".
        float floatVal = payment.getAmount() / 100.0F;
        obj.put(strings[3], String.valueOf(floatVal));
        obj.put(strings[2], strings[4]);
        obj.put(strings[1], payment.getCurrencyCode());
        return obj;
    }

    private JSONObject buildTokenizationSpecification(String token) throws JSONException {
        JSONObject spec = new JSONObject();
        spec.put(strings[6], strings[9]);
        // The parameters object holds one fixed entry plus the caller's token.
        JSONObject params = new JSONObject().put(strings[7], strings[10]).put(strings[5], token);
        spec.put(strings[8], params);
        return spec;
    }

    private JSONArray buildAuthMethods() {
        return new JSONArray().put(strings[11]).put(strings[12]);
    }

    private JSONArray buildCardNetworks() {
        int flag = PaymentConstants.controlFlag;
        JSONArray array = new JSONArray();
        // Networks keep the config's order, and one unmapped network aborts the whole array; with
        // controlFlag nonzero, only the first network is added.
        for (PaymentConstants network : config.getCardNetworks()) {
            try {
                array.put(toNetworkName(network));
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (flag != 0) {
                break;
            }
        }
        return array;
    }

    private JSONObject buildMerchantInfo() throws JSONException {
        return new JSONObject().put(strings[13], config.getMerchantName());
    }

    PaymentsClient createPaymentsClient(Activity activity, boolean isTest) {
        try {
            // Environment 3 is WalletConstants.ENVIRONMENT_TEST and 1 is ENVIRONMENT_PRODUCTION,
            // chosen by isTest.
            Wallet.WalletOptions options = new Wallet.WalletOptions.Builder().setEnvironment(isTest ? 3 : 1).build();
            return Wallet.getPaymentsClient(activity, options);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    JSONObject buildBaseRequest() throws JSONException {
        // A new object on each call, so callers can add fields without affecting other requests.
        return new JSONObject().put(strings[28], 2).put(strings[27], 0);
    }

    JSONObject buildPaymentDataRequest(Payment payment) throws JSONException {
        JSONObject request = buildBaseRequest();
        // The payment's transaction id becomes the token inside the tokenization specification.
        JSONArray tokPaymentMethods = new JSONArray().put(buildTokenPaymentMethod(payment.getTransactionId()));
        request.put(strings[24], tokPaymentMethods);
        JSONObject transInfo = buildTransactionInfo(payment);
        request.put(strings[25], transInfo);
        JSONObject merInfo = buildMerchantInfo();
        request.put(strings[26], merInfo);
        return request;
    }

    /**
     * Builds a new object on each call; buildTokenPaymentMethod extends its result with
     * tokenization, so it is never shared between requests.
     */
    JSONObject buildCardPaymentMethod() throws JSONException {
        JSONObject collection = new JSONObject();
        collection.put(strings[6], strings[23]);
        JSONArray networks = buildCardNetworks();
        JSONArray authMethods = buildAuthMethods();
        JSONObject params = new JSONObject().put(strings[22], authMethods).put(strings[21], networks);
        collection.put(strings[8], params);
        return collection;
    }
}
