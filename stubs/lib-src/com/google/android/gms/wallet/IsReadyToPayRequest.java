/*
 * Stand-in for the unserved Google Pay library (com.google.android.gms:play-services-wallet, not on
 * Maven): only the members the app calls. A request holds its JSON text.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return json == null ? null : new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
