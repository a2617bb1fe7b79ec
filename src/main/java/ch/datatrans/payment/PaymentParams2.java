/*
 * Parameter object for a payment. Token, currency and test flag come from the constructor, extras
 * can be replaced later, and the BaseParams part receives the first argument.
 */
package ch.datatrans.payment;

import java.util.HashMap;
import java.util.Map;

public class PaymentParams2 extends BaseParams {
    private Integer amount;
    private String currency;
    private String description;
    private Map<String, String> extras;
    private String token;
    private boolean testMode;

    /**
     * extras starts as an empty HashMap. No code in this class assigns amount or description, so
     * their getters return null here.
     */
    PaymentParams2(String str, String str2, String str3, boolean z) {
        super(str);
        this.token = str2;
        this.currency = str3;
        this.testMode = z;
        this.extras = new HashMap<>();
    }

    /**
     * Stores the caller's map as it is, null included, and getExtras then returns it.
     */
    void setExtras(Map<String, String> map) {
        this.extras = map;
    }

    String getToken() {
        return this.token;
    }

    String getCurrency() {
        return this.currency;
    }

    Integer getAmount() {
        return this.amount;
    }

    String getDescription() {
        return this.description;
    }

    boolean isTestMode() {
        return this.testMode;
    }

    Map<String, String> getExtras() {
        return this.extras;
    }
}
