package ch.datatrans.payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The payment service's description of a transaction started elsewhere: a payment (with an amount)
 * or an alias registration, with the payment methods it offers and the options it sets.
 */
final class TransactionResponse {
    private final JSONObject json;

    TransactionResponse(JSONObject json) {
        this.json = json;
    }

    /** Copies the transaction's options into the flow's options. */
    void applyOptions(PaymentViewModel2 options) throws JSONException {
        JSONObject values = json.optJSONObject("options");
        if (values == null) {
            return;
        }
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            options.getExtras().put(key, values.getString(key));
        }
    }

    boolean isPayment() {
        return json.optInt("amount", 0) > 0;
    }

    Payment getPayment() throws JSONException {
        return new Payment(json.getString("merchantId"), json.getString("refno"), json.getString("currency"),
                json.getInt("amount"), json.optString("sign", null));
    }

    List<PaymentMethodInfo> getPaymentMethods() throws JSONException {
        List<PaymentMethodInfo> methods = new ArrayList<>();
        JSONArray codes = json.optJSONArray("paymentMethods");
        if (codes != null) {
            for (int i = 0; i < codes.length(); i++) {
                PaymentConstants method = PaymentConstants.fromCode(codes.getString(i));
                if (method != null) {
                    methods.add(new PaymentMethodInfo(method));
                }
            }
        }
        return methods;
    }

    /** The alias registration this transaction stands for. */
    PaymentErrorHandler getServiceLocator() throws JSONException {
        return new PaymentErrorHandler(json.getString("sign"), json.getString("currency"), getPaymentMethods());
    }
}
